/*
 * Runs checkout for one gemstone product passed in the "module" extra, where the user picks store
 * pickup (ti_type "1") or mail delivery (ti_type "2"). On start it loads the default coupon and
 * the saved address, and onResume loads account info; changeLay turns the held coupon into
 * realMoney, the amount compared with the balance and posted. Submitting checks the delivery
 * choice, balance and pay-password status, and mail orders first upload the user's photo through
 * DataReceiver_for_pic. showDefineDialog then takes the pay password and DataManipulationUp posts
 * the signed order. Child screens report stores, coupons and addresses back through result codes
 * in onActivityResult.
 */
package com.solverel.activity.gemstone;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MailAddressListActivity;
import com.solverel.activity.MainActivity;
import com.solverel.activity.couponbean.AvailableCouponsView;
import com.solverel.entity.Address;
import com.solverel.entity.GemstoneEntry;
import com.solverel.entity.UserCoupon;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.UploadFileService;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.DialogUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.UserInfoUtil;
import com.solverel.utility.logo;
import com.solverel.view.PayPwdInputDialog;
import com.solverel.view.SelectPicForPicPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BoughtGemstoneActivity extends BasemActivity{

	private	RadioGroup rgPro;
	private LinearLayout llPhysical,llMail,gemstStore,llPhyUser;
	private ImageView proIcon,userPhoto;
	private TextView proNick,proSpec,proValue,proShop,proBoughter,
	proBoughterPhone,proMoney,btnSubmit,tvUserInfo,tvUserAddress,
	balance,couponCount,isShowFlod,flodInfo,preCharge;
	private LinearLayout btnBack;
	private SelectPicForPicPopupWindow menuWindow;
	/**
	 * Must equal the 208 that BoughtGemstoneActivity$$PermissionProxy switches on, or grant and
	 * denial never reach requestSdcardSuccess and requestSdcardFailed.
	 */
	private  static final int REQUECT_CODE_SDCARD = 208;

	private ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * Product images decode as RGB_565, skip the memory cache, and show the default gemstone
	 * drawable for an empty URL.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageForEmptyUri(R.drawable.genstone_defought)
	.cacheInMemory(false)
	.build();
	/**
	 * Starts as the launching intent, whose extras onResume rereads; the address-list click
	 * replaces it with an intent that has no extras.
	 */
	private Intent intent;
	private GemstoneEntry entry;
	/**
	 * "0" until a radio button is picked, then "1" for pickup or "2" for mail; submit, hindShow
	 * and DataManipulationUp all branch on it.
	 */
	private String ti_type = "0";
	private ProgressDialog dialog;
	private String userName,userPhone,deviceId,uid;
	/**
	 * Amount after the coupon, set by changeLay or the coupon callback; it stays null until the
	 * coupon request succeeds, and both submit paths compare the balance against it.
	 */
	String realMoney;
	private UserPrivate userInfos;
	private String storeId;
	private String storeName;
	private String name;
	private String picPath;
	private String mailAddress = "";
	private String mailId = "";
	private String pic;
	private LinearLayout takePhoto;
	private Bitmap bitmap;
	private String newPicPath;
	private logo loginInfo;
	private RelativeLayout couponLay;
	private UserCoupon coupon;
	private UserCoupon userCoupon;
	/**
	 * Set when the coupon request leaves the full price in place, so that onResume repeats the
	 * request.
	 */
	private boolean isRefresh = false;
	private String maskNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bought_gemstone);
		intent = getIntent();
		initView();
		initData();
		setListener();
	}
	//初始化View
	private void initView() {
		rgPro = (RadioGroup) findViewById(R.id.rg_way_of_buy_product);

		llPhysical = (LinearLayout) findViewById(R.id.order_by_phyic_buy_store);
		llPhyUser = (LinearLayout) findViewById(R.id.user_info_lay);
		llMail = (LinearLayout) findViewById(R.id.order_by_buy_mail);

		proIcon = (ImageView) findViewById(R.id.emerald_buy_url_pic_list);
		proNick = (TextView) findViewById(R.id.emerald_buy_product_name);
		proSpec = (TextView) findViewById(R.id.emerald_buy_specification);
		proValue = (TextView) findViewById(R.id.emerald_buy_money_value);
		proShop = (TextView) findViewById(R.id.gemstone_buy_shop);
		proBoughter = (TextView) findViewById(R.id.gemstone_bought_buy_user);
		proBoughterPhone = (TextView) findViewById(R.id.pro_boughter_buy_phone);
		proMoney = (TextView) findViewById(R.id.gemstone_pro_buy_money);
		btnSubmit = (TextView) findViewById(R.id.btn_pro_bought_buy_submit);
		tvUserInfo = (TextView) findViewById(R.id.gemstone_user_buy_info);
		tvUserAddress = (TextView) findViewById(R.id.gemstone_user_buy_address);
		btnBack = (LinearLayout) findViewById(R.id.btn_gemstone_boguht_back);
		userPhoto = (ImageView) findViewById(R.id.btn_edit_mail_img);
		takePhoto = (LinearLayout) findViewById(R.id.btn_edit_mail_ll_photo);
		gemstStore = (LinearLayout) findViewById(R.id.order_by_phyic_storechoose);
		balance = (TextView) findViewById(R.id.gemstone_pro_buy_balance);
		couponLay = (RelativeLayout) findViewById(R.id.gemston_user_coupon);
		isShowFlod =   (TextView) findViewById(R.id.after_floding);
		flodInfo = (TextView) findViewById(R.id.gemston_determine_coupon);
		couponCount = (TextView) findViewById(R.id.gemston_count_coupon);
		preCharge =  (TextView) findViewById(R.id.gemstone_pro_buy_charge);
	}
	//初始化数据
	private void initData() {
		loginInfo = new logo(BoughtGemstoneActivity.this);
		userName = loginInfo.Login_userName();
		userPhone = loginInfo.Login_phone();
		deviceId =	loginInfo.getDeviceId(BoughtGemstoneActivity.this);
		uid = loginInfo.Login_();
		// Needs a phone of at least seven characters: an 11-character number keeps characters 0-2
		// and 7-10, giving three characters, ****, then four; a shorter value throws.
		String userNumber = userPhone.substring(0,3);
		maskNumber = userNumber + "****" + userPhone.substring(7,userPhone.length());
		// entry must be non-null, since the coupon request and the fields below read it;
		// userCoupon is null when no coupon was preselected.
		entry = (GemstoneEntry) intent.getSerializableExtra("module");
		userCoupon = (UserCoupon) intent.getSerializableExtra("coupon");

		//优惠劵网络请求
		DataManipulationCouponNumber();
		//获取收货地址
		DataManipulationRefreshAddress();

		// Stays empty until a store is picked; it is posted as id_shop for pickup orders.
		storeId = "";
         
		proNick.setText(entry.getEmerald_name());
		proSpec.setText(entry.getEmerald_desc());
		proValue.setText(entry.getEmerald_money_desc());

		// Shows the login name and masked phone until an address response replaces the name.
		tvUserInfo.setText(userName+"    "+maskNumber);
		proBoughter.setText(userName);
		proBoughterPhone.setText(userPhone);
		//商品图片
		imageLoader.displayImage(entry.getEmerald_url_pic_list(), proIcon, options);
	}
	//点击事件
	private void setListener() {
		MyClickListener mClickListener = new MyClickListener();
		llMail.setOnClickListener(mClickListener);
		btnBack.setOnClickListener(mClickListener);
		btnSubmit.setOnClickListener(mClickListener);
		couponLay.setOnClickListener(mClickListener);
		rgPro.setOnCheckedChangeListener(new MyCheckedListener());
		takePhoto.setOnClickListener(mClickListener);
		gemstStore.setOnClickListener(mClickListener);
		preCharge.setOnClickListener(mClickListener);
	}
	class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_gemstone_boguht_back:
				finish();
				break;
			//点开优惠券
			case R.id.gemston_user_coupon:
			    // Uses product type "4", the same as DataManipulationCouponNumber;
			    // onActivityResult changes the coupon for result codes 400 and 600.
			    Intent inCoupon = new Intent();
			    inCoupon.setClass(BoughtGemstoneActivity.this, AvailableCouponsView.class);
			    inCoupon.putExtra("product_id", entry.getEmerald_uuid());
			    inCoupon.putExtra("coupon", userCoupon);
			    inCoupon.putExtra("product_type", "4");
			    inCoupon.putExtra("ke", "");
				startActivityForResult(inCoupon, 200);
				break;
			//跳转到线下自提
			case R.id.order_by_phyic_storechoose:
				// Sends the current store id and ti_type; onActivityResult reads storeid and
				// storename when the result code is 500.
				Intent intents = new Intent();
				intents.putExtra("store_id", storeId);
				intents.putExtra("ti_type", ti_type);
				intents.setClass(BoughtGemstoneActivity.this, GemsStoreActivity.class);
				startActivityForResult(intents, 200);
				break;
			case R.id.gemstone_pro_buy_charge:
				UserInfoUtil.toCharge(BoughtGemstoneActivity.this,"1","1",false);
				break;
			//跳转到地址列表
			case R.id.order_by_buy_mail:
				// Cleared before intent is replaced, so onResume does not reread module and coupon
				// extras from the new intent, which has none.
				isRefresh = false;
				intent = new Intent(BoughtGemstoneActivity.this,MailAddressListActivity.class);
				startActivityForResult(intent, 200);
				break;

            //提交订单
			case R.id.btn_pro_bought_buy_submit:
				//提货方式“自提”
				if("1".equals(ti_type)){
					// If account info is missing the request is started, but the checks below act
					// only when userInfos is already non-null at this point.
					if(userInfos==null)
						DataManipulationCollection();
					// Shop text still equal to the gemston_store string means no store was chosen.
					// Otherwise a failed balance comparison opens recharge, a set pay password
					// opens the password dialog, and an unset one shows the set-password tip.
					if(getResources().getString(R.string.gemston_store).equals(proShop.getText().toString()))
						ToastUtils.showTips(BoughtGemstoneActivity.this,"请选择提货店铺！");
						else if(userInfos!=null)
						if(ArithmeticUtil.strcompareTo2(userInfos.getMoney(), realMoney))
						if(userInfos.getPayPwdStatus())
							showDefineDialog();
						else{
							WarnDialogUtils.showTipsForPwd(BoughtGemstoneActivity.this);
						}else{
							jumpTo("账户余额不足，请充值");
						}
				}else if("2".equals(ti_type)){//邮寄购买	
					//没有添加收货地址
					if(ExampleUtil.isEmpty(mailId)){
						ToastUtils.showTips(BoughtGemstoneActivity.this,"请添加收货地址！");
					}else if(newPicPath==null){//没有照片
						ToastUtils.showTips(BoughtGemstoneActivity.this,"请上传本人照片！");
					}else if(userInfos!=null){//非网络异常下
						if(ArithmeticUtil.strcompareTo2(userInfos.getMoney(), realMoney))
							if(userInfos.getPayPwdStatus()){
								btnSubmit.setEnabled(false);
								btnSubmit.setText("正在操作……");
								// If starting the upload throws, the button is restored so the
								// user can try again.
								try {
									DataReceiver_for_pic();
								} catch (Exception e) {
									e.printStackTrace();
									btnSubmit.setText("立即下单");
									btnSubmit.setEnabled(true);
								}
							}
						else{
							WarnDialogUtils.showTipsForPwd(BoughtGemstoneActivity.this);
						}else{
							jumpTo("账户余额不足，请充值");
						}
					}
					
				}else if("0".equals(ti_type)){//没有选择提货方式
					ToastUtils.showTips(BoughtGemstoneActivity.this,"请选择配送方式！");
				}
				break;
			case R.id.btn_edit_mail_ll_photo:
				// Popup clicks go to itemsOnClick, which acts only on btn_take_photo.
				menuWindow = new SelectPicForPicPopupWindow(BoughtGemstoneActivity.this, itemsOnClick);
				menuWindow.showAtLocation(btnSubmit, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			default:
				break;
			}
		}
	}
   protected void showDefineDialog() {
	   // Restores the submit button disabled by the mail path; DataManipulationUp runs only after
	   // the password is entered, behind a progress dialog that its onFinish dismisses.
	   btnSubmit.setText("立即下单");
		btnSubmit.setEnabled(true);
		PayPwdInputDialog payPwdInputDialog = new PayPwdInputDialog(
				BoughtGemstoneActivity.this);
		payPwdInputDialog.showInputDialog();
		payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
			@Override
			public void onInPutFinish(String pwd) {
				dialog = ProgressDialog.show(BoughtGemstoneActivity.this, "","正在加载...");
				DataManipulationUp(pwd);
			}
		});
	}
	/**
	 * 跳转到相应的界面充值
	 * @param predict
	 */
	protected void jumpTo(String predict) {
		// Reached when the balance comparison fails; the message goes to
		// UserInfoUtil.manilationRecharge.
		UserInfoUtil.manilationRecharge(BoughtGemstoneActivity.this,predict);
	}
	
	/**
	 * 和服务器进行通信
	 * @param conPwd
	 */
	protected void DataManipulationUp(String conPwd) {	
		// The order fields are built twice: map is turned into a string by
		// ExampleUtil.formatUrlMap and signed into key, while params is what gets posted.
		AsyncHttpClient client = new AsyncHttpClient();
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("versions", "5.30");
		map.put("deviceId", deviceId);
		map.put("pwd", conPwd);
		map.put("phone", userPhone);
		map.put("operationType", "1");
		map.put("emerald_id", entry.getEmerald_uuid());
		// id_shop is the picked store for pickup and the product's own shop for mail.
		if("1".equals(ti_type))
		map.put("id_shop", storeId);
		else if("2".equals(ti_type)){
			map.put("id_shop", entry.getEmerald_shop_id());
		}
		map.put("tiType", ti_type);
		map.put("money", realMoney);	
		String url = ExampleUtil.formatUrlMap(map,false, false);
		
		RequestParams params = new RequestParams();
		
		params.put("versions","5.30");
		params.put("deviceId", deviceId);
		params.put("pwd",conPwd);
		params.put("phone",userPhone);
		params.put("operationType", "1");
		params.put("emerald_id", entry.getEmerald_uuid());
		// Shared fields must match the map above, because key is derived from the map; pic_url,
		// address_youji and couponId go only into params and stay outside the signed string.
		if("1".equals(ti_type))
		params.put("id_shop", storeId);
		else if("2".equals(ti_type)){
			params.put("id_shop", entry.getEmerald_shop_id());
		}
		params.put("tiType", ti_type);
		params.put("money",realMoney);
		if("2".equals(ti_type)){
		params.put("pic_url", pic);
		params.put("address_youji", mailAddress);
		}
		// Sent whenever a coupon is held, whether the user chose it or it was adopted from the
		// default-coupon response.
		if(userCoupon!=null)
		params.put("couponId", userCoupon.getUser_coupon_uuid());

		String encryData = EncryDataUtils.encryData(url, "ReserveOrPurchase");
		params.put("key", encryData);
		client.post("https://shop.example/Jewellery/ReserveOrPurchase", params,
						new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Status 1001 opens SubscribeSuccessActivity with the paid amount and
							// closes checkout; 1002 toasts the server message; 1003 calls
							// CustomDialogUtils.exitCurrentState and shows the message in a
							// blocking dialog; other statuses do nothing, and a missing field is
							// only logged.
							if(response.get("status").toString().equals("1001")){
								Intent intent = new Intent(BoughtGemstoneActivity.this,SubscribeSuccessActivity.class);
								intent.putExtra("buytype", "2");
								intent.putExtra("prePay", realMoney);
								startActivity(intent);
								finish();
							}else if(response.get("status").toString().equals("1002")){
								ToastHelper.showCenterToast(response.get("message").toString());
							}else if(response.get("status").toString().equals("1003")){
								CustomDialogUtils.exitCurrentState(BoughtGemstoneActivity.this);
								showTips(response.get("message").toString());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// The toast says processing may be uncertain and asks the user to wait one
						// to two minutes before trying again.
						ToastHelper.showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success and failure alike, so the progress dialog closes
						// either way.
						if(dialog!=null){
							dialog.dismiss();
						}
					}
			});
		}
		/**
		 * 提示对话框
		 * @param string
		 */
		protected void showTips(String string) {
			// 创建对话框
			final Dialog dialog = new Dialog(BoughtGemstoneActivity.this,R.style.MyDialog);
			// 不可取消
			dialog.setCancelable(false);
			// 填充对话框的布局
			View passwordDialogView = View.inflate(BoughtGemstoneActivity.this,R.layout.custom_dialog_tips, null);
			// 初始化控件
			TextView tvTips = (TextView) passwordDialogView.findViewById(R.id.info_to_customer);
			tvTips.setText(string);
			// The dialog cannot be cancelled, so OK is the only way out: it calls
			// AppManager.finishOtherActivity for this class, opens MainActivity and finishes this
			// activity.
			Button btnok = (Button) passwordDialogView.findViewById(R.id.dialog_button_ok);
			// 确定点击事件
			btnok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppManager.getInstance().finishOtherActivity(BoughtGemstoneActivity.class);
						Intent intent = new Intent(BoughtGemstoneActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
						dialog.cancel();
					}
				});
			dialog.setContentView(passwordDialogView);
			// 显示对话框
			dialog.show();
		}
	/**
	 * 获取邮寄地址信息
	 */
	private void DataManipulationRefreshAddress() {
		// A response with a non-empty id fills mailAddress and mailId; an empty result or a
		// failure shows the add-address prompt and clears mailId, which blocks mail submission.
		CommonInterface commonInterface = new CommonInterface(this);
		commonInterface.setOnRecevieAddressListener(new CommonInterface.OnRecevieAddressListener() {
			@Override
			public void onSuccess(String response) {
				Address address = JSON.parseObject(response, Address.class);
				if(address!=null&&!ExampleUtil.isEmpty(address.getId())){
				tvUserInfo.setVisibility(View.VISIBLE);
				tvUserAddress.setTextColor(Color.parseColor("#333333"));
				tvUserAddress.setGravity(Gravity.CENTER_VERTICAL);
				mailAddress = address.getAddress();
				mailId = address.getId();
				// Without a name, tvUserInfo keeps the login name set in initData.
				if(!ExampleUtil.isEmpty(address.getName()))
				tvUserInfo.setText(address.getName() + "    "+maskNumber);
				tvUserAddress.setText(mailAddress);
				}else{
					tvUserInfo.setVisibility(View.GONE);
					tvUserAddress.setText("点击添加地址");
					tvUserAddress.setTextColor(Color.parseColor("#FF5D38"));
					tvUserAddress.setGravity(Gravity.CENTER);
					mailId = "";
				}
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(String statusCode, String errorResponse) {
				tvUserInfo.setVisibility(View.GONE);
				tvUserAddress.setText("点击添加地址");
				tvUserAddress.setTextColor(Color.parseColor("#FF5D38"));
				tvUserAddress.setGravity(Gravity.CENTER);
				mailId = "";
			}
		});
		commonInterface.manipulationReceiveAddress(uid, userPhone);
	}
	
	//拍照菜单点击事件
		private View.OnClickListener itemsOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before any item runs, so other items only dismiss it.
				menuWindow.dismiss();
				switch (v.getId()) {
				case R.id.btn_take_photo:
					takephoto();
					break;
				default:
					break;
				}
			}
		};
		/**
		 * 拍摄本人照片
		 */
		protected void takephoto() {
			// Storage and camera are requested together under code 208; MPermissions reports the
			// outcome through the two annotated methods below.
			MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			// Forwarding to MPermissions is what reaches the annotated grant and deny methods
			// through the permission proxy.
			MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

		@PermissionGrant(REQUECT_CODE_SDCARD)
		public void requestSdcardSuccess() {
			// takePhoto returns the file name at index 0 and the path at index 1; onActivityResult
			// needs both when a RESULT_OK result arrives.
			String[]	result = DialogUtil.takePhoto(BoughtGemstoneActivity.this);
			name = result[0];
			picPath = result[1];
		}

		@PermissionDenied(REQUECT_CODE_SDCARD)
		public void requestSdcardFailed() {
			ToastHelper.showCenterToast("未授予权限，不能使用此功能！");
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Codes 500, 400 and 300 read extras, so data must be non-null for them.
			if(resultCode==500){
				storeId = data.getStringExtra("storeid");
				storeName = data.getStringExtra("storename");
				// Passing the current ti_type shows the new store name only while pickup is
				// selected.
				hindShow(ti_type);
			}else if(resultCode==400){
				// A null coupon extra resets to the full price, as code 600 does.
				userCoupon = (UserCoupon) data.getSerializableExtra("coupon");
				if(userCoupon!=null)
				changeLay(userCoupon.getZhekou_desc(),userCoupon.getTemp());
				else
					changeLay("未使用","0");
			}else if(resultCode==600){
				// Dropping the coupon also cancels any pending coupon refresh in onResume.
				isRefresh = false;
				userCoupon = null;
				changeLay("未使用","0");
			}
			else if(resultCode == 300){
				Address addressGms = (Address) data.getSerializableExtra("mail_address");
				if(addressGms!=null){
			  tvUserInfo.setVisibility(View.VISIBLE);
			  tvUserAddress.setTextColor(Color.parseColor("#333333"));
			  tvUserAddress.setGravity(Gravity.CENTER_VERTICAL);
			  mailAddress = addressGms.getAddress();
			  mailId = addressGms.getId();
			  // This local mask hides the maskNumber field, which keeps the login-phone mask; the
			  // address phone needs at least seven characters.
			  String maskNumber = addressGms.getDianhua().substring(0,3) + "****" + addressGms.getDianhua().substring(7,addressGms.getDianhua().length());
			  tvUserInfo.setText(addressGms.getName() + "    "+maskNumber);
			  tvUserAddress.setText(mailAddress);
				}
		       }
			// Checked apart from the codes above, so any child returning RESULT_OK reaches it; it
			// needs name and picPath from requestSdcardSuccess, and newPicPath set here is what
			// the mail path requires.
			if (resultCode == RESULT_OK) {
				bitmap = DialogUtil.getBitmap(data, picPath);
				newPicPath = DialogUtil.saveBitmapFromCamera(bitmap,name.replace(".jpg", ""));
			  	userPhoto.setImageBitmap(bitmap);
			}
		}
		class MyCheckedListener implements RadioGroup.OnCheckedChangeListener{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			// These are the only places that change ti_type; hindShow then swaps the pickup and
			// mail sections.
			switch(checkedId){
			case R.id.btn_way_of_physic_store:
				ti_type = "1";
				hindShow(ti_type);
				break;
			case R.id.btn_way_of_buy_mail:
				ti_type = "2";
				hindShow(ti_type);
			    break;
			}
			}
		}
   
   /**点击radioBtn进行不同的操作**/
  private void hindShow(String ti_type) {
    // An empty product category skips the whole if-else below, so nothing changes; the parameter
    // hides the field of the same name.
    if(!ExampleUtil.isEmpty(entry.getEmerald_category()))
	if("1".equals(ti_type)){
		llPhysical.setVisibility(View.VISIBLE);
		llPhyUser.setVisibility(View.VISIBLE);
		llMail.setVisibility(View.GONE);
		// proShop keeps the gemston_store text until a store name arrives, which is how submit
		// detects that no store was picked.
		if(!ExampleUtil.isEmpty(storeName))
		proShop.setText(storeName);
	}else if("2".equals(ti_type)){
		llPhysical.setVisibility(View.GONE);
		llPhyUser.setVisibility(View.GONE);
		llMail.setVisibility(View.VISIBLE);
	}
}
   /** 上传照片，成功后弹出支付密码框**/
   private void DataReceiver_for_pic() {
		// On success the response is stored in pic for pic_url and the password dialog opens
		// through runOnUiThread; on failure the error is toasted and the submit button restored.
		UploadFileService.OnUploadFileListener re= new UploadFileService.OnUploadFileListener() {
			@Override
			public void onUploadSuccess(String response) {
				try {
					 pic=response;  
					 runOnUiThread(new Runnable() {
						 @Override
						 public void run() {
							 showDefineDialog();							 
						 }
					 });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			 @Override
			 public void onUploadFailure(String statusCode,String errorResponse) {
				 ToastHelper.showCenterToast(errorResponse);
				 runOnUiThread(new Runnable() {
					 @Override
					 public void run() {
						 btnSubmit.setText("立即下单");
						 btnSubmit.setEnabled(true);
					 }
				 });
			 } 
		 };  
		 // The service gets the user id, newPicPath, type "2" and the listener above; the instance
		 // is not kept.
		 UploadFileService uploadFileService = new UploadFileService(UploadFileService.getParamInstance(this, uid, newPicPath, "2"),re);
	}
   
   /**获取用户信息**/
   private void DataManipulationCollection() {
  	 // The callback stores userInfos for the submit checks and shows the balance; onFinish and
  	 // onFailure do nothing, so a failure leaves userInfos as it was.
  	 CommonInterface commonInterface = new CommonInterface(this);
      	commonInterface.userNetInfo(userPhone);
      	commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
  		
          @Override
          public void setUserInfoListener(UserPrivate users) {
          	userInfos = users;
          	balance.setText(userInfos.getMoney());
          }
  		
  		@Override
  		public void onFinish() {
  			
  		}
  		
  		@Override
  		public void onFailure(String errorResponse) {
  		
  		}
  	});

     }
   /**获取优惠券**/
   protected void DataManipulationCouponNumber(){
	   CommonInterface commonInterface = new CommonInterface(this);
	   // The response holds able, the usable count shown in couponCount, and Coupon, parsed into
	   // coupon.
	   commonInterface.payOrderDefaultCoupon(uid, "", entry.getEmerald_uuid(), "4");
	   commonInterface.setOnPayOrderCouponListener(new CommonInterface.OnPayOrderCouponListener() {
		@Override
		public void onSuccess(String response) {
			JSONObject object;
			try {
				object = new JSONObject(response);
				couponCount.setText(object.get("able") + "张可用");
				coupon = JSON.parseObject(object.get("Coupon").toString(), UserCoupon.class);	
				// With no coupon held, a returned coupon is adopted: able above zero applies its
				// discount, otherwise the full price is charged and isRefresh set, though
				// userCoupon still holds it and DataManipulationUp sends its id. No returned
				// coupon means full price and isRefresh set.
				if(userCoupon==null)
					if(coupon!=null){
						userCoupon = coupon;
						isShowFlod.setVisibility(View.GONE);
						if(Integer.valueOf(object.get("able").toString())>0)
							changeLay(coupon.getZhekou_desc(),userCoupon.getTemp());
						else{
							isRefresh = true;
							realMoney = entry.getEmerald_money_desc();
							proMoney.setText("￥"+realMoney);
						}
					}else{
						isRefresh = true;
						changeLay("未使用","0");
					}
				else{
					// A held coupon is reapplied; changeLay hides this marker again when the
					// coupon's temp is "0".
					isShowFlod.setVisibility(View.VISIBLE);
					changeLay(userCoupon.getZhekou_desc(),userCoupon.getTemp());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		@Override
		public void onFinish() {
		}
		
		@Override
		public void onFailure(String statusCode, String errorResponse) {
		}
	   });
   }
   @Override
	protected void onResume() {
	   super.onResume();
	   userName = loginInfo.Login_userName();
	   proBoughter.setText(userName);
	   // onResume also runs right after onCreate, so account info loads on first display and on
	   // every return; the coupon request repeats only when isRefresh is set.
	   if(isRefresh){
		   entry = (GemstoneEntry) intent.getSerializableExtra("module");
		   userCoupon = (UserCoupon) intent.getSerializableExtra("coupon");
		   DataManipulationCouponNumber();
	   }
	   DataManipulationCollection();
	 }
   @Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the photo bitmap, after which it cannot be drawn.
		if(bitmap!=null&&!bitmap.isRecycled())
			bitmap.recycle();
		isRefresh = false;
		// Writes "x" under isShow in the default preferences on every destroy.
		SharedPreferences pfs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pfs.edit();
		editor.putString("isShow", "x");
		editor.apply();
	}
   /**变更显示**/
   private void changeLay( String str,String temp){
	   // temp "0" means full price and hides the marker; any other temp goes with the price into
	   // ArithmeticUtil.mulStr with argument 2, and that result is both shown and charged.
	   flodInfo.setText(str);
	   if("0".equals(temp)){
		   proMoney.setText("￥"+entry.getEmerald_money_desc());
		   realMoney = entry.getEmerald_money_desc();
		   isShowFlod.setVisibility(View.GONE);
	   }else{
			String string = ArithmeticUtil.mulStr(entry.getEmerald_money_desc(), temp, 2);
			proMoney.setText("￥" + string);
			realMoney = string;
			isShowFlod.setVisibility(View.VISIBLE);
	   }
   }
}
