/*
 * Lets a logged-in user change their six-digit trade password. onCreate reads the uid, phone and
 * device id through the logo helper and attaches one shared click listener to every clickable
 * view. The confirm branch checks the three fields in a fixed order and only then calls
 * DataManipulationUpdateTraderPssword, which posts the fields with a signed key. The confirm
 * button also acts as a busy flag: it is disabled with a progress label before the request and
 * re-enabled in the response callbacks. Two eye toggles switch the new and repeat fields between
 * masked and plain text, each with its own boolean.
 */
package com.solverel.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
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
 * 更改交易密码
 */
public class UpdateTraderPsswordActivity extends BasemActivity {

	private EditText etOldTraderPwd;       //原交易密码
	private EditText etNewTraderPwd;       //新密码
	private EditText etNewTraderPwdConfiger;  //重新输入新密码
	private Button btnConfigram;                //更改密码的确定按钮
	private String deviceId;
	private TextView tvIndex;
	/**
	 * Visibility state of the new-password field; update_traders_eyes reads it to choose the next
	 * transformation and then flips it.
	 */
	private boolean isShowPwd = false;
	private TextView tvIndexs;
	/**
	 * Same state for the repeat field, flipped by update_traders_eyes_second.
	 */
	private boolean isShowPwds = false;
	/**
	 * Copy of phone handed to the forgot-password screen; if it is null, tapping that link does
	 * nothing.
	 */
	private String tel;

