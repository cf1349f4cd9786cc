/*
 * Builds the settings screen, whose rows open the email, bank card, security center, about-us and
 * invite-friends screens, and offers a log-out row. The card, security center, invite and exit
 * rows depend on a non-empty uid from logo.Login_(), and the card row also needs the server
 * config. Each onResume registers the screen with AppManager, re-reads uid, shows or hides the
 * exit row, and calls getSystemInfo. Its success callback parses the JSON into AppConfig and posts
 * it to mSecurityHandler, which updates the bank-card badge, the arrow icon and the invite
 * return-rate label.
 */
package com.solverel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.cash.BindCardActivity;
import com.solverel.activity.cash.MoreMyCardActivity;
import com.solverel.activity.login.SecurityCenterActivity;
import com.solverel.activity.mine.MyEmailActivity;
import com.solverel.entity.AppConfig;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.HomePageInterface;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBar;

/**
 * Settings screen. Login state comes from uid, which is read in onCreate and again in onResume.
 * The server config is fetched again on every onResume.
 */
public class SettingActivity extends Activity {

	/**
	 * Empty or null (per ExampleUtil.isEmpty) means no user is logged in.
	 */
	private String uid;
	private Activity activity;
	/**
	 * Stays null until the first getSystemInfo response arrives, so until then a tap on the card
	 * row does nothing.
	 */
	private AppConfig appConfig;
	private TextView isBindCard;//卡图标
	private TextView inviteText;//邀请返现
	private TextView isText;//指向图标
	
	@SuppressLint("HandlerLeak")
	private Handler mSecurityHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				appConfig = (AppConfig) msg.obj;
				if(appConfig!=null){
					if (appConfig.getIsBindBankCard()) {
						isBindCard.setVisibility(View.GONE);
						isText.setBackgroundResource(R.drawable.gengduo_jiantou);
					} else {
						isBindCard.setVisibility(View.VISIBLE);
						isText.setBackgroundResource(R.drawable.gengduo_jiantour);
					}
					
					if(ExampleUtil.isEmpty(appConfig.getReturnRate())){
						inviteText.setText("");
						inviteText.setBackgroundResource(R.color.white);
					}else{
						inviteText.setText(appConfig.getReturnRate());
						inviteText.setBackgroundResource(R.drawable.textview_ty_bg);
					}
					
				}
				
			}

		};
	};

	

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		activity = this;
		logo logo = new logo(this);
		// uid is read here and again in onResume. The login and exit checks below all use this
		// value.
		uid = logo.Login_();
		initView();
		
	}

	private void initView() {
		LinearLayout llCard = (LinearLayout) findViewById(R.id.set_user_ibcard);//卡
		isBindCard = (TextView) findViewById(R.id.id_setting_identify);
		isText = (TextView) findViewById(R.id.indentify_jiantou);//图标
		LinearLayout llSafeCenter = (LinearLayout) findViewById(R.id.settings_safecenter);//安全中心
		LinearLayout rlAboutUs = (LinearLayout) findViewById(R.id.setting_aboutus);//关于我们
		LinearLayout rlInvitation = (LinearLayout) findViewById(R.id.setting_invitefriends);//邀请好友
		LinearLayout llEmail = (LinearLayout) findViewById(R.id.ll_user_email_container);
		inviteText = (TextView)findViewById(R.id.invite_keyword);

		TextView userExit = (TextView) findViewById(R.id.setting_exit_currentuser);//退出
		TopBar topBar = (TopBar) findViewById(R.id.setting_title);
		topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {

			@Override
			public void onRightClickListener() {

			}

			@Override
			public void onLeftClickListener() {
				SettingActivity.this.finish();
			}
		});

		MyClickListener listener = new MyClickListener();
		llCard.setOnClickListener(listener);
		llSafeCenter.setOnClickListener(listener);
		rlAboutUs.setOnClickListener(listener);
		rlInvitation.setOnClickListener(listener);
		userExit.setOnClickListener(listener);
		llEmail.setOnClickListener(listener);
		// Hidden when logged out. onResume repeats this check, so the row matches the login state
		// after returning from a login screen.
		if (ExampleUtil.isEmpty(uid)) {
			userExit.setVisibility(View.GONE);
		} else {
			userExit.setVisibility(View.VISIBLE);
		}
		
		

	}
	
	//获取系统信息
	private void getSystemInfo(){
		HomePageInterface interfaces = new HomePageInterface(this);
		interfaces.getSystemInfo();
		interfaces.setOnResListener(new HomePageInterface.OnResListener() {
			@Override
			public void onSuccess(String message, String status) {
				// The parsed config is stored here and also sent to mSecurityHandler with what =
				// 1, the only code that handler handles.
				appConfig = JSON.parseObject(message, AppConfig.class);
				Message msg = mSecurityHandler.obtainMessage();
				msg.obj = appConfig;
				msg.what = 1;
				mSecurityHandler.sendMessage(msg);
			}
		});
	}

	class MyClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ll_user_email_container://邮箱
				Intent mail = new Intent(activity, MyEmailActivity.class);
				startActivity(mail);
				break;
			// Three outcomes: logged out shows the login dialog with an empty message. Logged in
			// with no config loaded yet does nothing. Otherwise a bound card opens
			// MoreMyCardActivity and an unbound one opens BindCardActivity with the "destroy"
			// extra.
			case R.id.set_user_ibcard:
				if (ExampleUtil.isEmpty(uid)) {
					CustomDialogUtils.isLogin(activity, "");
				} else {
					if (appConfig != null) {
						if (appConfig.getIsBindBankCard()) {
							Intent card = new Intent(SettingActivity.this,
									MoreMyCardActivity.class);
							startActivity(card);
						} else {
							Intent card = new Intent(SettingActivity.this,
									BindCardActivity.class);
							card.putExtra("destroy", "destroy");
							startActivity(card);
						}
					}
				}

				break;
			case R.id.settings_safecenter:// 安全中心
				if (!ExampleUtil.isEmpty(uid)) {
					Intent safecenter = new Intent(activity,
							SecurityCenterActivity.class);
					startActivity(safecenter);
				} else {
					CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
				}

				break;
			case R.id.setting_aboutus://关于我们
				Intent about = new Intent(activity, MoreAboutUsActivity.class);
				startActivity(about);
				break;
			case R.id.setting_invitefriends:// 邀请好友
				if (!ExampleUtil.isEmpty(uid)) {
					Intent invite = new Intent(activity,
							MoreInvitatioActivity.class);
					invite.putExtra("come_from", "2");
					startActivity(invite);
				} else {
					CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
				}

				break;
			// Shows CustomDialogUtils.showInfo only when a uid exists, which is also the only case
			// in which the row is visible.
			case R.id.setting_exit_currentuser:// 退出用户
				if (!ExampleUtil.isEmpty(uid)) {
					CustomDialogUtils.showInfo(activity);
				}

				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with finishActivity in onDestroy.
		AppManager.getInstance().addActivity(activity);
		uid = new logo(this).Login_();
		findViewById(R.id.setting_exit_currentuser).setVisibility(ExampleUtil.isEmpty(uid) ? View.GONE : View.VISIBLE);
		// Fetching on every resume lets a card bound in a screen opened from here show up when the
		// user comes back.
		getSystemInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().finishActivity(activity);
	}

}
