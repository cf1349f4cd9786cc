/*
 * Confirms the renewal of a box rental contract and starts payment. onCreate shows a progress
 * dialog, binds views, and initData reads the contract from the "contract_info" extra, shows any
 * late fee and calls getPeriod. getPeriod's result is posted to mHandler, which fills the term
 * grid; tapping a term sets userChoose, rentFee and the displayed total. The confirm button checks
 * rentFee, then wxpayRent posts the payment request and hands the prepay id and nonce to
 * WXPayUtils.Pay. The payment outcome arrives through the CacheShare value "pay"/"payres", read in
 * onResume and reset to "error" after it is reported and in onDestroy.
 */
package com.solverel.activity.safebox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.adapter.BoxLimitAdapter;
import com.solverel.entity.BoxDetailsEntity;
import com.solverel.entity.BoxLimitEntity;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.ToastUtils;
import com.solverel.view.MyGridView;
import com.solverel.view.TopBar;
import com.solverel.wxpay.PrepayIdInfo;
import com.solverel.wxpay.WXPayUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RentConfirmActivity extends BasemActivity{
	private TopBar topBar;
	private ImageView wxImg;
	/**
	 * Tracks the chosen payment method; changeMethod keeps it in step with the check icon.
	 */
	private boolean isWx = true;
	private Button rentConfirmBtn;
	private RelativeLayout wxPayLay;
	private Intent intent;
	private MyGridView myGridView;
	private BoxDetailsEntity boxDetailsEntity;
	private TextView rentDate,lateFee,totalMoney;
	private LinearLayout lateLay;
	private String phone;
	/**
	 * Replaced by the parsed term list in getPeriod and read again by the grid's click listener.
	 */
	private List<BoxLimitEntity> list = new ArrayList<>();
	private Dialog reqDialog;
	/**
	 * Stays null until a grid item is tapped; wxpayRent dereferences it, so the confirm button
	 * checks rentFee first.
	 */
	private BoxLimitEntity userChoose; // 用户选择续租的期限
	/**
	 * Starts at "0" and takes the chosen term's fee on each tap; the confirm handler compares it
	 * with "0" before allowing payment.
	 */
	private String rentFee = "0"; // 续租费用
	private String totalFee;
	/**
	 * One progress dialog shared by the term load and the payment request; each request's onFinish
	 * dismisses it.
	 */
	private ProgressDialog dialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_confirm);
		intent=getIntent();
		// The dialog is created and shown before any view is bound; initData calls show again
		// right before requesting the terms.
		dialog = ProgressDialog.show(RentConfirmActivity.this, "", "正在加载...");
		initView();
		initData();
		initListener();
	}
	
	private void initView(){
		topBar = (TopBar) findViewById(R.id.rent_title);
		myGridView = (MyGridView)findViewById(R.id.renttime_grid);
		rentDate = (TextView) findViewById(R.id.rent_start_time);
		lateLay = (LinearLayout) findViewById(R.id.late_fee_lay);
		lateFee = (TextView) findViewById(R.id.rent_Late_fee);
		totalMoney = (TextView)findViewById(R.id.rent_total_money);
		wxImg = (ImageView) findViewById(R.id.wx_choose);
		wxPayLay = (RelativeLayout) findViewById(R.id.rent_wxpay_lay);
		rentConfirmBtn = (Button) findViewById(R.id.rent_confirmbtn);
	}
	
	private void initListener(){
		topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
			@Override
			public void onRightClickListener() {
				
			}
			@Override
			public void onLeftClickListener() {
				RentConfirmActivity.this.finish();
			}
		});
		wxPayLay.setOnClickListener(clickListener);
		rentConfirmBtn.setOnClickListener(clickListener);
	}
	
	private void initData(){
		boxDetailsEntity = (BoxDetailsEntity) intent.getSerializableExtra("contract_info");
		phone = intent.getStringExtra("phone");
		// Without contract info nothing is filled and getPeriod is never called, since it reads
		// the contract uuid.
		if (boxDetailsEntity != null) {
			rentDate.setText(boxDetailsEntity.getQizu_day());
			// When strcompareTo reports true for the late fee against "0", the late-fee row is
			// shown and the total initially equals the late fee alone.
			if (ArithmeticUtil.strcompareTo(boxDetailsEntity.getTotal_zhina(), "0")){
				lateLay.setVisibility(View.VISIBLE);
				lateFee.setText(boxDetailsEntity.getTotal_zhina() + "元");
				totalMoney.setText(boxDetailsEntity.getTotal_zhina() + "元");
			} else {
				lateLay.setVisibility(View.GONE);
			}
			dialog.show();
			getPeriod();
			
		}
	}
	/**
	 * Receives the term list from getPeriod's callback; only messages with what == 1 are handled,
	 * and each one rebuilds the grid adapter and its click listener.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1){
				list = (List<BoxLimitEntity>)msg.obj;
				if (list != null){
					final BoxLimitAdapter adapter = new BoxLimitAdapter(RentConfirmActivity.this, list);
					myGridView.setAdapter(adapter);
					myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Marks the tapped cell as selected and redraws the grid so the
							// highlight moves.
							adapter.setSelectIndex(position);
							adapter.notifyDataSetChanged();
							userChoose = list.get(position);
							rentFee = userChoose.getFee();
							// The total is the late fee plus the chosen term's fee via strAdd;
							// when the late-fee check is false, "0" is added to the fee instead,
							// so the total equals the fee.
							if (ArithmeticUtil.strcompareTo(boxDetailsEntity.getTotal_zhina(), "0")) {
							    totalFee = ArithmeticUtil.strAdd(boxDetailsEntity.getTotal_zhina(), userChoose.getFee(), 2);
							} else {
							    totalFee = ArithmeticUtil.strAdd("0", userChoose.getFee(), 2);
							}
							totalMoney.setText(totalFee + "元");
						}
					});
				}
			}
		};
	};
	
	/**
	 * Requests the renewal terms for the contract; unlike the payment call, no key is derived for
	 * this request.
	 */
	private void getPeriod(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id_contract", boxDetailsEntity.getUuid());
		client.post("https://" + com.solverel.utils.Constants.BOX_HOST + "/api_contract/GetTypeRent", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Status "1001" parses "result" into BoxLimitEntity items; "1002" shows the
					// server's message; other statuses, and any parse error, are only logged or
					// ignored.
					if(response.get("status").toString().equals("1001")){
						list = JSON.parseArray(response.getString("result"),BoxLimitEntity.class);
						Message msg = new Message();
						msg.obj = list;
						msg.what = 1;
						// The list reaches the grid through mHandler rather than being applied
						// directly inside the callback.
						mHandler.sendMessage(msg);
					}else if(response.get("status").toString().equals("1002")){
						ToastUtils.showTips(RentConfirmActivity.this, response.get("message").toString());
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			// Runs after success or failure, so the loading dialog closes either way.
			@Override
			public void onFinish() {
				super.onFinish();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Shared by the payment row and the confirm button and dispatched on the view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rent_confirmbtn:
				if (ArithmeticUtil.strcompareTo3(rentFee, "0")){
					ToastHelper.showCenterToast("请选择续租期限");
					return;
				}
				// IsAvailable.isNotFastClick() drops rapid repeat taps so only one payment request
				// is sent.
				if (IsAvailable.isNotFastClick()){
					dialog.show();
					wxpayRent();
				}
				break;

			case R.id.rent_wxpay_lay:
				// Selects the single payment option shown on this screen.
				changeMethod("1");
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Every posted field is mirrored into paraMap, so the key derived with "wxRequestPay" covers
	 * all of them; a field added to params alone would be left out of the key.
	 */
	private void wxpayRent(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("contract_id", boxDetailsEntity.getUuid());
		params.put("zhina_money_total", boxDetailsEntity.getTotal_zhina());
		params.put("flag_chnl", "0");
		params.put("phone", phone);
		params.put("contract_type", userChoose.getType());
		params.put("date_from", boxDetailsEntity.getQizu_day());
		params.put("fee_rent", userChoose.getFee());
		params.put("versions", "5.30");
		Map<String,String> paraMap = new HashMap<>();
		paraMap.put("phone", phone);
		paraMap.put("contract_id", boxDetailsEntity.getUuid());
		paraMap.put("zhina_money_total", boxDetailsEntity.getTotal_zhina());
		paraMap.put("flag_chnl", "0");
		paraMap.put("contract_type", userChoose.getType());
		paraMap.put("date_from", boxDetailsEntity.getQizu_day());
		paraMap.put("fee_rent", userChoose.getFee());
		paraMap.put("versions", "5.30");
		params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(paraMap,true,true),"wxRequestPay"));
		client.post("https://m.shop.example/payapi/wxRequestPay", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.get("status").toString().equals("1001")){
						PrepayIdInfo info = JSON.parseObject(response.getString("data"),PrepayIdInfo.class);
						new WXPayUtils();
						// Pay is called statically; its outcome is not returned here but reported
						// later through the "payres" value that onResume reads.
						WXPayUtils.Pay(info.getPrepay_id(), info.getNonce_str());
					}else if(response.get("status").toString().equals("1002")){
						ToastUtils.showTips(RentConfirmActivity.this, response.get("message").toString());
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			// Dismisses the dialog on failure; onFinish dismisses it again, which the null check
			// alone guards.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

	}
	
	/**
	 * "2" clears the check icon and sets isWx to false; any other flag checks it and sets isWx to
	 * true.
	 */
	private void changeMethod(String flag) {
		if ("2".equals(flag)) {
			wxImg.setImageResource(R.drawable.not_choose_btn);
			isWx = false;
		} else {
			isWx = true;
			wxImg.setImageResource(R.drawable.choose_icon);
		}
	}

	/**
	 * Reads the payment outcome stored under "pay"/"payres", defaulting to "error" so an absent
	 * value triggers nothing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String payres = CacheShare.getValue(RentConfirmActivity.this,"pay", "payres", "error");
		// A success stays recorded until the tips dialog's button is pressed, while failure and
		// cancel reset the value right after their toast so they are not shown again on the next
		// resume.
		if("succesful".equals(payres)) {
			showTips("支付成功");
		} else if("fail".equals(payres)) {
			ToastUtils.showTips(RentConfirmActivity.this, "支付失败");
			CacheShare.putValue(RentConfirmActivity.this,"pay", "payres", "error");
		} else if("cancle".equals(payres)) {
			ToastUtils.showTips(RentConfirmActivity.this, "取消支付");
			CacheShare.putValue(RentConfirmActivity.this,"pay", "payres", "error");
		}
	}
	
	/**
	 * Shows a non-cancelable message dialog; its only button resets the stored result, calls
	 * AppManager.finishOtherActivity with MainActivity and closes the dialog.
	 */
	private void showTips(String s) {
		reqDialog = new Dialog(RentConfirmActivity.this,R.style.MyDialog);
		reqDialog.setCancelable(false);
		View view = View.inflate(RentConfirmActivity.this, R.layout.custom_dialog_tips, null);
		TextView tv = (TextView) view.findViewById(R.id.info_to_customer);
		tv.setText(s);
		Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CacheShare.putValue(RentConfirmActivity.this, "pay",
						"payres", "error");
                AppManager.getInstance().finishOtherActivity(MainActivity.class);
				reqDialog.cancel();
			}
		});
		reqDialog.setContentView(view);
		reqDialog.show();
	}
	
	/**
	 * Clears any leftover payment result so a later screen does not read a stale outcome.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CacheShare.putValue(RentConfirmActivity.this,"pay", "payres", "error");
	}
	
}
