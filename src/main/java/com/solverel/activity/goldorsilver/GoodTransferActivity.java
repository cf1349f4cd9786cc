/*
 * Lets the user move a held weight of gold or silver into a storage term and submit it after a
 * payment password. onCreate reads the launching extras, binds views and requests the term list,
 * which fills a horizontal list. Picking a term stores it in target, good_trans_type and uuid,
 * then shows the end date and a projected benefit. A TextWatcher trims and caps the typed weight
 * and recomputes the benefit. Confirm runs a summary dialog, then a password dialog, then the
 * "turn" request, and the shared progress dialog spans each request. onResume refreshes the user's
 * password status through a Handler.
 */
package com.solverel.activity.goldorsilver;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.adapter.TransProductAdapter;
import com.solverel.entity.GoodBuyWay;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.DataUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.HorizontalListView;
import com.solverel.view.PayPwdInputDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  转存入口
 */
public class GoodTransferActivity extends BasemActivity {

	/** 返回控件 */
	private LinearLayout btnBack;
	/** 可转存克重 */
	private TextView totalWeight;
	/** 当前手机号 、设备唯一表示 */
	private String phone, deviceId;
	/** 输入转存克重 */
	private EditText edtWeight;
	/** 显示到期时间、显示收益 */
	private TextView tvEndtime, tvBenifit;
	/** 转存期限集合 */
	private List<GoodBuyWay> list;
	/** 转存期限横向列表 */
	private HorizontalListView listVeiw;
	/** 计算到期日期 */
	private Calendar calendar;
	/** 转存确认按钮 */
	private TextView mibConfirm;
	
	/**
	 * Term the user last tapped; it stays null until a list item is clicked, and both confirm
	 * branches refuse to continue while it is null.
	 */
	private GoodBuyWay target;
	/**
	 * Adapter over list, created only when the term request returns status "1001"; the item click
	 * handler depends on it already existing.
	 */
	private TransProductAdapter adapter;
	/**
	 * Launching intent, kept so initData can read the is_ding, id, type and goodweight extras.
	 */
	private Intent intent;
	/** 当前登陆用户的信息 */
	private UserPrivate usereInfo ;
	//支付密码是否设置
	private boolean isSetPwd;
	
	/** 接收 上一级传递来的参数 */
	private String good_type, good_weight, is_ding, uuid,
			good_trans_type;

	/** 产品id、选中期限的名称 */
	private String good_id, info;
	/** 转存说明 */
	private TextView tansRules;
	/** 不可编辑时显示的克重 */
	private TextView tvInput;
	/** 收益的单位、全部转存 */
	private TextView uinit ,allPush;
	/** 帮助说明 */
	private RelativeLayout tvHelp;	
	/**
	 * Shared progress dialog: onCreate opens it for the term request, and showDefineDialog
	 * replaces it before each submit so the request callbacks close the current one.
	 */
	private ProgressDialog dialog;
	
