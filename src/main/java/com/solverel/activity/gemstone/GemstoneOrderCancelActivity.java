/*
 * Lets the user cancel a gemstone order. The order arrives in the launching Intent and is shown on
 * screen. Cancellation reasons are fetched from the server into a single-choice list, and a submit
 * tap asks for the payment password before posting the cancellation. onCreate reads the login
 * phone and device id, fills the views and starts the reason request behind a progress dialog.
 * onResume separately loads the user record into userInfos, which the submit handler needs. The
 * dialog field is shared by both requests and reassigned for the submit, and each request's
 * callbacks cancel whatever dialog it holds at that moment.
 */
package com.solverel.activity.gemstone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.adapter.GemstoneUnlikeAdapter;
import com.solverel.entity.GemstOrderEntity;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.PayPwdInputDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 取消订单
 */
public class GemstoneOrderCancelActivity extends BasemActivity{
	
	private TextView btnSubmit;
	private LinearLayout btnBack;
	private ImageView gIcon;
	private TextView gName;
	private TextView gDesc;
	private TextView gPrice;
	
	private ListView listView;
	private EditText edtReason;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
	/**
	 * Order read from the "entry" extra; iniData dereferences it straight away, and its receiver
	 * phone and uuid are what the cancel request sends.
	 */
	private GemstOrderEntity entry;
	
	/**
	 * Reason strings in list order, replaced by the fixed-size list built from the server reply;
	 * the last position is treated as the free-text option.
	 */
	private List<String> datas = new ArrayList<String>();
	private GemstoneUnlikeAdapter adapter;
	
	/**
	 * Text of the tapped reason; when isOther is true, DataManipulationEmeralList overwrites it
	 * with the edit field's text at submit time.
	 */
	private String reason = "";
	private boolean isOther = false;
	
	/**
	 * Shared progress dialog: first the loading dialog for the reason list, then replaced by the
	 * one opened when a password is entered.
	 */
	private ProgressDialog dialog;
	