	private String phone;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_tradepwd);
		logo uti = new logo(this);
		uid = uti.Login_();
		phone = uti.Login_phone();
        tel = phone;
		RelativeLayout re = (RelativeLayout) findViewById(R.id.update_traders_eyes_second);
		tvIndexs = (TextView) findViewById(R.id.update_pwd_txt_index_second);
		RelativeLayout relayout = (RelativeLayout) findViewById(R.id.update_traders_eyes);
		tvIndex = (TextView) findViewById(R.id.update_pwd_txt_index);
		TextView tvforgetPayPwd = (TextView)findViewById(R.id.fragment_more_update_login_forget_paypwd);//忘记交易密码
		LinearLayout llBack = (LinearLayout) findViewById(R.id.activity_update_traders_password_back);
		etOldTraderPwd = (EditText) findViewById(R.id.activity_update_traders_password_oldpwd);
		etNewTraderPwd = (EditText) findViewById(R.id.activity_update_traders_password_newpwd);
		etNewTraderPwdConfiger = (EditText) findViewById(R.id.activity_update_traders_password_newconfirmpwd);
		btnConfigram = (Button) findViewById(R.id.activity_update_traders_password_btnconfirm);
		// Read once here; it goes into both the form fields and the signed map of the change
		// request.
		deviceId = uti.getDeviceId(this);
       //返回按钮
		llBack.setOnClickListener(clickListener);
		btnConfigram.setOnClickListener(clickListener);
		relayout.setOnClickListener(clickListener);
		re.setOnClickListener(clickListener);
		tvforgetPayPwd.setOnClickListener(clickListener);
	}

	/**
	 * A single listener serves all five views and dispatches on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_update_traders_password_back:
				finish();
				break;
			case R.id.activity_update_traders_password_btnconfirm:
				// The checks run in a fixed order so that only the first problem is reported: old,
				// new, repeat, equality, then length. All of them compare trimmed text, so a field
				// holding only spaces counts as empty.
				if (!etOldTraderPwd.getText().toString().trim().equals("")) {
					if (!etNewTraderPwd.getText().toString().trim().equals("")) {
						if (!etNewTraderPwdConfiger.getText().toString()
								.trim().equals("")) {
							if (etNewTraderPwd
									.getText()
									.toString()
									.trim()
									.equals(etNewTraderPwdConfiger.getText()
											.toString().trim())) {
								// Only the trimmed length is tested here: "123456" passes, while
								// "12345" shows the six-digit toast.
								if (etNewTraderPwd.getText().toString().trim().length() == 6) {
									// Disabling the button stops a second submission while the
									// request is in flight; every response callback restores the
									// label and re-enables it.
									btnConfigram.setText("正在操作...");
									btnConfigram.setEnabled(false);
									DataManipulationUpdateTraderPssword();
								}else{
									ToastHelper.showCenterToast("请确定支付密码为6位数字！");
								}
							}else{
								ToastHelper.showCenterToast("两次输入密码不一致");
							}
						} else {
							ToastHelper.showCenterToast("请输确定密码");
						}
					} else {
						ToastHelper.showCenterToast("请输新密码");
					}
				} else {
					ToastHelper.showCenterToast("请输入原支付密码");
				}
				break;
			case R.id.update_traders_eyes:
				// Trace: the first tap sets true, shows plain text and the display icon; the
				// second tap sets false and masks the field again.
				if (!isShowPwd){
					isShowPwd = true;
					//显示为密码可见
					etNewTraderPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					tvIndex.setBackgroundResource(R.drawable.display);

				}else{
					isShowPwd = false;
					//显示密码不可见
					etNewTraderPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					tvIndex.setBackgroundResource(R.drawable.hidden);
				}
				break;
			case R.id.update_traders_eyes_second:
				if (!isShowPwds){
					isShowPwds = true;
					//显示为密码可见
					etNewTraderPwdConfiger.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					tvIndexs.setBackgroundResource(R.drawable.display);

				}else{
					isShowPwds = false;
					//显示密码不可见
					etNewTraderPwdConfiger.setTransformationMethod(PasswordTransformationMethod.getInstance());
					tvIndexs.setBackgroundResource(R.drawable.hidden);
				}
				break;
			case R.id.fragment_more_update_login_forget_paypwd://忘记密码修改交易密码
				// The forgot-password screen receives the "forgetP" marker and the phone number.
				if (tel != null) {
					Intent intent = new Intent(UpdateTraderPsswordActivity.this,FrogetPayPwdActivity.class);
					intent.putExtra("forgetP", "forgetp");
					intent.putExtra("tel",tel);
					startActivity(intent);
				}
				break;

			default:
				break;
			}

		}

	};
	/**
	 * 修改交易密码
	 */
	private void DataManipulationUpdateTraderPssword() {
		// Builds the same six fields twice, once as form params and once in a map. The map is
		// formatted by ExampleUtil.formatUrlMap, encrypted by EncryDataUtils.encryData with the
		// "edit_Paypwd" tag and sent as "key". Because the key is derived from the map alone, a
		// field added to params must also go into the map to be covered.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid",uid);
		params.put("phone",phone);
		params.put("oldPwd",etOldTraderPwd.getText().toString());
		params.put("newPwd",etNewTraderPwd.getText().toString().trim());
		params.put("deviceId",deviceId);
		params.put("versions", "5.30");

		Map<String, String> map = new HashMap<>();
		map.put("uid",uid);
		map.put("phone",phone);
		map.put("oldPwd",etOldTraderPwd.getText().toString());
		map.put("newPwd",etNewTraderPwd.getText().toString().trim());
		map.put("deviceId",deviceId);
		map.put("versions", "5.30");
		String formatUrlMap = ExampleUtil.formatUrlMap(map, true, true);
		String encryData = EncryDataUtils.encryData(formatUrlMap,"edit_Paypwd");
		params.put("key", encryData);

		String url = "https://m.api-host.example/main/edit_Paypwd";
		client.post(url,params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
									  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// On status 1001 the "data" text is shown, the button is reset and the screen
					// closes; on 1002 the "message" text is shown and the screen stays open for
					// another try.
					if (response.get("status").toString().equals("1001")) { // 成功
						ToastHelper.showCenterToast((response.get("data")).toString());
						btnConfigram.setEnabled(true);
						btnConfigram.setText("确定");
						finish();
					} else if (response.get("status").toString().equals("1002")){
						ToastHelper.showCenterToast((response.get("message")).toString());
						btnConfigram.setEnabled(true);
						btnConfigram.setText("确定");
					}else if (response.get("status").toString().equals("1003")){//被挤掉啦
						// Status 1003 leaves the current login state through CustomDialogUtils,
						// then shows the remote-login dialog with the server message.
						CustomDialogUtils.exitCurrentState(UpdateTraderPsswordActivity.this);
						WarnDialogUtils.showRemoteLogin(is,response.get("message").toString());
					}
				} catch (JSONException e) {
					btnConfigram.setEnabled(true);
					btnConfigram.setText("确定");
					e.printStackTrace();
				}

			}

			// Both failure overloads behave the same; the HTTP library calls this one when the
			// error body parses as JSON and the next one when it does not.
			@Override
			public void onFailure(int statusCode, Header[] headers,
									  Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastHelper.showCenterToast("网络不给力，请重试。");
				btnConfigram.setEnabled(true);
				btnConfigram.setText("确定");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
									  String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastHelper.showCenterToast("网络不给力，请重试。");
				btnConfigram.setEnabled(true);
				btnConfigram.setText("确定");
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; onResume and onPause must be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
