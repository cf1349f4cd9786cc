/*
 * Shows one order's details, refreshed from the server, and lets the user pick up, transfer or
 * sell its goods. onCreate reads the login phone and device id, binds the views, then reads the
 * intent extras "type" and "order_details". When an order was passed it posts to GetMadeOrdeInfo;
 * the parsed reply goes through vHandler into detailsData, which fills the views. Every button
 * handler reads detailsData, so before the reply arrives transfer and sell do nothing and pickup
 * falls back to gold. Leaving by the top bar, the back key or the conversion success dialog writes
 * types to the "order" cache under "order_type".
 */
package com.solverel.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.solverel.activity.goldorsilver.GoodTransferActivity;
import com.solverel.activity.goldorsilver.GoodsSellActivity;
import com.solverel.activity.goldorsilver.PickupSelfGoods;
import com.solverel.entity.OrderData;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ImageShow;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.PayPwdInputDialog;
import com.solverel.view.TopBarWhite;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OderDatailsActivity extends BasemActivity{
	/**
	 * Used by vHandler to load the product picture into orderImage with the options below.
	 */
	private ImageShow imageShow = new ImageShow();
	/**
	 * Confirm dialog built by show_pro_sell; kept in a field so its button listeners can cancel
	 * it.
	 */
	Dialog dialog;
	/**
	 * Order summary from the intent; only its uuid and is_ding are read, to build the details
	 * request.
	 */
	private OrderData orderData;
	/**
	 * Stays null until the details reply has been handled, and every later action reads it.
	 */
	private OrderData detailsData;//新的数据实例
	/**
	 * Intent "type" value: "2" shows the bottom buttons, "1" sets the status text. It is also sent
	 * as the request's type and cached when leaving.
	 */
	private String types;
	/**
	 * Sent as phone in both the details request and the conversion request.
	 */
	private String phone;//手机号码
	private String deviceId;//手机设备号
	private TextView orderGram;//克重
	private TextView orderNum; //实际购买量
	private TextView orderName; //产品名称
	private TextView orderMoney; //金额
	private TextView orderDaPan; //大盘价
	private TextView orderDay; //天数
	private TextView orderEndtime; //到期时间
	private TextView orderCreateTime; //创建时间
	private TextView orderStatus; //订单状态
	private RelativeLayout orderMoneyLay;
	private LinearLayout detailsInfo; //订单信息
	private LinearLayout bottomControl; //底部操作布局
	private ImageView orderImage;//图片
	/**
	 * RGB_565 uses less memory than ARGB_8888. The default picture shows while loading and when
	 * the URL is empty, and loaded images are kept in the memory cache.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()  
	.bitmapConfig(Bitmap.Config.RGB_565)        //设置图片的解码类型  
	.showImageForEmptyUri(R.drawable.gold_list_default)  // 设置图片Uri为空或是错误的时候显示的图片  
	.showImageOnLoading(R.drawable.gold_list_default)//设置图片下载期间显示的图片  
	.cacheInMemory(true)  
	.build();
	/**
	 * bottomControl holds the three buttons and is made visible only when types is "2".
	 */
	private Button pickBtn; //提货
	private Button reChangeBtn;  //转入零钱
	private Button sellBtn;  //提前出售
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oder_datails);
		logo mlogo = new logo(this);
		phone = mlogo.Login_phone();
		deviceId = mlogo.getDeviceId(this);
		initView();
		initData();
		initListener();
	}


	private void initView() {
		orderImage = (ImageView) findViewById(R.id.order_details_image);
		orderName = (TextView) findViewById(R.id.order_details_name);
		orderGram = (TextView) findViewById(R.id.order_details_gram);
		orderNum = (TextView) findViewById(R.id.order_details_num);
		orderMoney = (TextView) findViewById(R.id.order_details_price);
		orderCreateTime = (TextView) findViewById(R.id.order_details_createtime);
		orderDaPan = (TextView) findViewById(R.id.order_details_aprice);
		orderEndtime = (TextView) findViewById(R.id.order_details_endtime); 
		orderDay= (TextView) findViewById(R.id.order_details_day);
		orderMoneyLay = (RelativeLayout) findViewById(R.id.order_details_mony);
		detailsInfo = (LinearLayout) findViewById(R.id.order_details_msg);
		bottomControl = (LinearLayout) findViewById(R.id.order_details_control);
		pickBtn = (Button) findViewById(R.id.pickup_btn); 
		reChangeBtn = (Button) findViewById(R.id.rechange_btn); 
		sellBtn = (Button) findViewById(R.id.sell_btn); 
		orderStatus = (TextView) findViewById(R.id.order_details_status);
		TopBarWhite top = (TopBarWhite) findViewById(R.id.order_details_title);
		// The right-click callback is left empty, so only the left (back) action has an effect.
		top.hidenBottomLine();
		top.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {

			@Override
			public void onRightClickListener() {

			}

			@Override
			public void onLeftClickListener() {
				// Caches types before closing, as onKeyDown does for the back key.
				CacheShare.putValue(OderDatailsActivity.this, "order", "order_type", types);
				finish();
			}
		});
	}


	private void initData() {
		types = getIntent().getStringExtra("type");
		orderData = (OrderData) getIntent().getSerializableExtra("order_details");
		// Bottom buttons are shown only for type "2"; for other types their visibility is left as
		// the layout sets it.
		if("2".equals(types)){
			bottomControl.setVisibility(View.VISIBLE);
		}
		// Without an order extra no request is sent, and the views keep their layout defaults.
		if(orderData != null){
			DataOrderDetails();
		}
	}
	
	private void initListener() {
		pickBtn.setOnClickListener(clickListener);
		reChangeBtn.setOnClickListener(clickListener);
		sellBtn.setOnClickListener(clickListener);
	}



	//数据异步更新
	@SuppressLint("HandlerLeak")
	private Handler vHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// Only what 0 is handled, and it is the only code DataOrderDetails sends.
			switch (msg.what) {
				case 0:
					detailsData = (OrderData) msg.obj;
                    if(detailsData != null){
						imageShow.displayImage(detailsData.getPic_url(), orderImage, options);
						orderName.setText(detailsData.getProductname_nick());
						// Weight per unit with a "g" suffix; the quantity shows separately as "×"
						// plus buy_num.
						orderGram.setText(detailsData.getKe()+"g");
						orderNum.setText("×"+detailsData.getBuy_num());
						// Customised orders (is_ding "1") show money, dates, reference price and
						// days. Otherwise the money row and the info block are hidden.
						if("1".equals(detailsData.getIs_ding())){
							orderMoney.setText("￥"+detailsData.getMoney());
							orderCreateTime.setText(detailsData.getCreate_time());
							orderDaPan.setText(detailsData.getDapan_price()+"元/克");
							orderEndtime.setText(detailsData.getEnd_time());
							orderDay.setText(detailsData.getDays_limit());
							// Only type "1" changes the status text; for other types the text is
							// left as the layout sets it.
							if("1".equals(types)){
								orderStatus.setText("定制中");
							}
						}else{
							orderMoneyLay.setVisibility(View.GONE);
							detailsInfo.setVisibility(View.GONE);
						}
					}
					break;

				}
			}
		};




		//按钮点击监听事件
		View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.pickup_btn:
						String goodType;
						// Null details or type "1" choose gold; any other type, such as "2",
						// chooses silver.
						if(detailsData == null || "1".equals(detailsData.getType())){
							goodType = "gold";
						}else{
							goodType = "silver";
						}
						// The goods kind reaches PickupSelfGoods through the "GoodPhotos" cache,
						// not as an intent extra.
						CacheShare.putValue(OderDatailsActivity.this, "GoodPhotos", "goodPhoto", goodType);
						Intent intentpick = new Intent(OderDatailsActivity.this,PickupSelfGoods.class);
						startActivity(intentpick);
						break;
					case R.id.rechange_btn:
						if(detailsData != null){
							Intent intentReCharge = new Intent(OderDatailsActivity.this,GoodTransferActivity.class);
							// Total weight is ke multiplied by buy_num, as computed by
							// ArithmeticUtil.mulNormal.
							intentReCharge.putExtra("goodweight", ArithmeticUtil.mulNormal(detailsData.getKe(),detailsData.getBuy_num()));
							intentReCharge.putExtra("is_ding", detailsData.getIs_ding());
							intentReCharge.putExtra("id", detailsData.getUuid());
							intentReCharge.putExtra("type", detailsData.getType());
							startActivity(intentReCharge);
						}
						break;
					case R.id.sell_btn:
						if(detailsData != null){
							// A customised order must first be converted through the confirm and
							// pay-password flow; other orders go straight to the sell screen with
							// their type.
							if("1".equals(detailsData.getIs_ding())){
								show_pro_sell();
							}else{
								Intent intentSell = new Intent(OderDatailsActivity.this,GoodsSellActivity.class);
								intentSell.putExtra("type", detailsData.getType());
								startActivity(intentSell);
							}
						}
						break;
				}
			}
		};




		/**
		 * Builds a confirm dialog that cannot be cancelled. OK leads to a user info lookup, then a
		 * pay password check, then DataManipulationContinue.
		 */
		public void show_pro_sell() {
			dialog = new Dialog(OderDatailsActivity.this, R.style.MyDialog_info);
			dialog.setCancelable(false);
			View view = View.inflate(OderDatailsActivity.this, R.layout.dialog_twoline_info, null);
			TextView To_sell=(TextView) view.findViewById(R.id.info_to_sell);
			To_sell.setText(getResources().getString(R.string.regular_end_change));
			Button button_cancle=(Button) view.findViewById(R.id.dialog_button_cancle);
			Button button_ok=(Button) view.findViewById(R.id.dialog_button_ok);
			button_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog is closed before the user info lookup starts.
					dialog.cancel();
					CommonInterface commonInterface = new CommonInterface(OderDatailsActivity.this);
					commonInterface.userNetInfo(phone);
					commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
						@Override
						public void setUserInfoListener(UserPrivate userPrivate) {
							if(userPrivate != null){
								// With a pay password set, the user enters it and it is passed on
								// as getCode. Without one, a tip about the password is shown and
								// nothing is sent.
								boolean isSetPay = userPrivate.getPayPwdStatus();
								if(isSetPay){
									// This local dialog hides the field of the same name inside
									// this block.
									PayPwdInputDialog dialog = new PayPwdInputDialog(OderDatailsActivity.this);
									dialog.showInputDialog();
									dialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
										@Override
										public void onInPutFinish(String getCode) {
											DataManipulationContinue(getCode,OderDatailsActivity.this);
										}
									});
								}else{
									WarnDialogUtils.showTipsForPwd(OderDatailsActivity.this);
								}
							}
						}
						@Override
						public void onFinish() {}
						@Override
						public void onFailure(String content) { }
					});
				}

			});
			button_cancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.setContentView(view);
			dialog.show();
		}


		//定制订单转为即时提货产品
		private void DataManipulationContinue(String getCode, final Activity activity) {
			AsyncHttpClient hClient = new AsyncHttpClient();
			Map<String, String> params = new HashMap<String, String>();
			params.put("versions", "5.30");
			params.put("id", detailsData.getUuid());
			params.put("phone", phone);
			params.put("product_type", "2");
			params.put("day", "0");
			// Total weight, ke times buy_num, the same value sent as goodweight to
			// GoodTransferActivity.
			params.put("ke", ArithmeticUtil.mulNormal(detailsData.getKe(),detailsData.getBuy_num()));
			params.put("payPwd", getCode);
			params.put("deviceId", deviceId);
			// Here formatUrlMap gets false, false, while DataOrderDetails passes true, true.
			String turn = ExampleUtil.formatUrlMap(params, false, false);

			RequestParams Params = new RequestParams();
			Params.put("versions", "5.30");
			Params.put("id", detailsData.getUuid());
			Params.put("phone", phone); 
			Params.put("product_type", "2");
			Params.put("product_type_uuid", "1");
			Params.put("day", "0");
			Params.put("ke",  ArithmeticUtil.mulNormal(detailsData.getKe(),detailsData.getBuy_num()));
			Params.put("payPwd", getCode);
			Params.put("deviceId", deviceId);
			Params.put("key", EncryDataUtils.encryData(turn, "turn"));
			hClient.post("https://m.service.example/Main/turn", Params, new JsonHttpResponseHandler(){
				@SuppressWarnings("unused")
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// Status "1001" builds a gold or silver message from the total weight, or
						// a network error text for any other type, then opens showExFinish. Status
						// "1002" shows the server message. Status "1003" logs the user out and
						// warns of a login elsewhere. Any other status shows nothing.
						if(response.get("status").toString().equals("1001")){
							String tipInfo;
							if("1".equals(detailsData.getType())){
								String gold = ArithmeticUtil.mulNormal(detailsData.getKe(),detailsData.getBuy_num());
								tipInfo = gold+"克黄金已转为即时提货产品";
							}else if("2".equals(detailsData.getType())){
								String silver = ArithmeticUtil.mulNormal(detailsData.getKe(),detailsData.getBuy_num());
								tipInfo = silver+"克白银已转为即时提货产品";
							}else{
								tipInfo = "网络异常，请退出后重试。";
							}
							showExFinish(activity,tipInfo,detailsData.getType());
						}else if(response.get("status").toString().equals("1002")){
							ToastUtils.showTips(activity, response.get("message").toString());
						}else if(response.get("status").toString().equals("1003")){
							CustomDialogUtils.exitCurrentState(activity);//退出当前登录
							WarnDialogUtils.showRemoteLogin(activity, response.get("message").toString());//提示登录
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// Any transport or parse failure shows a single centred retry toast.
					ToastHelper.showCenterToast("网络不给力，请重试。");
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}


		//转换成功提示框
		private void showExFinish(final Activity activity, final String tipsInfo, final String type) {
			final Dialog dg = new Dialog(activity, R.style.MyDialog);
			dg.setCancelable(false);
			View view_geren = View.inflate(activity,R.layout.dialog_twoline_info,null);
			TextView Tv_insurce=(TextView) view_geren.findViewById(R.id.info_insurce);
			Tv_insurce.setVisibility(View.GONE);
			TextView Tv_to_sell=(TextView) view_geren.findViewById(R.id.info_to_sell);
			Tv_to_sell.setText(tipsInfo);
			Button button_cancle=(Button) view_geren.findViewById(R.id.dialog_button_cancle);
			Button button_ok=(Button) view_geren.findViewById(R.id.dialog_button_ok);
			button_cancle.setVisibility(View.GONE);
			button_ok.setText("下一步");
			button_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dg.cancel();
					// Caches types before leaving, as the other exits do.
					CacheShare.putValue(OderDatailsActivity.this, "order", "order_type", types);
					//带上商品类型，跳转下一步界面
					Intent intentTop = new Intent();
					intentTop.putExtra("type", type);
					intentTop.setClass(activity, GoodsSellActivity.class);
					activity.startActivity(intentTop);
					// Finishes this details screen, so back from the sell screen does not return
					// here.
					finish();
				}
			});
			dg.setContentView(view_geren);
			dg.show();
		}

		//返回按键
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK){
				CacheShare.putValue(OderDatailsActivity.this, "order", "order_type", types);
			}
			return super.onKeyDown(keyCode, event);
		}


		//订单详情数据加载
			private void DataOrderDetails() {
				final AsyncHttpClient aHttpClient = new AsyncHttpClient();
				RequestParams POrderDetails = new RequestParams();
				POrderDetails.put("phone", phone);
				POrderDetails.put("uuid", orderData.getUuid());
				POrderDetails.put("type", types);
				POrderDetails.put("is_ding", orderData.getIs_ding());
				POrderDetails.put("versions", "5.30");

				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phone);
				params.put("uuid", orderData.getUuid());
				params.put("type", types);
				params.put("is_ding", orderData.getIs_ding());
				params.put("versions", "5.30");
				//生成key 和 拼参数
				String OrderDetailsinfo = ExampleUtil.formatUrlMap(params, true, true);
				POrderDetails.put("key", EncryDataUtils.encryData(OrderDetailsinfo, "GetMadeOrdeInfo"));
				aHttpClient.post("https://m.service.example/Main/GetMadeOrdeInfo", POrderDetails, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try{
							// Status "1001" with a non-empty data string is parsed by fastjson
							// into OrderData and sent to vHandler. "1001" with empty data does
							// nothing, and any other status shows the server message as a toast.
							if(response.get("status").toString().equals("1001")){
								if(!ExampleUtil.isEmpty(response.getString("data"))){
									OrderData details = JSON.parseObject(response.getString("data"), OrderData.class);
									// obtainMessage takes a Message from the shared pool instead
									// of allocating a new one.
									Message msg = vHandler.obtainMessage();
									msg.what = 0x00;
									msg.obj = details;
									vHandler.sendMessage(msg);
								}
								}else{
									ToastHelper.showCenterToast(response.get("message").toString());
								}
							}catch(JSONException e){
								e.printStackTrace();
							}
						}
					});

			}

		}
