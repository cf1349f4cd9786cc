/*
 * Shows a paged list of records for one user, queried either by month or by a whole year. onCreate
 * reads the login uid and the intent's type, then changeCheckM sets the current period and calls
 * select, which resets the page and the list and fetches page 1 through DataManipulationReceiver.
 * A successful reply goes to cashHandler, which appends the parsed Goods and rebinds the list.
 * Pulling up from the end asks for the next page, and pageFailed steps the page back when that
 * page fails. The mode toggle and the date picker's OK button both end in select, so each change
 * of period reloads from page one.
 */
package com.solverel.activity.goldorsilver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.GoodTradeDetailsAdapter;
import com.solverel.entity.Goods;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBarWhite;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月账单
 */
public class MnothDetailsActivity  extends BasemActivity {
	private ProgressDialog dialog;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Set by the pull listener: true for a pull that starts from the top, which onRefresh ignores,
	 * and false for a pull from the end, which loads the next page.
	 */
	private boolean fromUp = false;
	/**
	 * Page last requested: select resets it to 1, each pull from the end increments it before the
	 * request, and pageFailed may step it back.
	 */
	private int page = 1;// 默认第一页
	private String uid;
	private TextView endYear;//选择年
	private TextView endMonth;//选择月
	private TextView changeText;//切换更改字体
	private TextView monthText;//月
	private ListView lvBody;
	/**
	 * All records loaded so far for the current period, in page order; select clears it and
	 * cashHandler appends to it.
	 */
	private List<Goods> list = new ArrayList<Goods>();
	private String type;

	@SuppressLint("HandlerLeak")
	private Handler cashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				// Appends the new page instead of replacing, so after pages 1 and 2 the list holds
				// both; a fresh adapter over the whole list is then bound each time.
				list.addAll((List<Goods>) msg.obj);
				if (null != list) {
					GoodTradeDetailsAdapter lvAdapter = new GoodTradeDetailsAdapter(MnothDetailsActivity.this, list);
					lvBody.setAdapter(lvAdapter);
					lvAdapter.notifyDataSetChanged();
					lvAdapter.setListViewHeightBasedOnChildren(lvBody);
					lvBody.setVisibility(View.GONE);
					lvBody.setVisibility(View.VISIBLE);
					
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mnoth_details);
		logo l=new logo(this);
		uid=l.Login_();
		type=getIntent().getStringExtra("type");
		initView();
		changeCheckM(isMonth);
		mPullToRefreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
			