	/**
	 * Views must be bound before initData writes into them and before initListener attaches
	 * handlers. The progress dialog is opened before initData, because initData starts the term
	 * request whose onFinish cancels it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_transfer);

		logo l = new logo(this);
		phone = l.Login_phone();
		deviceId = l.getDeviceId(this);
		intent = getIntent();
		dialog = ProgressDialog.show(GoodTransferActivity.this, "", "正在加载...");
		initView();
		initData();
		initListener();
	}
	
	/**
	 * Receives user info delivered by onResume's callback and applies it through this Handler's
	 * looper; confirm is re-enabled only when a message with what == 0 arrives.
	 */
	@SuppressLint("HandlerLeak")
	private Handler changeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				usereInfo = (UserPrivate) msg.obj;
				if(usereInfo != null){
					// isSetPwd later decides whether confirming opens the password dialog or the
					// "set a password" warning.
					isSetPwd = usereInfo.getPayPwdStatus();
				}
				mibConfirm.setEnabled(true);
			}
		}
	};
	
	/**
	 * 初始化监听
	 */
	private void initListener() {
		/** 仓储期限选择监听器 */
		listVeiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Tapping a term highlights it, records its day limit, uuid and object, then refreshes
			// the end date and benefit views.
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The adapter keeps the selected index, and notifyDataSetChanged redraws the list
				// so the highlight moves.
				adapter.setSelectIndex(pos);
				adapter.notifyDataSetChanged();
				// good_trans_type is sent later as the "day" parameter of the submit request.
				good_trans_type = list.get(pos).getDays_limit();
				target = list.get(pos);
				uuid = target.getUuid();
                //期限为0时显示产品名称
				if (ArithmeticUtil.strcompareTo3("0", good_trans_type)) {
					// In the zero-day branch chosen by strcompareTo3 there is no end date, so the
					// product name takes its place.
					tvEndtime.setText(list.get(pos).getProductname());
				} else {
					// End date is today plus the day limit plus one, so a 30-day term picked now
					// shows the date 31 days ahead.
					calendar = Calendar.getInstance();
					calendar.add(Calendar.DAY_OF_YEAR,
							Integer.valueOf(good_trans_type) + 1);
					DateFormat.getDateInstance();
					Date d1 = calendar.getTime();
					/* 当前的系统日期的格式化 */
					tvEndtime.setText(DataUtils
							.getDateToString_YY_MM_DD(d1.getTime()));
				}
				// For is_ding "2" the benefit uses the typed weight; every other is_ding value
				// uses the full good_weight passed in.
				if ("2".equals(is_ding)) {
					uinit.setVisibility(View.VISIBLE);
					info = list.get(pos).getProductname();
					if (!ArithmeticUtil.strcompareTo3(list.get(pos)
							.getDays_limit(), "0")) {
						if (!TextUtils.isEmpty(edtWeight.getText().toString()
								.trim())) {
							if ("1".equals(good_type)) {
								// Benefit = weight × interest_year × days / 100 / 365, with 3
								// passed for gold. Example: 10 g at 3.65 for 30 days gives 3.65 ×
								// 30 = 109.5, then 109.5 / 100 / 365 = 0.003, so 10 × 0.003 =
								// 0.03.
								Double benifit = ArithmeticUtil.mul3(
										Double.valueOf(edtWeight.getText()
												.toString().trim()),
										(Double.valueOf(list.get(pos)
												.getInterest_year()) * Double
												.valueOf(list.get(pos)
														.getDays_limit()))
												/ 100 / 365, 3);
								tvBenifit.setText(String.valueOf(benifit));
							} else {
								// Same formula for silver or any other type, with 1 passed to mul3
								// instead of 3.
								Double benifit = ArithmeticUtil.mul3(
										Double.valueOf(edtWeight.getText()
												.toString().trim()),
										(Double.valueOf(list.get(pos)
												.getInterest_year()) * Double
												.valueOf(list.get(pos)
														.getDays_limit()))
												/ 100 / 365, 1);
								tvBenifit.setText(String.valueOf(benifit));
							}
						} else {
							if ("1".equals(good_type)) {
								// With no weight typed yet, a zero placeholder is shown that
								// matches the precision of the goods type.
								tvBenifit.setText("0.000");
							} else {
								tvBenifit.setText("0.0");
							}
						}
					} else {
						// Zero-day terms hide the unit label and show a text result instead: "无"
						// when interest_year compares to "0", otherwise "每日赠送".
						uinit.setVisibility(View.GONE);
						if (ArithmeticUtil.strcompareTo3("0",
								list.get(pos).getInterest_year())) {
							tvBenifit.setText("无");
						} else {
							tvBenifit.setText("每日赠送");
						}
					}
				} else {
					info = list.get(pos).getProductname();
					if (!ArithmeticUtil.strcompareTo3(list.get(pos)
							.getDays_limit(), "0")) {
						uinit.setVisibility(View.VISIBLE);
						// Here the weight is fixed by the caller, so nothing is shown when
						// good_weight is empty and the benefit view keeps its previous text.
						if (!ExampleUtil.isEmpty(good_weight)) {
							if ("1".equals(good_type)) {
								Double benifit = ArithmeticUtil.mul3(
										Double.valueOf(good_weight),
										(Double.valueOf(list.get(pos)
												.getInterest_year()) * Double
												.valueOf(list.get(pos)
														.getDays_limit()))
												/ 100 / 365, 3);
								tvBenifit.setText(String.valueOf(benifit));
							} else {
								Double benifit = ArithmeticUtil.mul3(
										Double.valueOf(good_weight),
										(Double.valueOf(list.get(pos)
												.getInterest_year()) * Double
												.valueOf(list.get(pos)
														.getDays_limit()))
												/ 100 / 365, 1);
								tvBenifit.setText(String.valueOf(benifit));
							}
						}
					} else {
						uinit.setVisibility(View.GONE);
						if (ArithmeticUtil.strcompareTo3("0",
								list.get(pos).getInterest_year())) {
							tvBenifit.setText("无");
						} else {
							tvBenifit.setText("每日赠送");
						}

					}
				}
			}
		});
		// One listener instance serves back, confirm, "transfer all", help and rules, and
		// dispatches on the view id.
		MyClickListener listener = new MyClickListener();
		btnBack.setOnClickListener(listener);
		mibConfirm.setOnClickListener(listener);
		allPush.setOnClickListener(listener);
		// This watcher also fires when the code itself calls setText on edtWeight, for example
		// from "transfer all" or from trimming the input.
		edtWeight.addTextChangedListener(new EditChangedListener());
		tvHelp.setOnClickListener(listener);
		tansRules.setOnClickListener(listener);
	}

	/**
	 * Eidt数据更改的时候调用
	 */
	class EditChangedListener implements TextWatcher {

		/**
		 * Runs after each edit, once onTextChanged has finished trimming. It checks the weight
		 * against good_weight and recomputes the benefit only while a term is selected.
		 */
		@Override
		public void afterTextChanged(Editable editable) {
			if (!ExampleUtil.isEmpty(edtWeight.getText().toString().trim())) {
				// Whole numbers are checked at once. Decimal input waits until it is longer than
				// two characters, so "0." or "1." is not checked before a digit follows the point.
				if (!edtWeight.getText().toString().trim().contains(".")) {
					// 克重是否超过可用克重
					if (ArithmeticUtil.strcompareTo2(good_weight, edtWeight
							.getText().toString().trim())) {
						if (target != null) {
							if ("1".equals(good_type)) {
								Double benifit = ArithmeticUtil.mul3(
										Double.valueOf(edtWeight.getText()
												.toString().trim()),
										(Double.valueOf(target
												.getInterest_year()) * Double
												.valueOf(target
														.getDays_limit()))
												/ 100 / 365, 3);
								tvBenifit.setText(String.valueOf(benifit));
							} else {
								Double benifit = ArithmeticUtil.mul3(
										Double.valueOf(edtWeight.getText()
												.toString().trim()),
										(Double.valueOf(target
												.getInterest_year()) * Double
												.valueOf(target
														.getDays_limit()))
												/ 100 / 365, 1);
								tvBenifit.setText(String.valueOf(benifit));
							}
						}
					} else {
						ToastHelper.showCenterToast("您输入克重超过可用克重");
						// Clearing the text fires this watcher again, and that pass takes the
						// empty branch and resets the benefit.
						edtWeight.setText("");
						tvBenifit.setText("0.000");
					}
				} else {
					// Example: "1." has length 2 and is skipped, while "1.5" has length 3 and is
					// checked.
					if (edtWeight.getText().toString().trim().length() > 2) {
						/* 克重是否超过可用克重 */
						if (ArithmeticUtil.strcompareTo2(good_weight, edtWeight
								.getText().toString().trim())) {
							if (target != null) {
								if ("1".equals(good_type)) {
									Double benifit = ArithmeticUtil.mul3(
											Double.valueOf(edtWeight.getText()
													.toString().trim()),
											(Double.valueOf(target
													.getInterest_year()) * Double
													.valueOf(target
															.getDays_limit()))
													/ 100 / 365, 3);
									tvBenifit.setText(String.valueOf(benifit));
								} else {
									Double benifit = ArithmeticUtil.mul3(
											Double.valueOf(edtWeight.getText()
													.toString().trim()),
											(Double.valueOf(target
													.getInterest_year()) * Double
													.valueOf(target
															.getDays_limit()))
													/ 100 / 365, 1);
									tvBenifit.setText(String.valueOf(benifit));
								}
							}
						}else{
							ToastHelper.showCenterToast("您输入克重超过可用克重");
							edtWeight.setText("");
							// Unlike the whole-number branch, this reset follows the goods type: 3
							// decimals for gold, 1 otherwise.
							tvBenifit.setText("1".equals(good_type) ? "0.000" : "0.0");
						}
					}
				}
			} else {
				// An empty field resets the benefit to the zero text for the goods type.
				try {
					if ("1".equals(good_type)) {
						tvBenifit.setText("0.000");
					} else {
						tvBenifit.setText("0.0");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * Normalises the raw text as the user types: it limits decimal places, turns a lone point
		 * into "0.", drops a second digit after a leading zero, and enforces a per-type upper
		 * limit.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 判断有效新
			if(!s.toString().equals("")){
				// Gold allows 3 decimal places and silver allows 1. Any other good_type skips all
				// of these checks.
				if (good_type.equals("1")) {
					if (s.toString().contains(".")) {
						/* 小数点后位数 */
						if (s.length() - 1
								- s.toString().indexOf(".") > 3) {
							s = s.toString().subSequence(0,
									s.toString().indexOf(".") + 4);
							// setText runs the watcher again on the shortened text, so the later
							// checks see the trimmed value; the cursor is then moved to the end.
							edtWeight.setText(s);
							edtWeight.setSelection(edtWeight.getText().length());
						}
					}
					// A lone "." becomes "0." with the cursor after the point.
					if (s.toString().trim().equals(".")) {
						s = "0" + s;
						edtWeight.setText(s);
						edtWeight.setSelection(2);
					}
					// Example: "05" is cut back to "0". Returning early skips the limit check,
					// because setText has already started another pass.
					if (s.toString().startsWith("0")
							&& s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							edtWeight.setText(s.subSequence(0, 1));
							edtWeight.setSelection(1);
							return;
						}
					}
					// Gold limit of 10000 g: when strcompareTo reports the input against this
					// limit, the field is cleared and a tip names the limit.
					String renewLimitGold = "10000";
					if(ArithmeticUtil.strcompareTo(s.toString().trim(), renewLimitGold)){
						ToastUtils.showTips(GoodTransferActivity.this, "每日黄金办理延期上限为"+renewLimitGold+"克");
						edtWeight.setText("");
						tvBenifit.setText("0.000");
					}
				} else if (good_type.equals("2")) {
					// Silver keeps one decimal: "2.75" has 2 digits after the point (> 1), so it
					// becomes "2.7".
					if (s.toString().contains(".")) {
						/* 小数点后位数 */
						if (s.length() - 1
								- s.toString().indexOf(".") > 1) {
							s = s.toString().subSequence(0,
									s.toString().indexOf(".") + 2);
							edtWeight.setText(s);
							edtWeight.setSelection(edtWeight.getText().length());
						}
					}
					if (s.toString().trim().equals(".")) {
						s = "0" + s;
						edtWeight.setText(s);
						edtWeight.setSelection(2);
					}
					if (s.toString().startsWith("0")
							&& s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							edtWeight.setText(s.subSequence(0, 1));
							edtWeight.setSelection(1);
							return;
						}
					}
					// Silver limit of 50000 g, handled the same way as the gold limit above.
					String renewLimitSilver = "50000";
					if(ArithmeticUtil.strcompareTo(s.toString().trim(), renewLimitSilver)){
						ToastUtils.showTips(GoodTransferActivity.this, "每日白银办理延期上限为"+renewLimitSilver+"克");
						edtWeight.setText("");
						tvBenifit.setText("0.0");
					}
				}
			}else{
				// An emptied field resets the benefit to the zero text for the goods type.
				try {
					if ("1".equals(good_type)) {
						tvBenifit.setText("0.000");
					} else {
						tvBenifit.setText("0.0");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btnBack = (LinearLayout) findViewById(R.id.fragment_solverel_withoutsellx_back);
		totalWeight = (TextView) findViewById(R.id.tranx_ding_ke);
		edtWeight = (EditText) findViewById(R.id.user_transedit_ke);
		tvEndtime = (TextView) findViewById(R.id.user_product_endtime);
		tvBenifit = (TextView) findViewById(R.id.user_tanstion_benifit);
		listVeiw = (HorizontalListView) findViewById(R.id.prodcut_type_collect);
		mibConfirm = (TextView) findViewById(R.id.goodx_sellt_ibconfirm);
		tansRules = (TextView) findViewById(R.id.goodx_sellt_iinfo);
		tvInput = (TextView) findViewById(R.id.id_tv_user_weight);
		uinit = (TextView) findViewById(R.id.id_uinit_benifit);
		allPush = (TextView) findViewById(R.id.id_all_transaction);
		tvHelp = (RelativeLayout) findViewById(R.id.id_trans_help);
		
	}

	/** 初始化数据 */
	private void initData() {
		// These extras drive the rest of the screen: is_ding picks the editable or fixed weight
		// mode, type picks gold ("1") or silver ("2"), and goodweight is the weight available to
		// transfer.
		is_ding = intent.getStringExtra("is_ding");
		good_id = intent.getStringExtra("id");
		good_type = intent.getStringExtra("type");
		good_weight = intent.getStringExtra("goodweight");
		totalWeight.setText(good_weight);
		// Must run after good_type and is_ding are read, because the request sends both.
		DataManipulationRealRuls();
		// For is_ding "1" the weight cannot be edited: the read-only label shows good_weight and
		// "transfer all" is disabled and greyed.
		if ("1".equals(is_ding)) {
			edtWeight.setVisibility(View.GONE);
			tvInput.setVisibility(View.VISIBLE);
			tvInput.setText(good_weight);
			allPush.setEnabled(false);
			allPush.setTextColor(Color.parseColor("#CECECE"));
		} else {
			edtWeight.setVisibility(View.VISIBLE);
			tvInput.setVisibility(View.GONE);
		}
	}

	// 转存期限的数据
	private void DataManipulationRealRuls() {
		// Fetches the available storage terms for the goods type; is_ding "1" adds dq=dq to the
		// request.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("versions", "5.30");
		params.put("type", good_type);
		if ("1".equals(is_ding)) {
			params.put("dq", "dq");
		} else {
			params.put("dq", "");
		}

		// The same fields go into this map, which is formatted and passed to encryData with
		// "dq_type"; the result is sent as the "key" parameter.
		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", "5.30");
		map.put("type", good_type);
		if ("1".equals(is_ding)) {
			map.put("dq", "dq");
		} else {
			map.put("dq","");
		}
		params.put("key",
				EncryDataUtils.encryData(
						ExampleUtil.formatUrlMap(map, false, false), "dq_type"));
		client.post("https://m.shop.example/Main/dq_type", params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only status "1001" fills the list. Any other status leaves the list empty,
					// so no term can be tapped.
					if (response.get("status").toString().equals("1001")) {
						list = JSON.parseArray(response.get("data").toString(),
								GoodBuyWay.class);
						adapter = new TransProductAdapter(
								GoodTransferActivity.this, list);
						listVeiw.setAdapter(adapter);
						if (list != null && !list.isEmpty()) {
							// No term is selected here, so target stays null until the user taps
							// an item.
							calendar = Calendar.getInstance();
							calendar.add(
									Calendar.DAY_OF_YEAR,
									Integer.valueOf(list.get(0).getDays_limit()) + 1);
							DateFormat.getDateInstance();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastHelper.showToast("网络不给力，请重试。");
			}

			@Override
			public void onFinish() {
				if(dialog != null){
					dialog.cancel();
				}
				super.onFinish();
			}
		});
	}

	/**
	 * 确认转存后提交转存请求
	 */
	private void DataManipulationContinue(String getCode) {
		// is_ding "2" submits product_type "1" with the typed weight; every other value submits
		// "2" with the full good_weight.
		String type;
		String weight;
		if ("2".equals(is_ding)) {
			type = "1";
			weight = edtWeight.getText().toString();
		} else {
			type = "2";
			weight = good_weight;
		}
		// The weight is rounded to 3 places for both gold and silver before it is signed and sent.
		weight = ArithmeticUtil.strRound(weight, 3);
		AsyncHttpClient client = new AsyncHttpClient();
		// The signed map holds every request field except product_type_uuid, which goes only into
		// params; encryData with "turn" produces the key.
		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", "5.30");
		map.put("id", good_id);
		map.put("phone", phone);
		map.put("product_type", type);
		map.put("day", good_trans_type);
		map.put("ke", weight);
		map.put("payPwd", getCode);
		map.put("deviceId", deviceId);
		String url = ExampleUtil.formatUrlMap(map, false, false);
		RequestParams params = new RequestParams();
		params.put("versions", "5.30");
		params.put("id", good_id);
		params.put("phone", phone);
		params.put("product_type", type);
		params.put("product_type_uuid", uuid);
		params.put("day", good_trans_type);
		params.put("ke", weight);
		params.put("payPwd", getCode);
		params.put("deviceId", deviceId);
		params.put("key", EncryDataUtils.encryData(url, "turn"));
		// 日志中隐藏支付密码
		HttpHelper.getInstance(is).d("转存参数" + params.toString().replace("payPwd=" + getCode, "payPwd=******"), true);
		client.post("https://m.shop.example/Main/turn", params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Status "1001" is success and shows the success dialog with the term
							// name (info) and the weight; "1002" shows the server message; "1003"
							// calls exitCurrentState and then the tip dialog that leads to
							// MainActivity.
							if (response.get("status").toString()
									.equals("1001")) {
								if (dialog != null) {
									dialog.dismiss();
								}
								// The weight is read again when the response arrives, so it
								// reflects the field at that moment, unrounded.
								String weight;
								if ("2".equals(is_ding)) {
									weight = edtWeight.getText().toString()
											.trim();
								} else {
									weight = good_weight;
								}
								ToastUtils.showTransSuDialog(is, good_type, info,
										weight);
								mibConfirm.setEnabled(true);
								mibConfirm.setText("确认");
							} else if (response.get("status").toString()
									.equals("1002")) {
								ToastUtils.showTips(
										GoodTransferActivity.this,
										response.get("message").toString());
								mibConfirm.setEnabled(true);
								mibConfirm.setText("确认");
							}else if(response.get("status").toString().equals("1003")){
								CustomDialogUtils.exitCurrentState(GoodTransferActivity.this);
								showTips(response.get("message").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						if (dialog != null) {
							dialog.dismiss();
						}
                         ToastHelper.showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
						mibConfirm.setEnabled(true);
						mibConfirm.setText("确认");
					}

					@Override
					public void onFinish() {
						// onFinish dismisses the dialog and resets the confirm button after both
						// success and failure, so the button never stays disabled.
						super.onFinish();
						if(dialog != null){
							dialog.dismiss();
							}
						mibConfirm.setEnabled(true);
						mibConfirm.setText("确认");
					}
				});
	}


	/**
	 * 事件的处理
	 */
	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view id.
			int Id = v.getId();
			if (Id == R.id.fragment_solverel_withoutsellx_back) {
				finish();
			} else if (Id == R.id.goodx_sellt_ibconfirm) {
				/** 当确认转存时 */
				if ("2".equals(is_ding)) {
				// A typed weight that cannot be parsed throws NumberFormatException; it is caught
				// here, so nothing happens beyond a printed stack trace.
				try{
					if (target != null) {
						if (!TextUtils.isEmpty(edtWeight.getText().toString()
								.trim())) {
							// strcompareTo checks the input against "0"; a zero weight is rejected
							// with a toast.
							if(ArithmeticUtil.strcompareTo(edtWeight.getText().toString().trim(), "0")){
								showEnsureTransSd();
							}else{
								ToastHelper.showCenterToast("办理延期克重不能为零！");
							}
							
						} else {
								ToastHelper.showCenterToast("请输入办理延期克重");
						}
					} else {
						ToastHelper.showCenterToast("请选择提货期限");
					}
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				} else {
					// In fixed-weight mode only a selected term is required, because the weight is
					// good_weight.
					if (target != null) {
						showEnsureTransSd();
					} else {
						ToastHelper.showCenterToast("请选择提货期限");
					}
				}
				/** 全部转存  */
			} else if (Id == R.id.id_all_transaction) {
				// Setting the text fires the watcher, which trims, caps and checks the value and
				// then updates the benefit.
				edtWeight.setText(good_weight);
				/** 帮助说明 */
			} else if (Id == R.id.id_trans_help) {
				ToastUtils.showTipsForTrans(GoodTransferActivity.this);
				/** 转存说明  */
			} else if (Id == R.id.goodx_sellt_iinfo) {
				// Opens the rules page in a web view, with the title and address taken from string
				// resources.
				Intent intent = new Intent(GoodTransferActivity.this,ConsultWebViewActivity.class);
				intent.putExtra("title", getResources().getString(R.string.app_trade_title));
				intent.putExtra("content_url",getResources().getString(R.string.app_trade_rule));
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Dialog shown after status "1003". It cannot be dismissed by touch or back; its button calls
	 * finishOtherActivity, opens MainActivity and finishes this screen.
	 */
	protected void showTips(String string) {
		final Dialog dialog = new Dialog(this,R.style.MyDialog);
	    View view = View.inflate(this, R.layout.custom_dialog_tips, null);
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setCancelable(false);
	    TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
	    tvTips.setText(string);
	    Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
	    button1.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	    	  AppManager.getInstance().finishOtherActivity(GoodTransferActivity.class);
	    	  Intent intent = new Intent(GoodTransferActivity.this,MainActivity.class);
	    	  startActivity(intent);
	    	  finish();
	    	  dialog.cancel();
	      }
	    });
	   
	    dialog.setContentView(view);
	    dialog.show();
	}
	

	/**
	 * 转存产品的信息
	 */
	protected void showEnsureTransSd() {
		// Summary dialog shown before the password step; callers make sure target is not null,
		// because it is read below.
		final Dialog dialog = new Dialog(this,R.style.MyDialog);
	    View view = View.inflate(this, R.layout.translate_item_dialog, null);
	    TextView content = (TextView) view.findViewById(R.id.info_to_content);
		String MTransGood = "";
		String weight;
		if ("2".equals(is_ding)) {
			weight = edtWeight.getText().toString().trim();
		} else {
			weight = good_weight;
		}
		// The shown weight is rounded to 3 places for gold and 1 for silver; any other type keeps
		// the raw text and an empty goods name.
		if ("1".equals(good_type)) {
			MTransGood = "黄金";
			weight = ArithmeticUtil.strRound(weight, 3);
		} else if ("2".equals(good_type))  {
			MTransGood = "白银";
            weight = ArithmeticUtil.strRound(weight, 1);
		}
			
		String TransTime = "";
		
		TransTime = target.getProductname();
		// HTML text with the goods name and weight on the first line and the term name on the
		// second, coloured through font tags.
		String remindInfo = "<font color='#333333'>"+ MTransGood +"  </font>"+"<font color='#FF7F27'>"+ weight
						+"克" +"</font><br>"+"<font color='#333333'>    </font>"+"<font color='#FF7F27'>"
						+ TransTime +"</font>"
						;
		content.setText(Html.fromHtml(remindInfo));
		//行间距
		content.setLineSpacing(16,1);	
		//上下左右
		content.setPadding(0, 20, 0, 10);	
	    Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
	    Button button2 = (Button) view.findViewById(R.id.dialog_button_cancel);
	    button1.setOnClickListener(new View.OnClickListener() {
	       @Override
            public void onClick(View v) {
	    	   // Confirm is disabled and then re-enabled within the same click; the next dialog
	    	   // opens before this one is dismissed.
	    	   mibConfirm.setEnabled(false);
	    	   // isSetPwd comes from the user info refreshed in onResume; if no refresh has
	    	   // arrived yet it is still false, so the warning is shown.
	    	   if(isSetPwd){
	    		 /*请输入交易密码并对密码处理*/
		    	   showDefineDialog();
	    		}else{
	    			/*未设置交易密码时提示*/
	    			WarnDialogUtils.showTipsForPwd(GoodTransferActivity.this);
	    		}
	    	   mibConfirm.setEnabled(true);
	    	   dialog.dismiss();
	       }
	    });
	
	    button2.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	        dialog.cancel();
	      }
	    });
	   
	    dialog.setContentView(view);
	    dialog.show();
	}
	
	/**
	 * 支付密码输入
	 */
	protected void showDefineDialog() {
		// On a finished password entry, a new progress dialog is opened and the submit request is
		// sent with that password.
		PayPwdInputDialog  payPwdInputDialog = new PayPwdInputDialog(this);
		payPwdInputDialog.showInputDialog();
		payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
			@Override
			public void onInPutFinish(String pwd) {
				// Assigning the field makes the submit callbacks dismiss this dialog, not the
				// earlier loading one.
				dialog = ProgressDialog.show(GoodTransferActivity.this, "", "正在加载...");
				DataManipulationContinue(pwd);
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the user's info on every resume, so a password set on another screen is picked
		// up when the user comes back.
		CommonInterface commonInterface = new CommonInterface(this);
		commonInterface.userNetInfo(phone);
		commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
			@Override
			public void setUserInfoListener(UserPrivate userInfo) {
				usereInfo = userInfo;
				// The result is passed to changeHandler, which applies it and re-enables confirm;
				// onFailure and onFinish do nothing.
				Message msg = changeHandler.obtainMessage();
				msg.obj = userInfo;
				msg.what = 0;
				changeHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(String status) {
				
			}

			@Override
			public void onFinish() {
				
			}
		});
		
	}

}
