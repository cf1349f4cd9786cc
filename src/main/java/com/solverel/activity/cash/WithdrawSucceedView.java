/*
 * Shows the result of a withdrawal: the "cash" extra, formatted to two decimals, appears in two
 * text views next to today's date from DataUtils, and the confirm button closes the screen.
 */
package com.solverel.activity.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.utility.DataUtils;

import java.text.DecimalFormat;

/**
  * @Class Name: WithdrawSucceedView
  * @description 提现成功视图
  */
public class WithdrawSucceedView extends BasemActivity {

	private TextView mMoney, mSum, mEndTime;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_succeed_withdraw);	
		intent = this.getIntent();
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}
	
	/**
	 * @description 初始化数据
	 */
	private void initData() {
		String  money = intent.getStringExtra("cash");
		String endTime = DataUtils.getCurrentDateYyyymmdd();
		// For example, "200" becomes "200.00元" in both views; with no "cash" extra only the date
		// is filled in.
		if(money != null)
		{
			DecimalFormat df = new DecimalFormat( "#0.00"); 
			money = df.format(Double.valueOf(money));
			mMoney.setText(money + "元");
			mSum.setText(money + "元");
		}
		mEndTime.setText(endTime);
	}
	
	
	/**
	 * @description 初始化View
	 */
	private void initView() {
		mMoney = (TextView) findViewById(R.id.cash_width_money);
		mSum = (TextView) findViewById(R.id.width_money);
		mEndTime = (TextView) findViewById(R.id.width_money_time);
		Button mConfirm = (Button) findViewById(R.id.width_money_btnconfirm);		
		mConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WithdrawSucceedView.this.finish();				
			}
		});
	}
}