			@Override
			public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// The pull library's mode name tells a pull from the top (PULL_FROM_START) apart
				// from one at the end.
				if (direction.toString().equals("PULL_FROM_START")) {
					fromUp = true;
				} else {
					fromUp =false;
				}
			}
		});
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull from the top only ends the refresh animation; nothing is reloaded.
				if(fromUp){
					mPullToRefreshScrollView.onRefreshComplete();
				}else{
					// The page advances before the request, so a pull while on page 1 asks for
					// page 2; if that request fails, pageFailed steps the page back.
					page++;
					try {
						DataManipulationReceiver(page);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	private void initView() {
		TopBarWhite mTopBarWhite = (TopBarWhite) findViewById(R.id.account_trade_log_top_bar);
		mTopBarWhite.hidenBottomLine();
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.solverel_account_details_ptrs);
		LinearLayout rlEndTime = (LinearLayout) findViewById(R.id.accountdetails_query_endtime);
		RelativeLayout changeMonth=(RelativeLayout)findViewById(R.id.checkdetails_lay);
		changeText=(TextView) findViewById(R.id.checkdetails_text);
		endYear=(TextView) findViewById(R.id.accountdetails_query_year);
		endMonth=(TextView) findViewById(R.id.accountdetails_query_month);
		monthText=(TextView) findViewById(R.id.accountdetails_query_text);
		lvBody = (ListView) findViewById(R.id.fragment_solverel_accountdetails_query_lvBody);
		rlEndTime.setOnClickListener(clickListener);
		changeMonth.setOnClickListener(clickListener);
		mTopBarWhite.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {

			@Override
			public void onRightClickListener() {
			}

			@Override
			public void onLeftClickListener() {
				finish();
			}
		});
	}
	 /**
	  * Current query mode: "1" while year and month are shown (month query), "2" while only the
	  * year is shown. It starts at "2", so the call in onCreate opens in month mode.
	  */
	 private String isMonth="2";//月符号

	/**
	 * Flips the mode: passing "1" switches to year mode and passing "2" switches to month mode,
	 * and the field ends up holding the other value, so calling again with isMonth toggles back.
	 * In both cases the year resets to the current year and the month to the current month or
	 * blank, and select then reloads.
	 */
	private void changeCheckM(String isMonths) {
		 Calendar ca = Calendar.getInstance(Locale.CHINA);
		 SimpleDateFormat sdf_01 = new SimpleDateFormat("yyyy");
		 SimpleDateFormat sdf_02 = new SimpleDateFormat("MM");
		 Date mydate = new Date();
		 String nowDate_year=sdf_01.format(mydate);
		 String nowDate_month=sdf_02.format(mydate);
		 endYear.setText(""+nowDate_year);
        if("1".equals(isMonths)){
		      changeText.setText("按年查询");
		      endMonth.setText("");
		      isMonth="2";
		      endMonth.setVisibility(View.GONE);
		      monthText.setVisibility(View.GONE);
        }else if("2".equals(isMonths)){
        	isMonth ="1";
    		endMonth.setText(""+nowDate_month);
        	changeText.setText("按月查询");
        	endMonth.setVisibility(View.VISIBLE);
        	monthText.setVisibility(View.VISIBLE);
        }
        select();   
	}

	/**
	 * A page that did not load is asked for again on the next pull, unless a later request has
	 * moved the page on.
	 */
	private void pageFailed(int page) {
		// Example: page is 3 after a pull and page 3 fails, so page becomes 2 and the next pull
		// asks for 3 again; if select has since reset page to 1, the values differ and nothing
		// changes. Page 1 is never stepped lower.
		if (page > 1 && this.page == page) {
			this.page = page - 1;
		}
	}

	/**
	 * Posts one page request for the current period and type. date is the year text followed by
	 * the month text, so in year mode, where the month is blank, it is the year alone.
	 */
	private void DataManipulationReceiver(int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		String date=endYear.getText().toString()+endMonth.getText().toString();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("nowPage", page);
		params.put("versions", "5.30");
		params.put("date", date);
		params.put("type", type);
		/*签名后的参数*/
		Map<String, String> map=new HashMap<String, String>();
        // The map must carry the same fields and values as params; formatUrlMap turns it into one
        // string, which passes through encryData under the name "details_log" and is sent as key.
        map.put("uid", uid);
        map.put("nowPage", page+"");
        map.put("versions","5.30");
        map.put("date", date);
        map.put("type", type);
    	params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true),"details_log"));
		client.post("https://m.shop.example/main/details_log", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Status 1001 carries the page's records in data as a JSON array; they are
					// parsed here and delivered to cashHandler with what 0.
					if (response.get("status").toString().equals("1001")) {
						if (null != list) {
							mPullToRefreshScrollView.setVisibility(View.VISIBLE);
							Message msg = cashHandler.obtainMessage();
							msg.obj = JSON.parseArray(response.get("data").toString(), Goods.class);
							msg.what = 0;
							cashHandler.sendMessage(msg);							
						}
					}else if(response.get("status").toString().equals("1002")){
						if(null != list){
							if(page ==1&&list.size()==0){
								mPullToRefreshScrollView.setVisibility(View.GONE);
							}else{
								mPullToRefreshScrollView.setVisibility(View.VISIBLE);
							}
						}
							ToastHelper.showCenterToast(response.get("message").toString());
						pageFailed(page);

					}
					// Runs for every status, including ones other than 1001 and 1002, so the pull
					// indicator stops unless reading the reply throws a JSONException first.
					mPullToRefreshScrollView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (AppUtil.isDismiss(MnothDetailsActivity.this)
						&& dialog != null) {
					dialog.dismiss();
				}
			}

			// The string-body and JSON-body failure variants both roll back the page and stop the
			// pull indicator; only the string variant shows a toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
						ToastHelper.showCenterToast("网络不给力，请重试。");
				pageFailed(page);
				mPullToRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				pageFailed(page);
				mPullToRefreshScrollView.onRefreshComplete();
			}
		});
	}
	/**
	 * 时间戳
	 * @param user_time
	 * @return
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.trim().substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
	/**
	 * Handles the date row, which opens the picker, and the mode row, which flips between month
	 * and year mode through changeCheckM.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressLint("SimpleDateFormat")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.accountdetails_query_endtime:
				showExitGameAlert();
				break;
			/**切换查月*/
			case R.id.checkdetails_lay:
				changeCheckM(isMonth);
				break;
			default:
				break;
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page's resume and pause to Umeng analytics so that sessions are timed.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 日期选择器方法
	 */
	@SuppressLint("SimpleDateFormat")
	private void showExitGameAlert() {
		// Shows a dialog whose date picker starts at today; each change is copied into calendar,
		// and OK writes it back according to the current mode.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.datepicker_layout);
		DatePicker dp = (DatePicker) window.findViewById(R.id.dpPicker);
		final Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat format_01 = new SimpleDateFormat("yyyy");
		final SimpleDateFormat format_02 = new SimpleDateFormat("MM");
		// 初始化时间为当前日期
		dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				calendar.set(year, monthOfYear, dayOfMonth);
			}
		});
		// The picker is adjusted by mode through AppUtil.hidDay, which gets "2" in month mode and
		// "1" in year mode.
		if("1".equals(isMonth)){
			AppUtil.hidDay(dp, "2");
		}else{
			AppUtil.hidDay(dp, "1");
		}
		RelativeLayout ok = (RelativeLayout) window.findViewById(R.id.YES);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In year mode only the year is written and the month is cleared, so the request
				// date is the year alone; in month mode both are written. select then reloads from
				// page 1.
				if ("2".equals(isMonth)) {
					endYear.setText(format_01.format(calendar.getTime()));
				    endMonth.setText("");
				    monthText.setVisibility(View.GONE);
				} else {
					endYear.setText(format_01.format(calendar.getTime()));
					endMonth.setText(format_02.format(calendar.getTime()));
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
	/**
	 * 点击查询开始调用的接口方法
	 */
	private void select() {
		// Each new query starts over: the progress dialog appears, page returns to 1 and earlier
		// rows are cleared before the first page is requested, so rows from another period never
		// mix in.
		try {
			dialog = ProgressDialog.show(this, "", "正在加载...");
			page = 1;
			list.clear();
			DataManipulationReceiver(page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
