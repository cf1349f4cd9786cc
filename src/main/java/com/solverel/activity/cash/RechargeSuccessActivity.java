/*
 * Shows the outcome of a cash recharge, choosing one of three layouts from the "order_status"
 * intent extra and filling it from the "money_order" and "root_case" extras. On success it also
 * asks CommonInterface for the user's account data by phone number; the reply is passed through
 * recchargeHandler, which writes the new balance into the view. The buttons either close the
 * screen, with a jump to MainActivity when "type_from" is "0", start another recharge, or open the
 * cash history list. The back key is consumed, so the screen can only be left through these
 * buttons.
 */
package com.solverel.activity.cash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.utility.UserInfoUtil;
import com.solverel.utility.logo;

import java.text.DecimalFormat;

/**
 * 充值成功
 * 
 */
public class RechargeSuccessActivity extends BasemActivity {
	private TextView rechargeSusMony, commitMony, userMony;// 充值金额和当前余额
	private TextView commitWarnInfo;// 温馨提示
	private LinearLayout rechargeSuccess, rechargefail, rechargeCommit;// 充值成功布局，充值失败布局，提交布局
	private Button rechageComBtn, continueRechageBtn;
	private ImageView rechargeImage;
	private TextView rechargeText, chargeDesc;
	/**
	 * Replaced in rechargeLay by the "order_status" extra, so this default never chooses a layout.
	 */
	private String rechageState = "1";
	/**
	 * Overwritten in onCreate by the "type_from" extra, which is null when the caller omits it;
	 * null then behaves like any value other than "0".
	 */
	private String type_from = "0";
	private String phone;
	private UserPrivate usereInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_success);
		logo l = new logo(this);
		phone = l.Login_phone();
		type_from = getIntent().getStringExtra("type_from");
		initView();
	}

	private void initView() {
		// 充值状态图片和文字
		rechargeImage = (ImageView) findViewById(R.id.rechargestate_image);
		rechargeText = (TextView) findViewById(R.id.rechargestate_text);
		rechargeSuccess = (LinearLayout) findViewById(R.id.rechagestate_first);
		rechargefail = (LinearLayout) findViewById(R.id.rechagestate_third);
		rechargeCommit = (LinearLayout) findViewById(R.id.rechagestate_second);
		// 提交银行温馨提示
		commitWarnInfo = (TextView) findViewById(R.id.recharge_commit_warninfo);
		// 充值金额和当前钱包
		rechargeSusMony = (TextView) findViewById(R.id.rechage_money);
		userMony = (TextView) findViewById(R.id.rechageafter_money);
		commitMony = (TextView) findViewById(R.id.rechargecommit_money);
		// 按钮
		rechageComBtn = (Button) findViewById(R.id.rechage_money_btnconfirm);
		continueRechageBtn = (Button) findViewById(R.id.rechage_money_btncontinue);
		chargeDesc = (TextView) findViewById(R.id.id_tv_charge_content);// 失败描述;
		TextView userCashHistory = (TextView) findViewById(R.id.cash_history);
		// 提交，继续充值	现金账户历史查询
		rechageComBtn.setOnClickListener(clickListener);
		continueRechageBtn.setOnClickListener(clickListener);
		userCashHistory.setOnClickListener(clickListener);
		
		// Must run last, since rechargeLay writes into every view looked up above.
		rechargeLay();

	}

	/**
	 * @description 充值界面的初始化
	 */
	private void rechargeLay() {
		Intent intent = getIntent();
		// "1" means success, "2" failure and "3" submitted to the bank; any other value, null
		// included, leaves the layouts as inflated and requests no account data.
		rechageState = intent.getStringExtra("order_status");
		String money_order = intent.getStringExtra("money_order");
		String case_root = intent.getStringExtra("root_case");
		if ("1".equals(rechageState)) {

			CommonInterface commonInterface = new CommonInterface(this);
			commonInterface.userNetInfo(phone);
			commonInterface.setUserInfoListener (new CommonInterface.ResponseUserInfoListener() {
					
				@Override
				public void setUserInfoListener(UserPrivate userReturnInfo) {
					
					usereInfo = userReturnInfo;
					// Going through the Handler moves the balance update into handleMessage, which
					// runs on the main looper because the handler is created as a field while the
					// activity is constructed.
					Message msg = recchargeHandler.obtainMessage();
					msg.obj = userReturnInfo;
					msg.what = 0;
					recchargeHandler.sendMessage(msg);
				}
				
				@Override
				public void onFinish() {
					
				}
				
				@Override
				public void onFailure(String strError) {
					
				}
			});
			// 充值成功
			rechargeSuccess.setVisibility(View.VISIBLE);
			rechargefail.setVisibility(View.GONE);
			rechargeCommit.setVisibility(View.GONE);

			rechageComBtn.setVisibility(View.VISIBLE);
			continueRechageBtn.setVisibility(View.GONE);
			// For example, "100" from "money_order" shows as "100元".
			rechargeSusMony.setText(money_order + "" + "元");

			rechargeImage.setImageResource(R.drawable.successrecharge);
			rechargeText.setText("恭喜您，充值成功！");
		} else if ("2".equals(rechageState)) {
			// 充值失败
			rechargeSuccess.setVisibility(View.GONE);
			rechargefail.setVisibility(View.VISIBLE);
			rechargeCommit.setVisibility(View.GONE);

			rechageComBtn.setVisibility(View.VISIBLE);
			continueRechageBtn.setVisibility(View.VISIBLE);

			rechargeImage.setImageResource(R.drawable.failrecharge);
			// The "root_case" extra is shown as the failure reason.
			chargeDesc.setText(case_root);
			rechargeText.setText("抱歉，充值失败！");
		} else if ("3".equals(rechageState)) {
			// 提交银行处理
			rechargeSuccess.setVisibility(View.GONE);
			rechargefail.setVisibility(View.GONE);
			rechargeCommit.setVisibility(View.VISIBLE);

			rechageComBtn.setVisibility(View.VISIBLE);
			// Only the failure state also offers the continue-recharge button.
			continueRechageBtn.setVisibility(View.GONE);

			// 提交银行充值金额
			commitMony.setText(money_order);
			rechargeImage.setImageResource(R.drawable.successcommit);
			rechargeText.setText("恭喜您，提交成功！");
			// 温馨提示
			String remindInfo = "<font color='#333333'>您的充值申请已提交银行处理</font><br>"
					+ "<font color='#333333'>预计</font><font color='#fc561c'>10分钟</font><font color='#333333'>内完成</font>";

			// Html.fromHtml turns the font and br tags into two styled lines, with the time span
			// in a highlight colour.
			commitWarnInfo.setText(Html.fromHtml(remindInfo));
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 确认提交按钮
			case R.id.rechage_money_btnconfirm:
				// With type_from "0", the other activities are finished and MainActivity is opened
				// with the "in" and "sell" extras; in every case this screen then finishes.
				if ("0".equals(type_from)) {
					AppManager.getInstance().finishOtherActivity(RechargeSuccessActivity.class);
					Intent intent;
					intent = new Intent(RechargeSuccessActivity.this, MainActivity.class);
					intent.putExtra("in", "in");
					intent.putExtra("sell", "sell");
					startActivity(intent);

				}
				finish();
				break;
			// 继续充值按钮
			case R.id.rechage_money_btncontinue:
				// The current screen stays open underneath whatever UserInfoUtil.toCharge starts;
				// type_from is passed on.
				UserInfoUtil.toCharge(RechargeSuccessActivity.this, "1", type_from, true);
				break;
			case R.id.cash_history:
				Intent intent = new Intent(RechargeSuccessActivity.this, CashDetailQueryActivity.class);
				intent.putExtra("titlename", "现金账户历史");
				startActivity(intent);
				break;
				
			}
		}

	};
	
	@SuppressLint("HandlerLeak") 
	private Handler recchargeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				// A non-empty money string is parsed and formatted with two decimals, so "1234.5"
				// becomes "1234.50元". An empty one shows "0.00元", and a null UserPrivate leaves
				// the text unchanged.
				usereInfo = (UserPrivate) msg.obj;
				if (usereInfo != null) {
					if (!ExampleUtil.isEmpty(usereInfo.getMoney())) {

						 DecimalFormat df = new DecimalFormat("#0.00");
						double f1 = Double.valueOf((usereInfo.getMoney()));

						String accounts = df.format(f1) + "";
						userMony.setText(accounts + "元");
					} else {
						userMony.setText("0.00元");
					}
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows the back key, so the confirm button is the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
