/*
 * Shows the details of a gemstone order, filling every field from the GemstOrderEntity passed in
 * the "gemstorder" intent extra. onCreate reads the "more" extra, binds the views, fills them and
 * then attaches click listeners, so initView must run before initData uses the views. The cancel
 * and confirm buttons forward the same entity and "more" value to the cancel screen and the
 * payment screen, and the back button closes this screen.
 */
package com.solverel.activity.gemstone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.GemstOrderEntity;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.DataUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class EnsureReciveActivity extends BasemActivity{

	private LinearLayout btnBack;
	private TextView deadLine;
   //需付款
	private TextView needMoney;
	private ImageView ivOrder;
	private TextView tvOrderName;
	private TextView tvOrderDisc;
	private TextView tvOrderMoney;
	private TextView tvShop;
	private TextView tvCustom;
	private TextView tvUserPhone;
	private TextView tvPayDate;
	//已支付
	private TextView tvPaid;
	private TextView btnCancel;
	private TextView btnSubmit;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Formats amounts with at least one integer digit and exactly two decimals, e.g. 12.5 becomes
	 * "12.50".
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	//订单编号
	private TextView gemsOrdernum;
	//宝石编号
	private TextView productNum;
	private GemstOrderEntity entry;
	/**
	 * Holds the "more" intent extra, which is null if the extra is absent, and passes it unchanged
	 * to both follow-up screens.
	 */
	private String more = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ensure_recive);
		more = getIntent().getStringExtra("more");
		initView();
		initData();
		setListener();
	}

	private void initView() {
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.loading).cacheInMemory(true)
				.build();
		btnBack = (LinearLayout) findViewById(R.id.btn_gemst_recive_back);
		deadLine = (TextView) findViewById(R.id.order_detail_deadline_time);
		needMoney = (TextView) findViewById(R.id.order_detail_money);
		ivOrder = (ImageView) findViewById(R.id.gemst_order_details_productpic);
		tvOrderName = (TextView) findViewById(R.id.gemstones_order_details_pdtname);
		tvOrderDisc = (TextView) findViewById(R.id.gemstones_ordder_coments);
		tvOrderMoney = (TextView) findViewById(R.id.gemst_order_details_residuemony);
		tvShop = (TextView) findViewById(R.id.order_pro_balance_shop);
		tvCustom = (TextView) findViewById(R.id.order_pro_balance_custom);
		tvUserPhone = (TextView) findViewById(R.id.order_pro_balance_phone);
		tvPayDate = (TextView) findViewById(R.id.order_detail_pay_date);
		tvPaid = (TextView) findViewById(R.id.should_pay_money);
		btnCancel = (TextView) findViewById(R.id.btn_order_detail_cancel);
		btnSubmit = (TextView) findViewById(R.id.btn_order_detail_ensure);
		gemsOrdernum = (TextView) findViewById(R.id.gemstone_order_num);
		productNum = (TextView) findViewById(R.id.gemstone_product_num);
		initLogistView();
	}
	/**
	 * The images and texts of the two progress steps are kept in fields so that changeOrderStatus
	 * can restyle them after binding.
	 */
	private ImageView firstImage;
	private TextView firstText;
	private TextView secondText;
	private ImageView secondImage;
	
	/**
	 * The connecting lines are only looked up as locals and are never changed here.
	 */
	private void initLogistView() {
		firstImage = (ImageView) findViewById(R.id.first_image);
		TextView firstLine = (TextView) findViewById(R.id.first_Line);
		firstText = (TextView) findViewById(R.id.first_text);
		secondImage = (ImageView) findViewById(R.id.second_image);
		secondText = (TextView) findViewById(R.id.second_text);
		TextView leftLine = (TextView) findViewById(R.id.sec_left_Line);
		TextView rightLine = (TextView) findViewById(R.id.sec_right_Line);
	}

	private void initData() {
		entry = (GemstOrderEntity) getIntent()
				.getSerializableExtra("gemstorder");
		// The amount still to pay is the total minus the deposit, both parsed from strings. E.g.
		// total "1000" and deposit "300" give 700.0, shown as "需付款：￥700.00". A non-numeric string
		// throws NumberFormatException.
		double payMoney = Double.valueOf(entry.getMoney_total())
				- Double.valueOf(entry.getMoney_dingjin());
		String payM = df.format(payMoney);
		// The entity's timestamps are seconds held as text, and appending "000" turns them into
		// milliseconds before formatting, e.g. "1500000000" becomes 1500000000000.
		deadLine.setText("截止时间："
				+ DataUtils.getDateToStringYYYYMMDDHHMM(Long.valueOf(entry
						.getEnd_time() + "000")));
		needMoney.setText("需付款：￥" + payM);
		imageLoader.displayImage(entry.getEmerald_url_pic_list(), ivOrder,
				options);
		tvOrderName.setText(entry.getEmerald_name());
		tvOrderDisc.setText(entry.getEmerald_desc());
		tvOrderMoney.setText("￥ " + entry.getEmerald_money_desc());
		tvShop.setText(entry.getCname());
		tvCustom.setText(entry.getName_shouhuo());
		tvUserPhone.setText(entry.getPhone_shouhuo());
		productNum.setText(entry.getEmerald_code());
		tvPayDate.setText(DataUtils.getDateToString_YY_MM_DD(Long.valueOf(entry
				.getTime_create() + "000")));
		tvPaid.setText("￥ " + entry.getMoney_dingjin());
		// The status is parsed only when it is non-empty. Integer.valueOf throws on non-numeric
		// text.
		if (entry != null && !ExampleUtil.isEmpty(entry.getStatusOrder())) {
			int orderStatus = Integer.valueOf(entry.getStatusOrder());
			changeOrderStatus(orderStatus);
		}
		gemsOrdernum.setText(entry.getUuid());
	}

	/**
	 * Marks the second step active with the state arrow and orange text, and greys the first step
	 * with the start arrow.
	 */
	private void changeOrderStatus(int orderStatus) {
		secondImage.setImageResource(R.drawable.arrow_state_icon);
		secondText.setTextColor(Color.parseColor("#FF5E2E"));
		firstImage.setImageResource(R.drawable.arrow_start_icon);
		firstText.setTextColor(Color.parseColor("#C1C1C1"));
	}
	private void setListener() {
		// Each button gets its own listener instance, and all of them dispatch on the view id.
		btnCancel.setOnClickListener(new MyClickListener());
		btnBack.setOnClickListener(new MyClickListener());
		btnSubmit.setOnClickListener(new MyClickListener());
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_gemst_recive_back:
				finish();
				break;
			case R.id.btn_order_detail_cancel:
				// The cancel screen receives the order under the key "entry", while the payment
				// screen receives the same object under "gemstorder".
				Intent intent = new Intent(EnsureReciveActivity.this,GemstoneOrderCancelActivity.class);
				intent.putExtra("entry", entry);
				intent.putExtra("more", more);
				startActivity(intent);
				break;
			case R.id.btn_order_detail_ensure:
				Intent intents = new Intent(EnsureReciveActivity.this,PaymentGemstoneActivity.class);
				intents.putExtra("gemstorder", entry);
				intents.putExtra("more", more);
				startActivity(intents);
				break;
			default:
				break;
			}
		}
	}

}
