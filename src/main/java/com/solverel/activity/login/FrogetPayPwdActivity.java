/*
 * Resets the pay password by SMS code for the user already logged in, whose phone and id are read
 * through logo rather than from the intent. The get-code button requests a code for that phone and
 * locks itself for 100 seconds. The confirm button validates the code and both password fields,
 * then hands them to SlideForgetActivity with from set to "payPwd". Two TextWatchers give live
 * feedback: an eye icon appears once the new password reaches six characters, and a right or wrong
 * icon shows whether a six-character confirmation matches. The countdown timer is shared by the
 * get-code handler, the confirm path and onDestroy.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.logo;

public class FrogetPayPwdActivity extends BasemActivity {
	private Button btnGetCode,btnConfirm;
	private EditText etCode;
	private EditText etNewPwd ,etConfirmNewPwd;
	private CountDownTimer countDownTimer;
	private ImageView showPwd,isRight;
	/**
	 * Both are filled once in onCreate. tel is the SMS target and the forwarded "phone" extra; uid
	 * goes only into the SMS request.
	 */
	private String tel,uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_froget_pay_pwd);

		logo l = new logo(this);
		tel = l.Login_phone();
		uid = l.Login_();

		etCode = (EditText) findViewById(R.id.activity_froget_pay_pwd_etcode);
		btnGetCode = (Button) findViewById(R.id.activity_froget_pay_pwd_btngetcode);
		etNewPwd = (EditText) findViewById(R.id.activity_froget_pay_pwd_newpwd);
		etConfirmNewPwd = (EditText) findViewById(R.id.activity_froget_pay_pwd_newconfirmpwd);
		btnConfirm = (Button) findViewById(R.id.activity_froget_pay_pwd_btnconfirm);
		LinearLayout llbcack = (LinearLayout) findViewById(R.id.activity_froget_pay_pwd_back);
		showPwd = (ImageView) findViewById(R.id.activity_froget_pay_pwd_eyes);
		isRight = (ImageView) findViewById(R.id.activity_froget_pay_pwd_isRight);

		// Three separate MyClickListener instances are created, but they hold no state, so they
		// behave like one shared listener that routes by view id.
		llbcack.setOnClickListener(new MyClickListener());
		btnConfirm.setOnClickListener(new MyClickListener());
		btnGetCode.setOnClickListener(new MyClickListener());
		etNewPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the lengths 6 and 5 change the eye icon. Going from 5 to 6 shows it and
				// deleting back to 5 hides it; any other length leaves it as it was.
				if(etNewPwd.getText().toString().length()==6){
					showPwd.setVisibility(View.VISIBLE);
				}else if (etNewPwd.getText().toString().length()==5){
					showPwd.setVisibility(View.INVISIBLE);
				}
			}
		});
		etConfirmNewPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s){
				try {
					// The indicator is shown only while the confirmation is exactly 6 characters
					// long; any other length hides it.
					if (s.toString().length()==6){
						// Compares trimmed text, so trailing spaces do not turn the icon wrong.
						// Edits to the new-password field alone do not refresh this icon.
						if(etNewPwd.getText().toString().trim().equals(etConfirmNewPwd.getText().toString().trim())){
							isRight.setVisibility(View.VISIBLE);
							isRight.setBackgroundResource(R.drawable.password_right_icon);
						}else {
							isRight.setVisibility(View.VISIBLE);
							isRight.setBackgroundResource(R.drawable.password_wrong_icon);
						}
					}else {
						isRight.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e){

				}

			}
		});

	};

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.activity_froget_pay_pwd_btngetcode: // 获取验证码按钮

				DataManipulationGetCode(tel); //发送验证码
				startTimer(); //启动计时器

				break;

			case R.id.activity_froget_pay_pwd_btnconfirm:
				
				upDatePayPwd();

				break;

			case R.id.activity_froget_pay_pwd_back: 

				finish();

				break;
			default:
				break;
			}
		}
	}

	protected void startTimer() { // 100秒定时器
		// Counts down 100000 ms, ticking every 1000 ms; 37900 ms left shows "37秒". onTick keeps
		// the button unclickable until onFinish re-enables it.
		countDownTimer = new CountDownTimer(100000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btnGetCode.setText(millisUntilFinished / 1000 + "秒");
				// 将按钮文字动态显示为剩余多少秒。
				btnGetCode.setClickable(false); // 设置可点击状态。
			}

			@Override
			public void onFinish() {
				btnGetCode.setClickable(true); // 设置可点击状态。
				btnGetCode.setText("获取验证码"); // 设置文字为“获取验证码”。
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks from updating btnGetCode after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

    
    /**
     * 
     * @param mobile 手机号
     * 获取验证码
     */
    private void DataManipulationGetCode(String mobile) {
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
		// Unlike the login-password screen, this sends the stored uid as the second argument; type
		// "2" is the same and the label names this flow.
		commonInterface.manipulationSMSCode(mobile, uid, "2", "", "忘记支付密码_Android");
   
    }

    /**
     * 更改密码跳转验证页面
     */
	private void upDatePayPwd(){

		// The empty checks come first, then the length checks on trimmed text, then equality; only
		// the first failure is toasted. For example, code "123456" with the new password "12345"
		// reaches the "请输入6位支付密码" toast.
		if (etCode.getText().toString().equals("")){
			ToastHelper.showCenterToast("请输入验证码");
		}else if (etNewPwd.getText().toString().equals("")){
			ToastHelper.showCenterToast("请输入支付密码");
		}else if (etConfirmNewPwd.getText().toString().equals("")){
			ToastHelper.showCenterToast("请输入确认密码");
		}else {
			if (etCode.getText().toString().trim().length()<6){
				ToastHelper.showCenterToast("请输入正确的验证码");
			}else {
				if (etNewPwd.getText().toString().trim().length()<6){
					ToastHelper.showCenterToast("请输入6位支付密码");
				}else {
					// This equality uses untrimmed text, unlike the trimmed comparison behind the
					// indicator icon.
					if(!etNewPwd.getText().toString().equals(etConfirmNewPwd.getText().toString())){
						ToastHelper.showCenterToast("两次输入密码不一致");
					}else {
						// The countdown is cancelled and the button restored before leaving, since
						// onFinish will no longer run to do it.
						if(countDownTimer!=null){
							countDownTimer.cancel();
							btnGetCode.setText("获取验证码");
							btnGetCode.setClickable(true);
						}
						btnConfirm.setEnabled(true);
						Intent intent = new Intent(FrogetPayPwdActivity.this,SlideForgetActivity.class);
						intent.putExtra("from", "payPwd");
						intent.putExtra("yanzheng", etCode.getText().toString());
						intent.putExtra("phone", tel);
						// Taken from the confirmation field, which equals the new password once
						// the check above has passed.
						intent.putExtra("new_pwd", etConfirmNewPwd.getText().toString());
						startActivity(intent);
					}
				}
			}
		}
	}
}
