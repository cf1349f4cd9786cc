/*
 * Shows the security-center screen: a gesture switch saved per phone number, plus rows that open
 * screens for changing the login password, setting or changing the pay password, managing
 * addresses, or closing the screen. The switch value is stored under phone+"switch" in the
 * "closp_f" cache. onResume reads that value back together with the gesture value kept under the
 * bare phone in "closesp_f", and the two decide whether the toggle is on and whether the gesture
 * row and tip are shown. The pay-password row first fetches user info through CommonInterface, and
 * its callback passes the result to mSecurityHandler, which opens the set or update screen.
 * onCreate must run initView before initData and setListenr, because both use the views that
 * initView finds.
 */
package com.solverel.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solverel.R;
import com.solverel.activity.MailAddressListActivity;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.BasemActivity;
import com.solverel.tool.CacheShare;
import com.solverel.tool.CommonInterface;
import com.solverel.utility.logo;

/**
 * 安全中心的修改
 * @ClassName: SecurityCenterActivity  
 */
@SuppressLint("HandlerLeak")
public class SecurityCenterActivity extends BasemActivity {
	private LinearLayout modify_login_pwd,modify_pay_pwd,setGesture,modify_address,call_back;
	/**
	 * Last user info delivered by the network callback; handleMessage reassigns it from the
	 * message before using it.
	 */
	private UserPrivate userInfos;
	private String phone;
	private String sp_fStr;
	private ToggleButton mTogBtn;
	private String gestureSet;
	private TextView gestureTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_center);
		logo logoUtil = new logo(this);
		// The logged-in phone number keys every cache entry on this screen and is the argument to
		// userNetInfo.
		phone=logoUtil.Login_phone();
		is = SecurityCenterActivity.this;
		initView();
		initData();
		setListenr();
	}

	/**
	 * 手势开关操作
	 */
	private void initData() {
		// Checking writes "1" and unchecking writes "2" under phone+"switch", then shows or hides
		// the gesture row and tip to match; onResume reads this same key.
		mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					CacheShare.putValue(SecurityCenterActivity.this, "closp_f",phone+"switch", "1");
					setGesture.setVisibility(View.VISIBLE);
					gestureTip.setVisibility(View.VISIBLE);
				}else{
					CacheShare.putValue(SecurityCenterActivity.this, "closp_f",phone+"switch", "2");
					setGesture.setVisibility(View.GONE);
					gestureTip.setVisibility(View.GONE);
				}
				
			}
		});
		
	}

	/**
	 * 控件的创建
	 */
	private void initView() {
		modify_login_pwd = (LinearLayout) findViewById(R.id.security_rechange_login_pwd);
		modify_pay_pwd = (LinearLayout) findViewById(R.id.security_rechange_pay_pwd);
		modify_address = (LinearLayout) findViewById(R.id.security_rechange_address_manager);
		call_back = (LinearLayout) findViewById(R.id.security_rechange_call_back);
		mTogBtn=(ToggleButton) findViewById(R.id.gesture_mtogbtn);
		gestureTip=(TextView) findViewById(R.id.security_ll);
		setGesture = (LinearLayout) findViewById(R.id.security_gesture_setting);
	}

	/**
	 * 控件的监听
	 */
	private void setListenr() {
		MyClickListener clickListener = new MyClickListener();
		setGesture.setOnClickListener(clickListener);
		modify_login_pwd.setOnClickListener(clickListener);
		modify_pay_pwd.setOnClickListener(clickListener);
		modify_address.setOnClickListener(clickListener);
		call_back.setOnClickListener(clickListener);
	}

	class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.security_gesture_setting://手势密码设置
				Intent intents = new Intent();
				// Read fresh on each tap from "closesp_f" under the bare phone, a different file
				// and key than the switch; "1" opens verification with reDraw=security, and any
				// other value, including empty, opens the gesture editor.
				gestureSet=CacheShare.getValue(SecurityCenterActivity.this, "closesp_f",phone, "");
				if("1".equals(gestureSet)){
					intents.setClass(SecurityCenterActivity.this, GestureVerifyActivity.class);
					intents.putExtra("reDraw", "security");
				}else{
					intents.setClass(SecurityCenterActivity.this, GestureEditActivity.class);
				}
				startActivity(intents);
				break;
			case R.id.security_rechange_login_pwd://登录密码修改
				modifypwd("1");
				break;
			case R.id.security_rechange_pay_pwd://支付密码修改
				modifypwd("2");
				break;
			case R.id.security_rechange_address_manager://地址管理
				modifypwd("3");
				break;
			case R.id.security_rechange_call_back://返回
				finish();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 修改信息通道
	 * @param string
	 */
	public void modifypwd(String string) {
		// "1" opens the login-password screen, "2" checks the pay-password state over the network,
		// and "3" opens the address list with the "more" extra; any other string does nothing.
		if("1".equals(string)){
			Intent intents = new Intent(this, ModifyLoginPwdActivity.class);
			startActivity(intents);
		}else if("2".equals(string)){
			// Disabled so that repeated taps cannot start a second request; the success, failure
			// and finish callbacks each enable it again.
			modify_pay_pwd.setEnabled(false);
			isSetPwd();
		}else if("3".equals(string)){
			Intent intents = new Intent(this, MailAddressListActivity.class);
			intents.putExtra("more", "more");
			startActivity(intents);
		}
	}
	
	private void isSetPwd(){
		CommonInterface commonInterface=new CommonInterface(this);
		commonInterface.userNetInfo(phone);
		commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener(){
			@Override
			public void setUserInfoListener(UserPrivate userInfo) {
				modify_pay_pwd.setEnabled(true);
				userInfos = userInfo;
				//支付密码是否已设置
				Message msg = mSecurityHandler.obtainMessage();
				msg.obj = userInfos;
				msg.what = 0;
				mSecurityHandler.sendMessage(msg);			
			}
			@Override
			public void onFailure(String s) {
				modify_pay_pwd.setEnabled(true);
			}
			@Override
			public void onFinish() {
				modify_pay_pwd.setEnabled(true);
			}
		});
	}
	
	private Handler mSecurityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent;
				userInfos = (UserPrivate) msg.obj;
				// true opens the change screen; false opens the set screen with the "security"
				// extra, which makes its backTo only finish itself instead of also closing
				// MainActivity.
				boolean isSetPwd = userInfos.getPayPwdStatus();
				if (isSetPwd) {
					intent = new Intent(SecurityCenterActivity.this,UpdateTraderPsswordActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(SecurityCenterActivity.this,SetTraderPsswordActivity.class);
					intent.putExtra("security", "security");
					startActivity(intent);
				}
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		sp_fStr=CacheShare.getValue(this, "closp_f",phone+"switch", "");
		gestureSet=CacheShare.getValue(SecurityCenterActivity.this, "closesp_f",phone, "");
		
		// An empty switch value (never toggled) means off and hidden; a non-empty value other than
		// "1", such as "2", matches no branch and leaves the widgets as they are.
		if("".equals(sp_fStr)){
			mTogBtn.setChecked(false);
			setGesture.setVisibility(View.GONE);
			gestureTip.setVisibility(View.GONE);
		}else{
			if("1".equals(sp_fStr)){
				// Switch "1" with gesture value "2" forces the toggle off; the initData listener
				// is already attached, so a real state change here also runs it and stores "2"
				// under the switch key.
				if("2".equals(gestureSet)){
					mTogBtn.setChecked(false);
					setGesture.setVisibility(View.GONE);
					gestureTip.setVisibility(View.GONE);
				}else{
					// For "1" and any other gestureSet value the switch ends on and visible.
					mTogBtn.setChecked(true);
					setGesture.setVisibility(View.VISIBLE);
					gestureTip.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
