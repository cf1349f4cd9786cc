/*
 * Shows a paged list of the logged-in user's cash transaction records for a chosen year or month.
 * The year and month fields on screen form the date sent in a signed POST. select() resets paging
 * and starts a fresh query whenever the mode or date changes, and pulling from the end of the
 * scroll view loads the next page. Each successful response appends to casheList and hands it to a
 * main-thread Handler, which rebuilds the list adapter. A request sequence counter lets callbacks
 * of an outdated query be ignored, and onStop and onResume together may open gesture verification
 * when the app returns from the background.
 */
package com.solverel.activity.cash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.CasheCurrentAdapter;
import com.solverel.entity.CasheCurrent;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CashDetailQueryActivity extends BasemActivity {
	private TextView changeText, endYear, endMonth, monthText;
	private ListView lvBody;

	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Cleared in onStop only when the whole app has left the foreground; onResume reads the false
	 * value to detect a return from background and then sets it back.
	 */
	private boolean isActive = true;
	/**
	 * 1-based page of the current query; raised before a load-more request and lowered back by one
	 * when that request fails.
	 */
	private int page = 1;
	/**
	 * Incremented by each select(). A request captures the value at send time and its callbacks
	 * compare it, so a response from an earlier query cannot mix into the list of a newer one.
	 * Load-more requests reuse the current value.
	 */
	private int requestSeq = 0;
	/**
	 * Set by the pull listener on each pull event and read by onRefresh to tell a pull from the
	 * start, which does no reload, from a pull from the end, which loads the next page.
	 */
	private boolean fromUp = false;

	// 定义用来表示是按月还是按年查询的成员变量
	private String isMonth = "2";
	/**
	 * Replaced on every select() and dismissed by the current request's success callback or by
	 * onFinish.
	 */
	private ProgressDialog dialog;
	private String uid, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_detail_query);
		logo loginInfo = new logo(this);
		uid = loginInfo.Login_();
		phone = loginInfo.Login_phone();

		initView();
		// Called with the initial "2", which puts the screen into month mode with the current year
		// and month, sets isMonth to "1" and issues the first query.
		changeCheckM(isMonth);
		mPullToRefreshScrollView
				.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
					@Override
					public void onPullEvent(
							PullToRefreshBase<ScrollView> refreshView,
							PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
						// 判断拉动方向，从头部下拉时标记为下拉刷新
						if ("PULL_FROM_START".equals(direction.toString())) {
							fromUp = true;
						} else {
							fromUp = false;
						}
					}
				});

		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull from the start only closes the refresh indicator. A pull from the
						// end asks for the next page: after page 1 is shown, page becomes 2 and
						// its rows are appended to the list.
						if (fromUp) {
							mPullToRefreshScrollView.onRefreshComplete();
						} else {
							++page;
							DataManipulationSearchCashe(page);
						}
					}
				});
	}

	private void initView() {
		Button chargingBtn, widthdrawBtn;
		RelativeLayout checkLay;
		LinearLayout queryDate;
		TopBar topBar;
		// 处理中的充值、提现按钮
		chargingBtn = (Button) findViewById(R.id.cash_account_charging);
		widthdrawBtn = (Button) findViewById(R.id.cash_account_appling);
		// 下拉刷新视图
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.cashe_account_current_ptrs);
		// 切换按年按月查询
		checkLay = (RelativeLayout) findViewById(R.id.checkcashdetails_lay);
		changeText = (TextView) findViewById(R.id.checkdetails_text);
		// 查询的年份和月份
		endYear = (TextView) findViewById(R.id.cashe_query_year);
		endMonth = (TextView) findViewById(R.id.cashe_query_month);
		monthText = (TextView) findViewById(R.id.cashdetails_query_text);
		// listview
		lvBody = (ListView) findViewById(R.id.cash_detail_query_lvBody);

		queryDate = (LinearLayout) findViewById(R.id.cashe_query_endtime);
		// 标题栏
		topBar = (TopBar) findViewById(R.id.cashe_query_top_bar);
		topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {

			@Override
			public void onLeftClickListener() {
				finish();
			}

			@Override
			public void onRightClickListener() {
			}
		});
		// The list stays hidden until a successful response makes it visible.
		lvBody.setVisibility(View.GONE);
		chargingBtn.setOnClickListener(clickListener);
		widthdrawBtn.setOnClickListener(clickListener);
		checkLay.setOnClickListener(clickListener);
		queryDate.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cash_account_appling:
				Intent intents = new Intent(CashDetailQueryActivity.this,
						CashAccountActivity.class);
				intents.putExtra("titlename", "处理中的提现");
				startActivity(intents);
				break;
			case R.id.cash_account_charging:
				Intent intent = new Intent(CashDetailQueryActivity.this,
						CashAccountActivity.class);
				intent.putExtra("titlename", "处理中的充值");
				startActivity(intent);
				break;
			case R.id.checkcashdetails_lay:
				// Passing the current mode flips it: "1" (month) switches to year mode and "2"
				// switches to month mode, then the data is queried again.
				changeCheckM(isMonth);
				break;
			case R.id.cashe_query_endtime:

				showExitGameAlert();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 根据当前的查询方式切换按月按年查询的按钮显示，并重新查询数据
	 * 
	 * @param M 当前的查询方式标记
	 */
	private void changeCheckM(String M) {
		final Calendar cal1 = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		String nowDate_year = new SimpleDateFormat("yyyy").format(mydate);
		String nowDate_month = new SimpleDateFormat("MM").format(mydate);

		// Both branches reset the fields to the current date, so toggling discards a date picked
		// earlier. isMonth is set to the opposite of M, so "1" marks month mode and "2" year mode.
		endYear.setText("" + nowDate_year);
		if ("1".equals(M)) {
			changeText.setText("按年查询");
			endMonth.setText("");
			isMonth = "2";
			endMonth.setVisibility(View.GONE);
			monthText.setVisibility(View.GONE);
		} else if ("2".equals(M)) {
			isMonth = "1";
			endMonth.setText("" + nowDate_month);
			changeText.setText("按月查询");
			endMonth.setVisibility(View.VISIBLE);
			monthText.setVisibility(View.VISIBLE);
		}
		select();
	}

	/**
	 * 定义一个方法来完成点击查询，更改时间的时候执行的功能
	 */
	private void select() {
		try {
			// Resets to the first page and starts a new request generation before clearing the
			// list, so responses still in flight for the previous query are dropped by their seq
			// check.
			page = 1;
			requestSeq++;
			casheList.clear();
			DataManipulationSearchCashe(page);
			// The dialog is shown after the request is sent; the response callbacks are delivered
			// afterwards through this thread's looper, so dialog is already assigned when they
			// dismiss it.
			dialog = ProgressDialog.show(CashDetailQueryActivity.this, "", "正在加载...");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void DataManipulationSearchCashe(int pages) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The date parameter is the year text followed by the two-digit month text in month mode,
		// or the year alone in year mode, where the month field is blank.
		String date = endYear.getText().toString()
				+ endMonth.getText().toString();
		String method = "user_czls_log";
		final int seq = requestSeq;
		params.put("date", date);
		params.put("uid", uid);
		params.put("nowPage", pages);
		params.put("versions", "5.30");
		// The map repeats the posted values as strings so the signature key is computed over the
		// same data; any parameter added or changed above must be mirrored here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("date", date);
		map.put("uid", uid);
		map.put("nowPage", pages + "");
		map.put("versions", "5.30");
		String prestr = ExampleUtil.formatUrlMap(map, true, true);
		String key = EncryDataUtils.encryData(prestr, method);

		params.put("key", key);

		client.post("https://app.example/More/" + method, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// A response for an older query is discarded after closing the refresh
							// indicator, leaving page and the list untouched.
							if (seq != requestSeq) {
								mPullToRefreshScrollView.onRefreshComplete();
								return;
							}
							if (dialog != null) {
								dialog.dismiss();
							}
							if ("1001".equals(response.get("status").toString())) {
								List<CasheCurrent> pageList = JSON.parseArray(response.get(
										"data").toString(),
										CasheCurrent.class);
								casheList.addAll(pageList);
								// An empty page still counts as success; the toast differs between
								// an empty first page and the end of further pages.
								if (pageList.size() == 0) {
									if (page == 1) {
										ToastHelper
												.showCenterToast("该时间段内暂无交易记录！");
									} else {
										ToastHelper.showCenterToast("没有更多记录");
									}
								}

								if (casheList != null) {
									mPullToRefreshScrollView
											.setVisibility(View.VISIBLE);
									lvBody.setVisibility(View.VISIBLE);
									// The list goes to cashHandler, which builds a fresh adapter
									// over it and resizes the ListView to fit all rows, as it sits
									// inside a scroll view.
									Message message = cashHandler
											.obtainMessage();
									message.what = 0;
									message.obj = casheList;
									cashHandler.sendMessage(message);
								}
							} else {
								// A non-1001 status hides the whole scroll view only when nothing
								// has been loaded for this query; otherwise earlier pages stay on
								// screen.
								if (page == 1 && casheList.size() == 0) {
									mPullToRefreshScrollView
											.setVisibility(View.GONE);
								} else {
									mPullToRefreshScrollView
											.setVisibility(View.VISIBLE);
								}
								ToastHelper.showCenterToast("没有更多记录");
							}
						} catch (Exception e) {
							// A parse or field error on a later page rolls page back, so the next
							// pull asks for the same page again.
							if (page > 1) {
								--page;
							}
							ToastHelper.showCenterToast("加载失败");
						}
						mPullToRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String res, Throwable t) {
						super.onFailure(statusCode, headers, res, t);
						pageLoadFailed(seq);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable t, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, t, errorResponse);
						pageLoadFailed(seq);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure, dismissing the dialog when
						// AppUtil.isDismiss allows it for this activity; the failure paths do not
						// dismiss it themselves.
						if (AppUtil.isDismiss(CashDetailQueryActivity.this)) {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					}
				});
	}

	private void pageLoadFailed(int seq) {
		mPullToRefreshScrollView.onRefreshComplete();
		// Only the current query's page counter is rolled back; a failure from an outdated request
		// just stops the indicator. For example, if page 3 fails, page returns to 2 and the next
		// pull requests 3 again.
		if (seq == requestSeq && page > 1) {
			--page;
		}
	}

	private List<CasheCurrent> casheList = new ArrayList<CasheCurrent>();
	@SuppressLint("HandlerLeak")
	private Handler cashHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// msg.obj is the same casheList instance sent by the success callback, so this
				// assignment keeps the field pointing at the accumulated list.
				casheList = (List<CasheCurrent>) msg.obj;
				CasheCurrentAdapter adapter = new CasheCurrentAdapter(
						CashDetailQueryActivity.this, casheList);
				lvBody.setAdapter(adapter);
				adapter.setListViewHeightBasedOnChildren(lvBody);
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();

		if (!isActive) {
			isActive = true;
			if (uid != null && !"".equals(uid)) {
				String sp_fStr = CacheShare.getValue(
						CashDetailQueryActivity.this, "closp_f", phone
								+ "switch", "");
				String closesp_fStr = CacheShare.getValue(
						CashDetailQueryActivity.this, "closesp_f", phone, "");

				// Gesture verification opens only for a logged-in user whose two per-phone cached
				// flags are both "1".
				if ("1".equals(sp_fStr) && "1".equals(closesp_fStr)) {
					Intent intent = new Intent(
							CashDetailQueryActivity.this,
							com.solverel.activity.login.GestureVerifyActivity.class);
					intent.putExtra("context", "context");
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// app进入后台。
		// 判断app是否在前台
		if (!isAppOnForeground()) {
			// Switching to another activity of the app leaves isActive set; only a move of the
			// whole app to the background clears it.
			isActive = false;
		}
	}

	/**
	 * app是否在前台
	 * 
	 * @return
	 */
	public boolean isAppOnForeground() {
		return AppUtil.isAppOnForeground(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed to the superclass.
		if (keyCode == event.KEYCODE_BACK) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("SimpleDateFormat") private void showExitGameAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		Window window = null;
		dlg.show();
		window = dlg.getWindow();
		window.setContentView(R.layout.datepicker_layout);

		final DatePicker datePicker = (DatePicker) window
				.findViewById(R.id.dpPicker);
		final Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat yearFormats = new SimpleDateFormat("yyyy");
		final SimpleDateFormat monthFormats = new SimpleDateFormat("MM");
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// calendar holds the picked date. If the picker is untouched it keeps the
						// current date, so pressing OK without changes queries the present year or
						// month.
						calendar.set(year, monthOfYear, dayOfMonth);

					}
				});
		// 根据查询方式隐藏日期选择器中的部分字段
		if ("1".equals(isMonth)) {
			AppUtil.hidDay(datePicker, "2");
		} else {
			AppUtil.hidDay(datePicker, "1");
		}
		RelativeLayout ok = (RelativeLayout) window.findViewById(R.id.YES);
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// In year mode only the year is taken and the month field is blanked, so the
				// request date is the year alone; otherwise both the year and the two-digit month
				// are set. select() then restarts from page 1.
				if ("2".equals(isMonth)) {
					endYear.setText(yearFormats.format(calendar.getTime()));
					endMonth.setText("");
					monthText.setVisibility(View.GONE);
				} else {
					endYear.setText(yearFormats.format(calendar.getTime()));
					endMonth.setText(monthFormats.format(calendar.getTime()));
					monthText.setVisibility(View.VISIBLE);
				}

				select();
				dlg.cancel();
			}

		});

		RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.NO);
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.cancel();
			}

		});
	}
}
