/*
 * Shows the user's gold-bean balance and the coupons that beans can be exchanged for, and runs the
 * exchange. onCreate loads two things at once over HTTP: the full coupon list and the user's bean
 * count. Each reply is parsed on success and posted to mHandler, which fills the shared fields and
 * builds the list adapters. Picking a coupon reaches mHandler as message 1, which checks the
 * balance and opens a confirm dialog. Confirming posts the exchange request; on success the bean
 * count is reloaded and a success dialog is shown.
 */
package com.solverel.activity.couponbean;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.UserBeanTradeAdapter;
import com.solverel.entity.BeanCountEntity;
import com.solverel.entity.CouponType;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.ListViewForScrollView;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.DensityUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mHandler takes three message codes: 1 carries a picked CouponType, 2 carries a BeanCountEntity,
 * and 3 carries the parsed coupon list; the network callbacks here send 2 and 3.
 */
public class ExchangeCouponActivity extends BasemActivity{
	private ListViewForScrollView mListView ;
	private ListViewForScrollView mRateView ;
	private UserBeanTradeAdapter mAdapter;
	private RelativeLayout mWarnInfo;
	private TextView mWarnInfoText;
	private String uid;
	private TextView mBeanCount;
	private List<CouponType> couponlist;
	private BeanCountEntity userBeanCount;
	/**
	 * Coupons whose coupon_type is "1"; the handler fills it from message 3, and the cash tab,
	 * onResume and the click listener bind adapters to it.
	 */
	private List<CouponType> cashCouponList = new ArrayList<CouponType>();
	/**
	 * Coupons whose coupon_type is "0", shown in mRateView under the second tab.
	 */
	private List<CouponType> interList=new ArrayList<CouponType>();
	/**
	 * The bean balance as returned by the server; it stays null until message 2 arrives, and the
	 * handler refuses an exchange while it is empty.
	 */
	private String mBeanNum;
	private String mUsedNum;
	/**
	 * The "ensure" intent extra; when it equals "fresh", leaving this screen first opens
	 * UserCouponListActivity.
	 */
	private String fresh;
	
	private TextView fullCoupon;
	private TextView rateCoupon;
	private TextView mFullLine;
	private TextView mRateLine;
	
