/*
 * Checks a drawn gesture against the one stored for the logged-in phone and routes the user by how
 * the screen was opened. onCreate loads the stored gesture from the "gesture" preferences and
 * hands it to a GestureContentView. Its callback drives everything else. On success it opens
 * MainActivity, or opens GestureEditActivity when a reDraw extra is present, or just finishes back
 * to the caller when a context extra is present. On failure it counts up to five and then calls
 * CustomDialogUtils.exitCurrentCount and opens LoginPwdActivity with an exit extra. The forgot
 * link takes that same exit path at once, and the back key is consumed.
 */
package com.solverel.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.GestureContentView;
import com.solverel.tool.GestureDrawline;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.logo;
import com.umeng.analytics.MobclickAgent;

/**
 * 验证手势密码
 */
public class GestureVerifyActivity extends BasemActivity implements View.OnClickListener {
	/** 解锁手势密码显示 */
	private GestureContentView mGestureContentView;
	/** 手势密码输入错误提示 */
	private TextView mTextTip;
	private ImageView mBack;
	/** 忘记手势密码 */
	private TextView mTextForget;
	/** 返回按钮 */
	private LinearLayout mTextCancel;
	/**
	 * The stored gesture for the current phone, or "" when none is saved under that key.
	 */
	private String name = null;

	/** 错误次数 */
	private int count = 0;

	/**
	 * Non-null when the caller passed a "reDraw" extra. Checking the old gesture then leads to
	 * editing, and the title, cancel button and back icon are shown.
	 */
	private String reDraw = null;

	/**
	 * The "main_page" extra. It matters only in the context branch of checkedSuccess, where a
	 * non-empty value sets the isShow flag.
	 */
	private String mainpage = "";

