/*
 * Shows a user's cash transaction history for a chosen year and month, one server page at a time,
 * in a list inside a pull-to-refresh scroll view. A pull event records its direction. A refresh
 * pulled from the start only ends the spinner, while a refresh pulled from the end posts a signed
 * request for the current page. A success response is appended to one shared list, the page
 * counter advances, and a Handler message rebuilds the adapter from the whole list. onStop and
 * onResume together ask for gesture verification when the user returns after the app has left the
 * foreground.
 */
package com.solverel.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.login.GestureVerifyActivity;
import com.solverel.adapter.CasheCurrentAdapter;
import com.solverel.entity.CasheCurrent;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CashHistoryFragment extends Fragment {

	private PullToRefreshScrollView mPullToRefreshScrollView;
	private ListView lvBody;
	/**
	 * Starts true so the first onResume after creation does not ask for gesture verification. Only
	 * onStop clears it.
	 */
	private boolean isActive = true;
	private ProgressDialog dialog;
	private FragmentActivity activity;
	private TextView monthText,changeText,
			endYear, endMonth;
	private String phone, uid;
	private int page = 1;
	/**
	 * The pull-event listener sets this before each refresh, and the refresh listener reads it to
	 * choose between ending the spinner and loading the next page.
	 */
	private boolean fromUp=false;		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_cash_history, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = getActivity();
		logo l = new logo(activity);
		uid = l.Login_();
		phone = l.Login_phone();
		View view = getView();
		mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.cashe_account_current_ptrs);
		lvBody = (ListView) view.findViewById(R.id.cash_detail_query_lvBody);
		endYear = (TextView) view.findViewById(R.id.cashe_query_year);
		endMonth = (TextView) view.findViewById(R.id.cashe_query_month);
		mPullToRefreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {  
		    @Override  
		    public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {  
		        // Compares the Mode's text form with the enum constant name. Any other direction,
		        // such as pulling from the end, counts as not from the top.
		        if("PULL_FROM_START".equals(direction.toString())){
		        	fromUp=true;
		        }else{
		        	fromUp=false;
		        }
		    } 
		});
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				if (fromUp ) {
					mPullToRefreshScrollView.onRefreshComplete();
				}else{
					// page is advanced only after a page loads, so the number sent is the page
					// being fetched.
					DataManipulationSearchCashe(page);
				}
			}
		});

	}

	/**
	 * Parses a yyyy-MM-dd string in the default time zone and keeps the first ten digits of the
	 * millisecond timestamp. For a thirteen-digit value that gives whole seconds, so 1234567890123
	 * becomes "1234567890". If parsing fails, the stack trace is printed and null is returned.
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l).trim().substring(0, 10);
			re_time = str;
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return re_time;
	}

	/**
	 * Grows with each page that loads, and the adapter displays all of it. Nothing in this class
	 * empties it.
	 */
	private List<CasheCurrent> casheList = new ArrayList<CasheCurrent>();

	protected void DataManipulationSearchCashe(final int pages) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String date = endYear.getText().toString()
				+ endMonth.getText().toString();
		params.put("date", date);
		params.put("uid", uid);
		params.put("nowPage", pages);
		params.put("versions", "5.30");

		// The map repeats the four posted values as strings, so the key is derived from the same
		// values that are sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("date", date);
		map.put("uid", uid);
		map.put("nowPage", pages+"");
		map.put("versions", "5.30");
		params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true),"user_czls_log"));
		client.post("https://m.app.example/More/user_czls_log",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (dialog != null) {
								dialog.dismiss();
							}
							// Only status "1001" counts as data. Its data array is parsed into
							// CasheCurrent objects and appended to the existing list.
							if ("1001".equals(response.get("status").toString())) {
								casheList.addAll(JSON.parseArray(
										response.get("data").toString(),
										CasheCurrent.class));
								// Tests the accumulated list rather than this page alone, so the
								// empty-result toast appears only while nothing has loaded. The
								// page field still holds its old value here, and that value picks
								// the first-page wording.
								if (casheList.size() == 0) {
									if(page == 1){
										ToastHelper.showCenterToast("该时间段内暂无交易记录！");
									}else{
										ToastHelper.showCenterToast("没有更多记录");
									}
								}
								// Advances from the page that was requested, even when that page
								// returned no rows.
								page = pages + 1;
								if (casheList != null) {
									mPullToRefreshScrollView.setVisibility(View.VISIBLE);
									lvBody.setVisibility(View.VISIBLE);

									Message message = cashHandler
											.obtainMessage();
									message.what = 0;
									message.obj = casheList;
									cashHandler.sendMessage(message);
								}
							} else {
								// Hides the scroll view only when a first-page response lacks
								// status 1001 and nothing has loaded yet. Otherwise earlier
								// results stay visible.
								if (page == 1 && casheList.size() == 0) {
									mPullToRefreshScrollView.setVisibility(View.GONE);
								}else{
									mPullToRefreshScrollView.setVisibility(View.VISIBLE);
								}
								ToastHelper.showCenterToast("没有更多记录");
							}
						} catch (Exception e) {
						}
						// Runs after the try block even when parsing throws, so the pull spinner
						// stops for every successful HTTP response.
						mPullToRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFinish() {
						// onFinish follows both success and failure, so the progress dialog is
						// closed on either path.
						super.onFinish();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

	}

	@SuppressLint("HandlerLeak")
	private Handler cashHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				casheList = (List<CasheCurrent>) msg.obj;
				CasheCurrentAdapter currentAdapter = new CasheCurrentAdapter(
						activity, casheList);
				lvBody.setAdapter(currentAdapter);
				currentAdapter.setListViewHeightBasedOnChildren(lvBody);
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();

		// isActive is false only after onStop found the app out of the foreground. The check
		// therefore runs once per return from the background, and only for a non-empty uid. Both
		// stored flags must equal "1" for GestureVerifyActivity to open.
		if (!isActive) {
			isActive = true;
			if (uid != null&&!"".equals(uid)) {
				String sp_fStr = CacheShare.getValue(activity, "closp_f", phone+"switch", "");
				String closesp_fStr = CacheShare.getValue(activity, "closesp_f", phone, "");
				if("1".equals(sp_fStr)&&"1".equals(closesp_fStr)){
					Intent intent = new Intent(activity, GestureVerifyActivity.class);
					intent.putExtra("context", "context");
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping while the app is still in the foreground, as when another of its screens opens,
		// leaves isActive true, so no verification follows.
		if (!AppUtil.isAppOnForeground(activity)) {
			isActive = false;
		}
	}

}
