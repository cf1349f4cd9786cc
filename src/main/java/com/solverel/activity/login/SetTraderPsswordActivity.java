/*
 * Collects a six-digit pay password twice, checks that the two entries match, and posts the
 * password to the payPwd endpoint together with a key derived from the same parameters. An icon
 * beside each field appears only while the field holds exactly six characters, and the confirm
 * icon shows whether the entries match. The server status decides whether the screen leaves, shows
 * a message, or runs the remote-login flow. The back row, the back key and a successful save all
 * leave through backTo, which picks a destination from the destroy and security extras read in
 * onCreate.
 */
package com.solverel.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:设置交易密码
 * 
 */
public class SetTraderPsswordActivity extends BasemActivity {

	private String uid;
	private String phone;
	private String deviceId;
	private EditText etTraderPwd;// 交易密码
	private EditText etTraderPwdConfiger;// 交易密码确认
	private Button btnConfigram;// 确认
	/**
	 * A non-empty value makes backTo close the other activities and restart MainActivity.
	 */
	private String destroy = null;
	private String security = null;//安全中心传递进来的值，用来再操作完成以后，直接结束当前页面
	private ImageView ivEye;// 眼睛是否有
	private ImageView ivConfigEye;// 确认眼睛
	/**
	 * true means the first field is currently masked, so the first eye tap reveals it.
	 */
	private boolean isShow = true;//默认输入的密码都是不可见

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_traderpwd);
		logo logoUtil = new logo(this);
		uid = logoUtil.Login_();
		phone = logoUtil.Login_phone();
		Intent intent = getIntent();
		destroy = intent.getStringExtra("destroy");
		security = intent.getStringExtra("security");
		//控件的创建
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.activity_set_traders_password_back);
		etTraderPwd = (EditText) findViewById(R.id.activity_set_traders_password_pwd);
		etTraderPwdConfiger = (EditText) findViewById(R.id.activity_set_traders_password_confirmpwd);
		btnConfigram = (Button) findViewById(R.id.activity_set_traders_password_btnconfirm);
		ivEye = (ImageView) findViewById(R.id.set_traders_password_eyes);
		ivConfigEye = (ImageView) findViewById(R.id.set_traders_config_eyes);
		deviceId = logoUtil.getDeviceId(this);
		ll_back.setOnClickListener(clickListener);
		btnConfigram.setOnClickListener(clickListener);
		ivEye.setOnClickListener(clickListener);
		
		etTraderPwdConfiger.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Uses the raw length; at exactly six characters it compares the trimmed entries,
				// e.g. "123456" against "123457" shows the wrong icon. Any other length hides the
				// icon with INVISIBLE, which keeps its layout space.
				if (s.toString().length() == 6) {
					if (!etTraderPwd.getText().toString().trim().equals(etTraderPwdConfiger.getText().toString().trim())) {
						ivConfigEye.setVisibility(View.VISIBLE);
						ivConfigEye.setBackgroundResource(R.drawable.password_wrong_icon);
					}else{
						ivConfigEye.setVisibility(View.VISIBLE);
						ivConfigEye.setBackgroundResource(R.drawable.password_right_icon);
					}
				}else{
					ivConfigEye.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		etTraderPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// The eye shows only for a full six-character entry, so the reveal toggle is
				// offered only then.
				if(s.toString().length()==6){
					ivEye.setVisibility(View.VISIBLE);					
				}else{
					ivEye.setVisibility(View.INVISIBLE);
					
				}
			}
		});
	}

	// 控件监听的点击
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_set_traders_password_back:
				backTo();
				break;
			case R.id.activity_set_traders_password_btnconfirm://确定按钮
				// The checks run in order: password non-empty, confirm non-empty, the two equal,
				// length six. The first one that fails shows its toast; e.g. "12345" in both
				// fields passes the first three checks and fails on length. Lengths are of the
				// trimmed text, and the characters are not checked to be digits.
				if (!etTraderPwd.getText().toString().trim().equals("")) {
					if (!etTraderPwdConfiger.getText().toString().trim().equals("")) {
						if (etTraderPwd.getText().toString().trim().equals(etTraderPwdConfiger.getText().toString().trim())) {
							if (etTraderPwd.getText().toString().trim().length()==6) {
								// Relabelled and disabled before the request; the 1001 and 1002
								// statuses, a JSON error, or a network failure restore it.
								btnConfigram.setText("正在操作...");
								btnConfigram.setEnabled(false);
								DataManipulationSetTraderPssword();// 提交到服务器
							}else{
								ToastHelper.showCenterToast("请确定支付密码为6位数字！");
							}
						} else {
							ToastHelper.showCenterToast("两次输入密码不一致");
						}
					} else {
						ToastHelper.showCenterToast("请输确认密码");
					}
				} else {
					ToastHelper.showCenterToast("请输入支付密码");
				}
				break;
			// 密码的是否可见
			case R.id.set_traders_password_eyes:
				// Switches between plain and masked display on each tap, flipping isShow so that
				// the next tap reverses it.
				if(isShow){
					etTraderPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isShow=false;
				}else{ 
					etTraderPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isShow=true;
				}
				break;
				
			}
		}
	};

	// 提交数据到服务器
	private void DataManipulationSetTraderPssword() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("phone", phone);
		params.put("deviceId", deviceId);
		params.put("versions", "5.30");
		params.put("password", etTraderPwd.getText().toString().trim());
		
		// The same five values go into this map; formatUrlMap and encryData with "payPwd" turn it
		// into the key sent alongside them, so the request params and the map must be kept in
		// step.
		Map<String,String> paraMap = new HashMap<String, String>();
		paraMap.put("uid", uid);
		paraMap.put("phone", phone);
		paraMap.put("deviceId", deviceId);
		paraMap.put("versions", "5.30");
		paraMap.put("password", etTraderPwd.getText().toString().trim());
		String param = ExampleUtil.formatUrlMap(paraMap, true, true);
		String key = EncryDataUtils.encryData(param,"payPwd");
		
		params.put("key", key);
		client.post("https://m.service.example/main/payPwd/", params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A missing status or data/message field makes get throw JSONException, which
					// the catch handles by restoring the button. Statuses other than 1001, 1002
					// and 1003 fall through every branch and leave the button disabled with its
					// in-progress label.
					if (response.get("status").toString().equals("1001")) {
						ToastHelper.showCenterToast(response.get("data").toString());
						btnConfigram.setEnabled(true);
						btnConfigram.setText("确定");
						backTo();
					} else if (response.get("status").toString().equals("1002")) {
						ToastHelper.showCenterToast(response.get("message").toString());
						btnConfigram.setEnabled(true);
						btnConfigram.setText("确定");
					}else if (response.get("status").toString().equals("1003")) {//异地登录
						// Status 1003 clears the current state first, then shows the remote-login
						// dialog with the server message; the button stays disabled on this path.
						CustomDialogUtils.exitCurrentState(SetTraderPsswordActivity.this);
						WarnDialogUtils.showRemoteLogin(is, response.get("message").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					btnConfigram.setEnabled(true);
					btnConfigram.setText("确定");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Any HTTP or connection failure shows a generic network toast and re-enables the
				// button so the user can retry.
				ToastHelper.showCenterToast("网络不给力");
				btnConfigram.setEnabled(true);
				btnConfigram.setText("确定");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 手机点击事件监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent through backTo, so it follows the same destination
		// rules as the back row.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backTo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void backTo(){
		// With destroy and security both counting as empty, MainActivity is closed as well as this
		// screen. With only security set (as from the security center), only this screen closes.
		// With destroy set, every other activity closes and MainActivity starts fresh.
		if(ExampleUtil.isEmpty(destroy)){
			if (ExampleUtil.isEmpty(security)) {//如果security存在，证明是安全中心跳进来的，直接结束当前页面
				AppManager.getInstance().finishActivity(MainActivity.class);
				SetTraderPsswordActivity.this.finish();
			}else{
				SetTraderPsswordActivity.this.finish();
			}
		}else{
			AppManager.getInstance().finishOtherActivity(SetTraderPsswordActivity.class);
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			this.finish();
		}
	}
}