	/**
	 * 1 means no confirm dialog is open and 2 means one is; message 1 opens a new dialog only in
	 * state 1, so repeated taps cannot stack dialogs.
	 */
	private int dialogState = 1;
	private ProgressDialog dialogs;
	/**
	 * One Message field is reused by both network callbacks, and each assigns a new Message to it
	 * before sending.
	 */
	private Message msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_exchange);
		// The spinner closes after a fixed two seconds from a background thread, whether or not
		// either request has answered.
		dialogs= ProgressDialog.show(ExchangeCouponActivity.this, "", "正在加载...");  
		new Thread(){  
            public void run() {  
                try {  
                    sleep(2000);  
                }  
                catch(Exception e) {  
                    e.printStackTrace();  
                }  
                finally {  
                    dialogs.dismiss();  
                }  
            }  
        }.start();
		logo l = new logo(ExchangeCouponActivity.this);
		uid = l.Login_();
		// Read before initView so the back handlers see the extra.
		fresh = getIntent().getStringExtra("ensure");
		initView();
		// 设置头部高度
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bean_bg_lay);
		// The header keeps a 303:720 height-to-width ratio; for a 1080 px wide screen the height
		// is 1080 * 303 / 720 = 454 px after integer division.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(this) * 303 / 720);
		relativeLayout.setLayoutParams(mParams);
	}

	private void initView() {
		LinearLayout mBack = (LinearLayout) findViewById(R.id.user_coupon_convert__back);
		mListView = (ListViewForScrollView) findViewById(R.id.usable_full_coupon_typelist);
		mRateView = (ListViewForScrollView) findViewById(R.id.usable_rate_coupon_typelist);
		mWarnInfo = (RelativeLayout) findViewById(R.id.user_coupon_convert_warninfo_lay);
		LinearLayout mGainLay = (LinearLayout) findViewById(R.id.user_gain_goldbean_details);
		LinearLayout mUsedLay = (LinearLayout) findViewById(R.id.user_used_goldbean_details);
		
		fullCoupon = (TextView) findViewById(R.id.user_full_coupon_show);
		rateCoupon = (TextView) findViewById(R.id.user_Interest_rate_coupon_show);
		LinearLayout fullCouponlay = (LinearLayout) findViewById(R.id.user_full_coupon_showlay);
		LinearLayout rateCouponlay = (LinearLayout) findViewById(R.id.user_Interest_rate_coupon_showlay);
		mFullLine = (TextView) findViewById(R.id.tv_in_down_indcator);
		mRateLine = (TextView) findViewById(R.id.tv_in_downs_indcator);
		
		
		mBeanCount = (TextView) findViewById(R.id.user_this_period_bean_count);
		mWarnInfoText = (TextView) findViewById(R.id.warn_info_text);
		// Focus is given to the back bar so no other view takes initial focus.
		mBack.setFocusable(true);  
		mBack.setFocusableInTouchMode(true);  
		mBack.requestFocus();
		
		// Both requests run at once and may answer in either order; each reply updates only its
		// own part of the screen.
		initStringInfo();
		initBeanCountInfo();
		
		mGainLay.setOnClickListener(clickListener);
		mUsedLay.setOnClickListener(clickListener);
		fullCouponlay.setOnClickListener(clickListener);
		rateCouponlay.setOnClickListener(clickListener);
		mBack.setOnClickListener(clickListener);
	}
	
	private Dialog dialog;
	private Button button1;
	private Button button2;
	/**
	 * ableBean is not read; the text uses only the coupon's name and type, and only the confirm
	 * button starts the exchange.
	 */
	public void showInfo(String ableBean,CouponType coupon) {
		dialogState = 2;
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		// Catches dismissals made by the back key, which neither button sees, so dialogState
		// returns to 1.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				dialogState = 1;
			}
		});
		/** 提示的Dialog */
		View view = View.inflate(this, R.layout.custom_dialog_beanex, null);
		TextView text = (TextView) view.findViewById(R.id.info_to_customer);
		button1 = (Button) view.findViewById(R.id.dialog_button_ok);
		button2 = (Button) view.findViewById(R.id.dialog_button_cancel);
		button1.setTextColor(Color.parseColor("#FF5D00"));
		button2.setTextColor(Color.parseColor("#666666"));
		text.setText("  " + "确定要兑换"+coupon.getCoupon_item_name()+coupon.getCoupon_item_type() + "？");
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogState = 1;
				button1.setTextColor(Color.parseColor("#FF5D00"));
				button2.setTextColor(Color.parseColor("#666666"));
				// The exchange request only starts here; its result arrives later through
				// exchangeCouponInfo's callbacks.
				exchangeCouponInfo(coupon.getCoupon_uuid());
				dialog.dismiss();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				button1.setTextColor(Color.parseColor("#666666"));
				button2.setTextColor(Color.parseColor("#FF5D00"));
				dialogState = 1;
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	/**
	 * Posts uid, coupon_uuid and versions, plus a "key" value signed over the same fields; status
	 * "1001" counts as success and any other status shows the server's message.
	 */
	private void exchangeCouponInfo(String couponid) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("coupon_uuid", couponid);
		params.put("versions", "5.30");
		// The map repeats the form fields so that the "key" value is built from the same values
		// that are sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("coupon_uuid", couponid);
		map.put("versions", "5.30");
		String params_string = ExampleUtil.formatUrlMap(map,true,true);
		params.put(
			"key",EncryDataUtils.encryData(params_string, "base_currency_exchange"));
		client.post("https://api.example/Main/base_currency_exchange", params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.get("status").toString().equals("1001")) {
								// Reloading the bean count makes message 2 refresh the balance
								// shown after beans are spent.
								initBeanCountInfo();
								showsuccefulInfo();
							} else {
								ToastUtils.showTips(ExchangeCouponActivity.this,response.get("message")
										.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						// Both failure overloads show the same toast, so raw-text and JSON error
						// replies look the same to the user.
						ToastHelper
								.showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						ToastHelper
								.showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	/**
	 * Offers two ways out: the details row opens UserCouponListActivity and closes the dialog, and
	 * the close icon cancels it.
	 */
	public void showsuccefulInfo() {
		// This replaces the shared dialog field, which the confirm dialog's buttons also
		// dismiss.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		/** 提示的Dialog */
		View view = View.inflate(this, R.layout.custom_dialog_beanex_succefull, null);
		LinearLayout searchDetails = (LinearLayout)view.findViewById(R.id.check_details_bean);
		ImageView closeImage = (ImageView)view.findViewById(R.id.close_image);
		searchDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExchangeCouponActivity.this,UserCouponListActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// The dialog is shown only when AppUtil.isDismiss returns true for is.
		if(AppUtil.isDismiss(is)){
			dialog.setContentView(view);
			dialog.show();
		}
	}
	/**
	 * Fetches the balance for uid. On status "1001" it parses "data" into a BeanCountEntity and
	 * sends it as message 2. This request has no failure override, so a network error shows
	 * nothing.
	 */
	private void initBeanCountInfo() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("versions", "5.30");
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("versions", "5.30");
		String params_string = ExampleUtil.formatUrlMap(map,true,true);
		params.put(
				"key",EncryDataUtils.encryData(params_string, "base_currency"));
		client.post("https://api.example/Main/base_currency", params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.get("status").toString().equals("1001")) {
								userBeanCount = JSON.parseObject(response.get("data").toString(),
										BeanCountEntity.class);

								// A null parse result sends no message, and the balance stays as
								// it was.
								if (userBeanCount != null) {
									msg = new Message();
									msg.obj = userBeanCount;
									msg.what = 2;
									mHandler.sendMessage(msg);
								}

							} else {
								ToastUtils.showTips(ExchangeCouponActivity.this,response.get("message")
										.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Fetches every coupon type. The request sends no uid, so the list is the same for every user,
	 * and the "key" value covers only the versions field.
	 */
	private void initStringInfo() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("versions", "5.30");
		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", "5.30");
		String params_string = ExampleUtil.formatUrlMap(map,true,true);
		params.put(
				"key",EncryDataUtils.encryData(params_string, "coupon_all"));
		client.post("https://api.example/Main/coupon_all", params, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									if (response.get("status").toString()
											.equals("1001")) {
										// The parsed list goes to message 3 even when it is empty
										// or null; the handler checks both cases.
										couponlist = JSON.parseArray(
												response.get("data").toString(),
												CouponType.class);
										msg = new Message();
										msg.obj = couponlist;
										msg.what = 3;
										mHandler.sendMessage(msg);
									} else {
										ToastUtils.showTips(ExchangeCouponActivity.this,
												response.get("message")
														.toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
								ToastHelper
										.showCenterToast("网络不给力，请重试。");
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
	}
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both checks must pass: the balance and the coupon's bean price must be non-empty,
			// and strcompareTo2 must return true; otherwise the user sees a not-enough-beans
			// toast.
			if (msg.what == 1) {
				//这是判断当前金豆够不够兑优惠券
				CouponType needBean = (CouponType) msg.obj;
				// If either value is empty the tap does nothing, with no toast.
				if(!ExampleUtil.isEmpty(mBeanNum)&&!ExampleUtil.isEmpty(needBean.getCoupon_qty_exchange())){
					if(ArithmeticUtil.strcompareTo2(mBeanNum, needBean.getCoupon_qty_exchange())){
						if(dialogState==1){  //防止多次点击
							showInfo(mBeanNum,needBean);
						}
					}else{
						ToastUtils.showNoenough(ExchangeCouponActivity.this,"您的金豆不足，不能兑换");
					}
				}
			} else if (msg.what == 2) {
				BeanCountEntity userhBeanCount = (BeanCountEntity) msg.obj;
				// An empty notice hides the warning bar; otherwise it shows the notice after two
				// spaces of indent.
				if (ExampleUtil.isEmpty(userhBeanCount.getNotice())) {
					mWarnInfo.setVisibility(View.GONE);
				} else {
					mWarnInfo.setVisibility(View.VISIBLE);
					mWarnInfoText.setText("  " + userhBeanCount.getNotice());
				}
				// Both counts stay strings; the detail screens receive them as the "bean_count"
				// extra.
				mBeanNum = userhBeanCount.getQty_balance();
				mUsedNum = userhBeanCount.getQty_exchange();
				mBeanCount.setText("金豆" + mBeanNum);
			} else if (msg.what == 3) {
				// 这里是信息已加载处理
				couponlist = (List<CouponType>)msg.obj;
				// Coupons with a coupon_type other than "1" or "0" are left out of both lists. For
				// example, types ["1","0","2","1"] give two cash coupons and one interest coupon.
				if (couponlist!=null&&couponlist.size()>0) {
					for (int i = 0; i < couponlist.size(); i++) {
						// Items are appended to the lists kept in the fields, which are never
						// cleared here.
						if("1".equals(couponlist.get(i).getCoupon_type())){
							//现金券
							cashCouponList.add(couponlist.get(i));
						}else if("0".equals(couponlist.get(i).getCoupon_type())){
							//加息券
							interList.add(couponlist.get(i));
						}
					}
				}
				// Tab visibility: with cash coupons but no interest coupons, the interest tab is
				// hidden; with no cash coupons, the cash tab is hidden and the interest tab stays.
				if(cashCouponList!=null&&cashCouponList.size()!=0){
					if(interList==null||interList.size()==0){
						rateCoupon.setVisibility(View.GONE);
						mRateView.setVisibility(View.GONE);
					}
				}else{
					fullCoupon.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
				}
				
				if(cashCouponList!=null&&cashCouponList.size()!=0){
					// Each tab's label comes from the first coupon in its list.
					fullCoupon.setText(cashCouponList.get(0).getCoupon_item_type());
					// mHandler goes to each adapter, so item taps can come back through the
					// handler.
					mAdapter = new UserBeanTradeAdapter(mListView, cashCouponList,mHandler,ExchangeCouponActivity.this);
					mListView.setAdapter(mAdapter);
				}
				if(interList!=null&&interList.size()!=0){
					rateCoupon.setText(interList.get(0).getCoupon_item_type());
					mAdapter = new UserBeanTradeAdapter(mRateView,interList,mHandler,ExchangeCouponActivity.this);
					mRateView.setAdapter(mAdapter);
				}
				
			}
		}
	};
	/**
	 * Switching tabs rebuilds the adapter each time instead of reusing the one built by the
	 * handler.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intents;
			switch (v.getId()) {
			case R.id.user_gain_goldbean_details:
				intents = new Intent(ExchangeCouponActivity.this, GetBeansHistoryActivity.class);
				// Passes the balance, which is null if message 2 has not arrived yet.
				intents.putExtra("bean_count",mBeanNum);
				startActivity(intents);
				break;
			case R.id.user_used_goldbean_details:
				intents = new Intent(ExchangeCouponActivity.this, ConvertBeanHistoryActivity.class);
				intents.putExtra("bean_count",mUsedNum);
				startActivity(intents);
				break;
			case R.id.user_full_coupon_showlay:
				mListView.setVisibility(View.VISIBLE);
				mRateView.setVisibility(View.GONE);
				fullCoupon.setTextColor(Color.parseColor("#FF5800"));
				rateCoupon.setTextColor(Color.parseColor("#333333"));
				mRateLine.setVisibility(View.GONE);
				mFullLine.setVisibility(View.VISIBLE);
				mAdapter = new UserBeanTradeAdapter(mListView, cashCouponList,mHandler,ExchangeCouponActivity.this);
				mListView.setAdapter(mAdapter);
				break;
			case R.id.user_Interest_rate_coupon_showlay:
				mRateView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				fullCoupon.setTextColor(Color.parseColor("#333333"));
				rateCoupon.setTextColor(Color.parseColor("#FF5800"));
				mRateLine.setVisibility(View.VISIBLE);
				mFullLine.setVisibility(View.GONE);
				mAdapter = new UserBeanTradeAdapter(mRateView,interList,mHandler,ExchangeCouponActivity.this);
				mRateView.setAdapter(mAdapter);
				break;
			case R.id.user_coupon_convert__back:
				// The on-screen back bar and the hardware back key follow the same rule.
				if("fresh".equals(fresh)){
					Intent intent = new Intent();
					intent.setClass(ExchangeCouponActivity.this, UserCouponListActivity.class);
					startActivity(intent);
				}
				ExchangeCouponActivity.this.finish();
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		mListView.setVisibility(View.VISIBLE);
		mRateView.setVisibility(View.GONE);
		fullCoupon.setTextColor(Color.parseColor("#FF5800"));
		rateCoupon.setTextColor(Color.parseColor("#333333"));
		mRateLine.setVisibility(View.GONE);
		mFullLine.setVisibility(View.VISIBLE);
		mAdapter = new UserBeanTradeAdapter(mListView, cashCouponList,mHandler,ExchangeCouponActivity.this);
		mListView.setAdapter(mAdapter);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here. It finishes the activity and still passes the event
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("fresh".equals(fresh)) {
				Intent intent = new Intent();
				intent.setClass(ExchangeCouponActivity.this, UserCouponListActivity.class);
				startActivity(intent);
			}
			ExchangeCouponActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
