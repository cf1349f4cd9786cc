/*
 * Resets the login password by SMS code. The phone number arrives as an intent extra. The get-code
 * button requests a code and starts a 100-second countdown on itself. The submit button validates
 * the code and both password fields, then forwards the code, phone and new password to
 * SlideForgetActivity with from set to "payLogin". Nothing is changed on a server here. A shared
 * TextWatcher strips disallowed characters from both password fields as the user types. The
 * countdown is the only state shared by the click handler, a successful submit and onDestroy, each
 * of which may touch or cancel it.
 */
package com.solverel.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.PwdUtils;

public class ForgetLoginPwdActivity extends BasemActivity {
	/**
	 * Read from the "phone" extra in onCreate and null if the extra is absent; used both as the
	 * SMS target and as a forwarded extra.
	 */
	private String phone; //手机号
	private EditText verfyCode; //验证码
	private EditText etPwd; //登录密码
	private EditText etComfirm; //确认密码
	private Button btnGetCode;
	private Button btnSubmit;
	private LinearLayout btnBack;
	/**
	 * Null until the first get-code tap; afterwards it holds the most recently started countdown,
	 * so onDestroy and a successful submit can cancel it.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_login_pwd);
		phone = getIntent().getStringExtra("phone"); //手机号
		initView();
    	setListener();
	};
	
	@Override
	protected void onDestroy() {
		// Cancelling here keeps onTick and onFinish from touching btnGetCode after the activity is
		// gone.
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 设置监听器
	 */
	private void setListener(){
		// One listener instance serves all three views and dispatches on the clicked view's id.
		MyClickListener myClickListener = new MyClickListener();
		btnGetCode.setOnClickListener(myClickListener);
		btnSubmit.setOnClickListener(myClickListener);
		btnBack.setOnClickListener(myClickListener);
	}
	
	/**
	 * 控件初始化
	 */
	private void initView() {
		verfyCode = (EditText) findViewById(R.id.forget_login_pwd_verfy_etocde);
		etPwd = (EditText) findViewById(R.id.forget_login_pwd_user_pwd);
		etComfirm = (EditText) findViewById(R.id.forget_login_pwd_confirmpwd);
		btnGetCode = (Button) findViewById(R.id.forget_login_pwd_get_code);
		btnSubmit = (Button) findViewById(R.id.forget_login_pwd_btn_submit);
		btnBack =  (LinearLayout) findViewById(R.id.forget_login_pwd_back);
		// The same watcher is attached to both password fields, so both are filtered; the
		// verification code field has no watcher.
		etPwd.addTextChangedListener(watcher);
		etComfirm.addTextChangedListener(watcher);
	}

	/**
	 * 去除字符串中包含的中文及特殊字符
	 */
	TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }  

        @Override
        public void afterTextChanged(Editable s) {
        	try {
        		// The last character that is not an ASCII letter or digit is removed; an empty
        		// field does nothing. The delete fires afterTextChanged again on the shorter text.
        		// This repeats until every character is allowed or the field is empty.
        		int i = PwdUtils.lastNotLetterDigit(s);
        		if (i >= 0) {
        			s.delete(i, i + 1);
        			ToastHelper.showCenterToast("密码不能包含中文或特殊字符！");
        		}
			} catch (Exception e) {}
        }  
    };

	/**
     * 获取验证码
     */
	private void DataManipulationGetCode(){
		// A new CommonInterface is built on every tap; both results only raise a toast, so a
		// failed send leaves the caller's countdown running.
		CommonInterface commonInterface = new CommonInterface(this);
		commonInterface.setOnOptionSmsCodeListener(new CommonInterface.OnOptionSmsCodeListener() {
			
			@Override
			public void onSuccess(String result) {
				ToastHelper.showToast("验证码已发送，请注意查收");
			}
			
			@Override
			public void onFailure(String status, String error) {
				ToastHelper.showToast(error);
			}
		});
		// Passes the phone, an empty second value, type "2" and a label naming this flow; the
		// pay-password screen sends the same "2" with its own label and the user id.
		commonInterface.manipulationSMSCode(phone, "", "2", "", "忘记登录密码_Android");
	}
	
   /**
    * 输入框的判空
    */
 	public void InputJudge(){
 		// 验证码
 		String code = verfyCode.getText().toString();
 		// 密码
 		String pwd = etPwd.getText().toString();
 		// 确认密码
 		String conPwd = etComfirm.getText().toString();
 		// Checks run in a fixed order and only the first failure is toasted: code present, code at
 		// least 6 characters, password non-empty, at least 8 characters, PwdUtils.isLetterDigit
 		// true, confirmation non-empty, then equality. For example, code "12345" stops at the
 		// second check even when both passwords are empty.
 		if (!ExampleUtil.isEmpty(code)){ //判断验证码是否为空
 			if (code.length()<6) { //验证码至少6位
				ToastHelper.showCenterToast("请输入正确的验证码");
 			}else {
				if (!"".equals(pwd)) { //判断密码是否为空
					// Only the lower bound is tested: a 7-character password gets the 8-16
					// message, and an 8-character one moves on to the isLetterDigit check.
					if (pwd.length()>=8) { //密码至少8位
						if (PwdUtils.isLetterDigit(etPwd.getText().toString())){
							if (!"".equals(conPwd) && conPwd != null) { //判断确认密码是否为空
								if (conPwd.equals(pwd)) {
									// Stops the countdown and resets the button before leaving.
									if(countDownTimer!=null){
										countDownTimer.cancel();
										btnGetCode.setClickable(true);
										btnGetCode.setText("获取验证码");
									}
									// The activity is not finished after this start, so going back
									// returns here with the fields still filled.
									Intent intent = new Intent(ForgetLoginPwdActivity.this,SlideForgetActivity.class);
									intent.putExtra("from", "payLogin");
									intent.putExtra("yanzheng", verfyCode.getText().toString());
									intent.putExtra("phone", phone);
									intent.putExtra("new_pwd",etPwd.getText().toString());
									startActivity(intent);
								}else {
									ToastHelper.showCenterToast("两次输入密码不一致");
								}
							}else {
								ToastHelper.showCenterToast("请输入确认密码");
							}
						}else {
							ToastHelper.showCenterToast("您的密码过于简单，请输入8-16位字母和数字组合");
						}
					}else {
						ToastHelper.showCenterToast("请输入8-16位字母和数字组合");
					}
				}else {
					ToastHelper.showCenterToast("请输入密码");
				}
 			}
 		}else {
			ToastHelper.showCenterToast("请输入验证码");
		}
 	}

 	/**
 	 * 100秒计时器,获取验证码
 	 */
	protected void startTimer() {
		// 100000 ms in total with a tick every 1000 ms. The label shows whole seconds left, so
		// 42500 ms shows "42秒". The button stays unclickable until onFinish restores it.
		countDownTimer = new CountDownTimer(100000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btnGetCode.setText(millisUntilFinished / 1000 + "秒");
				btnGetCode.setClickable(false);
			}

			@Override
			public void onFinish() {
				btnGetCode.setClickable(true);
				btnGetCode.setText("获取验证码");
			}
		}.start();
	}
	
	/**
	 * 创建内部类实现事件方法
	 */
	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The request and the countdown start together, so the button locks before the SMS
				// result comes back.
				case R.id.forget_login_pwd_get_code:
					DataManipulationGetCode(); //获取验证码
					startTimer(); //计时
					break;
	
				case R.id.forget_login_pwd_btn_submit:
					InputJudge();
					break;
					
				case R.id.forget_login_pwd_back:
					finish();
					break;
				default:
					break;
			}
		}
	}
}