	/**
	 * Static and reassigned in every onCreate from the "phone" preference, so any reader sees the
	 * value from the latest creation, or its own name before any.
	 */
	public static String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		is = GestureVerifyActivity.this;
		// 保存在手机里面的密码
		Intent intent = getIntent();
		logo l = new logo(GestureVerifyActivity.this);
		String phone = l.Login_phone();
		reDraw = intent.getStringExtra("reDraw");
		// Gestures are stored per phone number, so switching accounts looks up a different key in
		// the same preferences file.
		SharedPreferences sharedPreferences = getSharedPreferences("gesture", Context.MODE_PRIVATE);
		name = sharedPreferences.getString(phone,"");
		mainpage = intent.getStringExtra("main_page");
		PARAM_PHONE_NUMBER = sharedPreferences.getString("phone","");
		setUpViews();
		setUpListeners();
	}

	/**
	 * 初始化控件
	 */
	private void setUpViews() {
		TextView oldGesture = (TextView) findViewById(R.id.id_please_input_old_gesture);
		TextView mTextTitle = (TextView) findViewById(R.id.texts_title);
		mTextCancel = (LinearLayout) findViewById(R.id.security_rechange_call_back);
		mTextTip = (TextView) findViewById(R.id.texts_tip);
		FrameLayout mGestureContainer = (FrameLayout) findViewById(R.id.gesturev_container);
		mTextForget = (TextView) findViewById(R.id.texts_forget_gesture);
		mBack = (ImageView) findViewById(R.id.imagefff);

		if (reDraw != null) {
			oldGesture.setText("请输入原来手势密码");
			mTextCancel.setVisibility(View.VISIBLE);
		}else {
			mTextTitle.setVisibility(View.INVISIBLE);
		}
		// 初始化一个显示各个点的viewGroup
		mGestureContentView = new GestureContentView(this, true, name,
				new GestureDrawline.GestureCallBack() {

					// Left empty; only the checked results drive this screen.
					@Override
					public void onGestureCodeInput(String inputCode) {

					}

					@Override
					public void checkedSuccess() {
						mGestureContentView.clearDrawlineState(0L);


						// A "context" extra marks the screen as opened to confirm and return.
						// Without it, reDraw decides between MainActivity and GestureEditActivity.
						if (getIntent().getStringExtra("context") == null){
							if (reDraw == null) {
								AppManager.getInstance().finishOtherActivity(GestureVerifyActivity.class);
								Intent intent = new Intent(GestureVerifyActivity.this, MainActivity.class);
								startActivity(intent);
								// 跳转到主页面，并关闭验证页面
								finish();
							} else {

								Intent intent = new Intent(GestureVerifyActivity.this, GestureEditActivity.class);
								startActivity(intent);
								finish();
							}
						}else {
							// Records "1" under FirstLogin/firstlogin through CacheShare before
							// returning to the caller.
							CacheShare.putValue(GestureVerifyActivity.this,"FirstLogin","firstlogin","1");
							if (!ExampleUtil.isEmpty(mainpage)){
								SharedPreferences uSharedPreferences = getSharedPreferences("isShowimage", Context.MODE_PRIVATE);
								SharedPreferences.Editor editors = uSharedPreferences.edit();
								editors.putString("isShow", "1");
								editors.apply();
							}
							finish();
						}
					}



					@Override
					public void checkedFail() {
						// The count lives in the activity instance and starts at 0, so a newly
						// created screen gives five fresh attempts.
						count++;

						// The 5th failure forces a new login. The tip shows 5-count: 4 after the
						// 1st failure and 1 after the 4th.
						if (count >= 5) {
							ToastHelper.showCenterToast("已超过密码输入次数，请重新登录。");
							CustomDialogUtils.exitCurrentCount(is);
							Intent intent = new Intent(GestureVerifyActivity.this,LoginPwdActivity.class);
							intent.putExtra("exit","exit");
							startActivity(intent);
							AppManager.getInstance().finishOtherActivity(MainActivity.class);
						} else {
							mGestureContentView.clearDrawlineState(1300L);
							mTextTip.setVisibility(View.VISIBLE);
							// In redraw mode the first miss reads as "does not match the
							// original"; later misses show the remaining-attempts text.
							if (count==1&&reDraw!=null){
								mTextTip.setText(Html.fromHtml("<font color='#FFDD1A'>与原手势密码不一致，请重新绘制</font>"));
							}else {
								mTextTip.setText(Html.fromHtml("<font color='#FFDD1A'>"+"密码错误，还有"+(5-count)+"次"+"</font>"));
							}
							// 左右移动动画
							Animation shakeAnimation = AnimationUtils.loadAnimation(
									GestureVerifyActivity.this, R.anim.shake);
							mTextTip.startAnimation(shakeAnimation);
						}
					}
				});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
	}

	/**
	 * The cancel row gets a click handler only in redraw mode, while the forgot link is always
	 * active.
	 */
	private void setUpListeners() {
		// 非重绘时隐藏返回图标
		if (reDraw == null) {
			mBack.setVisibility(View.GONE);
		}else {
			mBack.setVisibility(View.VISIBLE);
			mTextCancel.setOnClickListener(this);
		}
		mTextForget.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Inside this branch the comparison is always true, so the back key is consumed and
			// cannot close the screen; other keys go to the default handling.
			return keyCode == KeyEvent.KEYCODE_BACK;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.security_rechange_call_back: // 返回上个页面
				finish();
				break;
			case R.id.texts_forget_gesture: // 忘记手势密码
				// This is the same exit path as the fifth failed attempt, but without the toast.
				CustomDialogUtils.exitCurrentCount(GestureVerifyActivity.this);
				Intent intents = new Intent(GestureVerifyActivity.this,LoginPwdActivity.class);
				intents.putExtra("exit","exit");
				startActivity(intents);
				AppManager.getInstance().finishOtherActivity(MainActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page's resume and pause to Umeng analytics, pairing with onPause so time on
		// this screen is counted.
		MobclickAgent.onResume(GestureVerifyActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
