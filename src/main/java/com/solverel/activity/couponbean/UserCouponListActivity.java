/*
 * Shows the logged-in user's coupon list and a count of expired coupons, fetched by two
 * independent asynchronous POST requests started from onCreate. Each request signs its parameters
 * by building a parallel map, formatting it with ExampleUtil.formatUrlMap and passing that to
 * EncryDataUtils.encryData with an endpoint name; the result is sent as "key". The count response
 * updates the expired-coupon row inside its own callback. The list response is handed to mHandler,
 * which switches between the list layout and the empty-state layout with its exchange button. The
 * progress dialog is shown before both requests and dismissed when the list request finishes.
 */
package com.solverel.activity.couponbean;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.CouponListViewAdapter;
import com.solverel.entity.UserCoupon;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ListViewForScrollView;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：金豆用户优惠券列表界面.
 * 
 */

public class UserCouponListActivity extends BasemActivity {

	private ProgressDialog dialog;            // 提示对话框
	private TextView mFailCoupon;             // 显示失效优惠券个数
	/**
	 * Assigned both in the list request's success callback and again in the handler from the
	 * message payload, so it holds the most recently parsed list.
	 */
	private List<UserCoupon> list;            // 用来存放数据的集合
	private String uid;                       // 用戶id
	private ListViewForScrollView mListCoupon;// 自定义列表控件
	private RelativeLayout failLay;           // 失效优惠券按钮(跳转到已失效优惠券界面)
	private RelativeLayout mListLay;          // 优惠券列表布局
	private RelativeLayout mNoData;           // 优惠数据为空时的提示布局
	private Button transCoupon;               // 兑换优惠券按钮
	
