/*
 * Shows the result of a gemstone reservation or purchase, chosen by the "buytype" extra, with the
 * amount taken from "prePay". It then offers two exits: back to MainActivity, or on to
 * GemstoneOrderActivity. The "more" extra decides which tab extra MainActivity gets and is passed
 * on to the order page. The back key is consumed, so the page can only be left through these two
 * buttons.
 */
package com.solverel.activity.gemstone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;

/**
 * 预订/购买成功页面
 *
 */
public class SubscribeSuccessActivity extends BasemActivity{
	
	private TextView btnSubmit;
	private TextView tvPrePay;
	private ImageView tvImageText;
	private TextView tvTextInfo;
	private TextView tvAppointInfo;
	private TextView tvLookUpOrder;
	private TextView tvTitle;
	
	private String buyType = "";
	private String more = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_success);
		initView();
		initData();
		setListener();
	}
	
	private void initView() {
		
		btnSubmit = (TextView) findViewById(R.id.btn_order_ok_submit);
		tvPrePay = (TextView) findViewById(R.id.subscribe_pre_pay);			//金额
		tvImageText = (ImageView) findViewById(R.id.gemstone_success_image);
		tvTextInfo = (TextView) findViewById(R.id.gemstone_success_moneytext);  //"支付金额："
		tvAppointInfo = (TextView) findViewById(R.id.gemstone_success_appointinfo);
		tvLookUpOrder = (TextView) findViewById(R.id.btn_order_ok_lookup);
		
		//标题
		tvTitle = (TextView) findViewById(R.id.gemstone_title);
	}
	
	private void initData() {
		
		//接收数据
		Intent intent = getIntent();
		//是预订还是购买
		buyType = intent.getStringExtra("buytype");
		String prePay = intent.getStringExtra("prePay");
		//是否点击更多状态
		more = intent.getStringExtra("more");
		
		// "1" selects the reservation layout and "2" the purchase layout; any other value,
		// including a missing extra, leaves the views as inflated.
		if ("1".equals(buyType)) {									//预订
			tvTitle.setText("预订成功");									//标题
			tvImageText.setImageResource(R.drawable.schedule_gold_result);				//status状态
			tvTextInfo.setText("");											//支付金额
			tvAppointInfo.setVisibility(View.VISIBLE);
			
			// With prePay "500", the amount is shown in orange, followed by the grey suffix text;
			// a missing prePay shows the word null.
			String Info = "<font color='#FF622E'>"+ prePay +"</font><font color='#333333'>元  预订成功</font>";
			tvPrePay.setText(Html.fromHtml(Info));//定金
		} else if ("2".equals(buyType)) {							//购买
			tvTitle.setText("购买成功");									//标题
			tvImageText.setImageResource(R.drawable.bought_succeed);	//status状态
			tvTextInfo.setText("支付金额：");									//支付金额
			tvAppointInfo.setVisibility(View.GONE);
			
			tvPrePay.setText("￥ " + prePay);
			
		}
	}
	
	private void setListener() {

		btnSubmit.setOnClickListener(new MyClickListener());
		tvLookUpOrder.setOnClickListener(new MyClickListener());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it never reaches the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回键
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btn_order_ok_submit:
				
				AppManager.getInstance().finishOtherActivity(SubscribeSuccessActivity.class);
				//跳转
				Intent intent = new Intent(SubscribeSuccessActivity.this, MainActivity.class);
				// "more" sends MainActivity the "sell" tab value, and every other value, null
				// included, sends "gem".
				if ("more".equals(more)) {
					intent.putExtra("sell","sell");
				} else {
					intent.putExtra("sell","gem");
				}
				startActivity(intent);
				finish();
				break;
			case R.id.btn_order_ok_lookup:
				
				//跳转至订单页
				Intent intents = new Intent(SubscribeSuccessActivity.this, GemstoneOrderActivity.class);
				intents.putExtra("more", more);
				intents.putExtra("pay", "pay");
				startActivity(intents);
				// The order page is started before this call, and the call passes
				// MainActivity.class as the activity to keep.
				AppManager.getInstance().finishOtherActivity(MainActivity.class);
				break;
			}
		}
	}
	

}