	/**
	 * Null until the lookup started in onResume delivers a user, and stays null if that lookup
	 * fails.
	 */
	private UserPrivate userInfos;
	private String phone;
	private String deviceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gemstone_order_cancel);

		//获取手机设备号和登录号
		logo l = new logo(this);
		// phone must be set here because onResume, which runs after onCreate, looks the user up by
		// it.
		phone = l.Login_phone();
		deviceId = l.getDeviceId(this);
		
		initView();
		iniData();
		setListener();
		
		// Cancelled from the reason request's onFailure or onFinish, so it stays up until that
		// request ends.
		dialog = ProgressDialog.show(this, "", "正在加载...");
		dialog.show();
		
		//获取数据
		getReasonForCancel();
	}
	
	/**
	 * 初始化基本信息
	 */
	private void initView() {

		btnBack = (LinearLayout) findViewById(R.id.btn_gemst_order_cancel_back);

		gIcon = (ImageView) findViewById(R.id.gemst_order_details_productpic);
		gName = (TextView) findViewById(R.id.gemst_order_details_pdtname);
		gDesc = (TextView) findViewById(R.id.gemstone_ordder_coments);
		gPrice = (TextView) findViewById(R.id.gemst_order_details_residuemony);

		listView = (ListView) findViewById(R.id.gemstone_unlike_reason);
		edtReason = (EditText) findViewById(R.id.edt_gemstone_order_as);
		
		btnSubmit = (TextView) findViewById(R.id.gemstone_order_btn_submit);
	}
	
	/**
	 * 初始化基本数据
	 */
	private void iniData() {

		//获取用户手机设备号和登录手机号
		logo l = new logo(this);
		l.getDeviceId(this);
		phone = l.Login_phone();
		
		//从前一个activity获取数据
		Intent intent = getIntent();
		// A missing extra leaves entry null, and the next lines would then throw.
		entry = (GemstOrderEntity) intent.getSerializableExtra("entry");
		
		//宝石相关信息
		gName.setText(entry.getEmerald_name());
		gDesc.setText(entry.getEmerald_desc());
		gPrice.setText("￥ " + entry.getEmerald_money_desc());
		
		//加载图片
		if(!ExampleUtil.isEmpty(entry.getEmerald_url_pic_list())){
			
			imageLoader.displayImage(entry.getEmerald_url_pic_list(), gIcon, options);
		}
	}
	
	/**
	 * 设置监听事件
	 */
	private void setListener() {
		
		//设置监听
		btnBack.setOnClickListener(new MyOnClickListener());
		btnSubmit.setOnClickListener(new MyOnClickListener());
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The list only has rows once getReasonForCancel has set an adapter, so adapter is
				// non-null whenever this runs.
				adapter.setItemChecked(position);
				//获取取消原因
				reason = datas.get(position);

				// With four reasons, positions 0 to 2 hide the edit field and position 3 shows it
				// and sets isOther.
				if (position == datas.size()-1) {
					isOther = true;
					edtReason.setVisibility(View.VISIBLE);
				} else {
					isOther = false;
					edtReason.setVisibility(View.GONE);
				}
			}
		});
	}
	
	class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
				case R.id.btn_gemst_order_cancel_back:
					finish();
					break;
				case R.id.gemstone_order_btn_submit:
					// userInfos comes from the lookup started in onResume. While it is null, this
					// tap opens no dialog and leaves the button enabled.
					if (userInfos != null) {
						// The button is disabled to block repeated taps. It is enabled again in
						// showDefineDialog, after the password tip, and in the request's onFinish.
						btnSubmit.setEnabled(false);
						if (userInfos.getPayPwdStatus()==true){
							showDefineDialog();
						}else{
							WarnDialogUtils.showTipsForPwd(GemstoneOrderCancelActivity.this);
							btnSubmit.setEnabled(true);
						}
					}
					break;
			}
		}
	}
	
	/**
	 * 提交数据
	 * @param pwd
	 */
	protected void DataManipulationEmeralList(String pwd) {
		
		// With the last reason chosen, the typed text is sent even if it is empty.
		reason = isOther ? edtReason.getText().toString() : reason;

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("payPwd", pwd);
		params.put("versions", "5.30");
		params.put("phone", entry.getPhone_shouhuo());
		params.put("orderId", entry.getUuid());
		params.put("cancelReason", reason);
		params.put("deviceId", deviceId);

		// The map repeats every field put into params, because the key value is built from it; a
		// field added to one and not the other is not covered by the key.
		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", "5.30");
		map.put("phone", entry.getPhone_shouhuo());
		map.put("orderId", entry.getUuid());
		map.put("cancelReason", reason);
		map.put("payPwd", pwd);
		map.put("deviceId", deviceId);

		String parms = ExampleUtil.formatUrlMap(map, true, true);
		// The key is the formatted map encrypted with the endpoint name, "cancelReserve" here and
		// "cancelReason" in getReasonForCancel.
		params.put("key", EncryDataUtils.encryData(parms, "cancelReserve"));
		client.post("https://m.shop.example/Jewellery/cancelReserve",params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				
				try {
					
					if (dialog != null) {
						dialog.cancel();
					}
					
					// Only "1001" leaves the page; "1002" shows the server message, and "1003"
					// exits the current state and shows a tips dialog. Any other status does
					// nothing beyond onFinish.
					if (response.get("status").toString().equals("1001")) {

						//关闭当前页面以外的所有activity
						AppManager.getInstance().finishOtherActivity(GemstoneOrderCancelActivity.class);
						ToastHelper.showCenterToast("订单取消成功");

						//跳转回主页面
						Intent intent = new Intent(GemstoneOrderCancelActivity.this,MainActivity.class);
						intent.putExtra("in", "in");
						intent.putExtra("sell", "sell");
						startActivity(intent);
						finish();
						
					} else if(response.get("status").toString().equals("1002")){
						ToastUtils.showTips(GemstoneOrderCancelActivity.this, response.get("message").toString());
					} else if(response.get("status").toString().equals("1003")){
						CustomDialogUtils.exitCurrentState(GemstoneOrderCancelActivity.this);
						// showTips sends the user to MainActivity only when its OK button is
						// pressed.
						showTips(response.get("message").toString());
					}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			// onFinish runs after success or failure, so the submit button is re-enabled and the
			// dialog cancelled on either path.
			public void onFinish() {
				super.onFinish();
				try {
					btnSubmit.setEnabled(true);
					if (dialog != null) {
						dialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
	}
	
	/**
	 * 获取取消订单原因
	 */
	protected void getReasonForCancel() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("versions", "5.30");

		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", "5.30");
		String parms = ExampleUtil.formatUrlMap(map, true, true);
		params.put("key", EncryDataUtils.encryData(parms, "cancelReason"));

		client.post("https://m.shop.example/Jewellery/cancelReason", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {

					if (response.get("status").toString().equals("1001")) {
						// The JSON array text is stripped of brackets and quotes and split on
						// commas; a reply ["A","B","Other"] becomes three rows: A, B, Other.
						String data = response.get("data").toString().replace("[", "").replace("]", "");
						String[] option = data.replace("\"", "").split(",");

						//设置给List
						datas = Arrays.asList(option);
						//适配器数据添加
						adapter = new GemstoneUnlikeAdapter(GemstoneOrderCancelActivity.this, datas);
						listView.setAdapter(adapter);

					}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// onFinish cancels the dialog again as well; calling cancel on a dialog already
				// dismissed is harmless.
				if (dialog != null) {
					dialog.cancel();
				}
			}
			
			public void onFinish() {
				super.onFinish();
				try {
					if (dialog != null) {
						dialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//判断用户是否已经设置密码
		DataManipulationCollection();
	}
	
	/*
	 * 判断用户密码和基本数据
	 */
	private void DataManipulationCollection() {
		
		CommonInterface commonInterface = new CommonInterface(this);
		// The listener only stores the user, and its onFinish and onFailure do nothing, so a
		// failed lookup keeps the previous userInfos.
		commonInterface.userNetInfo(phone);
		commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
			
			public void setUserInfoListener(UserPrivate userInfo) {
				
				userInfos = userInfo;
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(String status) {
				
			}
		});
	}
	
	/**
	 * 密码弹框
	 */
	private void showDefineDialog() {
		
		// Re-enabled before the password dialog opens, so dismissing that dialog without input
		// still leaves the button usable.
		btnSubmit.setEnabled(true);
		
		//输入密码
		PayPwdInputDialog payPwdInputDialog = new PayPwdInputDialog(this);
		payPwdInputDialog.showInputDialog();
		payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
			
			@Override
			public void onInPutFinish(String pwd) {
				
				// The field is reassigned here so that DataManipulationEmeralList's callbacks
				// cancel this dialog rather than the loading one.
				dialog = ProgressDialog.show(GemstoneOrderCancelActivity.this, "", "正在加载...");
				DataManipulationEmeralList(pwd);
			}
		});
	}
	
	/**
	 * 异常提示
	 * @param string
	 */
	protected void showTips(String string) {
		// Local dialog shadows the progress dialog field; it cannot be cancelled by back or an
		// outside touch, so OK is the only exit.
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		View view = View.inflate(this, R.layout.custom_dialog_tips, null);
		TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
		tvTips.setText(string);
		
		Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GemstoneOrderCancelActivity.this, MainActivity.class);
				startActivity(intent);
				// Every tracked activity is finished after MainActivity is started, leaving
				// MainActivity as the new screen.
				AppManager.getInstance().finishAllActivity();
				dialog.cancel();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}
	
}