	/**
	 * A message with what 1 carries a parsed List<UserCoupon> in obj. What 2 shows the empty-state
	 * views directly, and any other value changes nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				list = (List<UserCoupon>) msg.obj;
				// A non-empty list hides the exchange button and gets a fresh adapter on each
				// message. An empty list falls back to the same empty-state views as message 2.
				if(list.size() != 0) {
					mListLay.setVisibility(View.VISIBLE);
					mNoData.setVisibility(View.GONE);
					transCoupon.setVisibility(View.GONE);
					CouponListViewAdapter mAdapter = new CouponListViewAdapter(
							is,list);
					mListCoupon.setAdapter(mAdapter);
				}else {
					mListLay.setVisibility(View.GONE);
					mNoData.setVisibility(View.VISIBLE);
					transCoupon.setVisibility(View.VISIBLE);
				}
			}else if (msg.what == 2) {
				mListLay.setVisibility(View.GONE);
				mNoData.setVisibility(View.VISIBLE);
				transCoupon.setVisibility(View.VISIBLE);
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_list);	
		logo l = new logo(this);
		// uid must be set before initData, because both requests put it into the posted parameters
		// and into the signed map.
		uid = l.Login_();
		initView();
		initData();
	}

	private void initData() {
		
		// 请求数据
		if (dialog == null) {
			dialog = ProgressDialog.show(this, "", "正在加载...");
		}
		// 接口中请求优惠券数目
		DataCouponCount();
		// 请求优惠券列表
		DataManipulationTrade();
	
		
	}

	/**
	 * 初始化控件.<br/>
	 * 初始化布局.
	 */
	private void initView() {
		TopBar mTopBar = (TopBar) findViewById(R.id.user_coupon_top_bar);
		mListCoupon = (ListViewForScrollView) findViewById(R.id.show_coupon_list);
		mFailCoupon = (TextView) findViewById(R.id.failure_coupon);
		failLay = (RelativeLayout) findViewById(R.id.failure_relative_lay);
		mListLay = (RelativeLayout) findViewById(R.id.coupon_list_llay);
		mNoData = (RelativeLayout) findViewById(R.id.coupon_nodata_lay);
		transCoupon = (Button) findViewById(R.id.coupon_trans_bean);
		
		transCoupon.setOnClickListener(clickListener);
		failLay.setOnClickListener(clickListener);
		
		mListCoupon.setFocusable(false);
		
		mTopBar.setRightVisible(false);
		// Only the left button acts, closing the screen. The right button is hidden and its
		// handler does nothing.
		mTopBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
			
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
	 * One listener serves both clickable views and dispatches on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.failure_relative_lay://跳转到失效优惠券界面
				Intent intent = new Intent();
				intent.setClass(is, UsedCouponListActivity.class);
				startActivity(intent);
				break;
			case R.id.coupon_trans_bean://跳转到兑换优惠券界面
				Intent mIntent = new Intent();
				// The exchange screen gets the extra "ensure" = "fresh", and this screen finishes,
				// so going back from the exchange screen does not return to this list.
				mIntent.putExtra("ensure", "fresh");
				mIntent.setClass(is, ExchangeCouponActivity.class);
				startActivity(mIntent);
				finish();
				break;

			default:
				break;
			}
			
		}
	};
	
    /**
     * 
     * 获取优惠券数目的接口<br/>
     * 并赋值
     */
	private void DataCouponCount() {
		AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("versions", "5.30");
		// The map repeats exactly the posted fields so that the signature in "key" covers the same
		// values. A field added to params but not to this map is sent unsigned.
		Map<String, String> map = new HashMap<String, String>();        
		map.put("uid", uid);
		map.put("versions", "5.30");
		params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,
				true, true), "CouponNumber"));

		client.post("https://m.coupon-host.example/UserApi/CouponNumber", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						try {
							// Responses with any status other than "1001" are ignored, leaving the
							// expired-coupon row as laid out.
							if (response.get("status").toString()
									.equals("1001")) {
								UserCoupon res = JSON.parseObject(response
										.get("data").toString(),
										UserCoupon.class);
								// The disable value is the expired-coupon count as text. Null,
								// empty or "0" hides the row, and anything else shows it. For a
								// non-empty value the label is built, e.g. "3" gives grey 已失效优惠券,
								// an orange 3 and grey 张.
								if(res.getDisable() != null && !"".equals(res.getDisable())) {
									if("0".equals(res.getDisable())) {
										failLay.setVisibility(View.GONE);
									}else {
										failLay.setVisibility(View.VISIBLE);
									}
									
									mFailCoupon.setText(Html
											.fromHtml("<font color='#999999'>已失效优惠券</font><font color='#FF5D38'>"
													+ res.getDisable()
													+ "</font><font color='#999999'>张</font>"));
								}else {
									failLay.setVisibility(View.GONE);
								}

							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						//请求失败提示
						ToastHelper.showCenterToast("网络不给力，请重试。");
						// A failed count request only shows a toast. Dismissing the dialog is left
						// to the list request's onFinish.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

				});

	}
	
	/**
	 * 请求优惠券列表数据.
	 */
	private void DataManipulationTrade() {
		AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", "1");
		params.put("versions", "5.30");
		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", "5.30");
		map.put("uid", uid);
		map.put("type", "1");
		params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,
				true, true), "coupon_list"));

		client.post("https://m.coupon-host.example/Main/coupon_list", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				try {
					// Status "1001" parses data as a JSON array of coupons and posts it as message
					// 1. Status "1002" posts message 2 for the empty state. Any other status sends
					// no message, so the views stay as laid out.
					if (response.get("status").toString().equals("1001")) {
						list = JSON.parseArray(response.get("data").toString(),
								UserCoupon.class);

						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = list;
						mHandler.sendMessage(msg);
					} else if (response.get("status").toString().equals("1002")) {
						mHandler.obtainMessage();
						mHandler.sendEmptyMessage(2);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastHelper.showCenterToast("网络不给力，请重试。");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the dialog closes once the list
				// request ends, whatever the count request is doing.
				dialog.dismiss();
			}

		});
	}

    @Override
	protected void onStop() {
		super.onStop();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and then still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause notify the analytics agent in pairs, so each visible period of this
		// screen is recorded.
		MobclickAgent.onResume(this);
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
    }
}
