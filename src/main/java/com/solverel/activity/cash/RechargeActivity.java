/*
 * Runs a bank-card recharge screen. It shows the card passed in the "userbank" extra, checks the
 * entered amount, and submits it to the server in two posted steps, each signed through
 * EncryDataUtils. The first request (GetVerifyCodeinter) creates an order and stores the returned
 * ComPayParam. For pay type "LL" that request is sent after the password dialog and its order is
 * handed to MobileSecurePayer, whose result comes back on mHandler. For other types it sends a
 * verification code and starts a countdown. The second request (DataRealChargeRes) then opens
 * RechargeSuccessActivity with a status. The fields comPayParam, userPwd, retCode, retMsg and
 * isSetPwd carry state between these steps.
 */
package com.solverel.activity.cash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.UserPrivate;
import com.solverel.entity.VerifyBankInfo;
import com.solverel.env.ChargeBizParam;
import com.solverel.env.ComPayParam;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.KeybordS;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.TimerCountAnimator;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.utils.BaseHelper;
import com.solverel.utils.MobileSecurePayer;
import com.solverel.utils.StringReplaceUtil;
import com.solverel.view.PayPwdInputDialog;
import com.solverel.view.TopBar;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值的详细流程
 *
 */
public class RechargeActivity extends BasemActivity{

	//获取当前设备ID
	private String deviceId;
	private Button chargeBtn;
	private String phone;
	private TextView userPhone;
	private TextView bankName,bankCard;
	private String username,bankname,cardnum;
	private EditText chargeMoney;
	/**
	 * Filled in onCreate from the logo helper; sent as "uid" in both requests.
	 */
	private String uid="";
	private String desc;

	private LinearLayout verifyCodeLay;//验证码布局
	private TextView cardDesc;
	private String idcard;
	private TextView idCard;
	private TextView userName;
	private TopBar topBar;
	private EditText verifyCode;
	/**
	 * This instance is replaced in initData by the intent extra, which may be null.
	 */
	private VerifyBankInfo verifyBankInfo = new VerifyBankInfo();
	private TimerCountAnimator animator;
	/**
	 * Overwritten in initData from the card info; "LL" selects the password-plus-payer path, and
	 * any other value selects the verification-code path.
	 */
	private String payType = "0";
	private Button getVerify;
	CountDownTimer countDownTimer;
	private ImageView bankImage;
	private ImageLoader imageLoader ;
	private DisplayImageOptions options ;
	/**
	 * False until the user-info request answers, so before that reply arrives the charge button
	 * leads to the set-password tip rather than the password dialog.
	 */
	private boolean isSetPwd;
	private UserPrivate userInfos;

	@SuppressLint("HandlerLeak")
	private Handler mRechargeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled; isSetPwd() posts the fetched UserPrivate with this code,
			// and it is also the handler given to TimerCountAnimator.
			if(msg.what == 1) {
				userInfos = (UserPrivate) msg.obj;
				if (userInfos != null) {
					isSetPwd = userInfos.getPayPwdStatus();

				}
			}
		}
	};

	/**
	 * Created at field initialisation and registered with MobileSecurePayer in remindAlert; its
	 * cases 1 and 3 process the payer's result string.
	 */
	private Handler mHandler = createHandler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		imageLoader = ImageLoader.getInstance();
		options=new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.loading)
				.cacheInMemory(true)
				.build();
		logo logoHelper = new logo(this);
		uid = logoHelper.Login_();
		deviceId = logoHelper.getDeviceId(this);

		// getStringExtra returns null when the extra is absent, replacing the field's "0" default;
		// null and "0" both take the non-"1" branch after a charge.
		type_from = getIntent().getStringExtra("type_from");


		// initView must run first because initData writes into the views it looks up, and
		// initListener attaches listeners to those same views.
		initView();

		initData();

		initListener();


	}

	//控件初始化
	void initView(){
		topBar = (TopBar) findViewById(R.id.recharge_second_title);
		userName = (TextView) findViewById(R.id.recharge_second_name);
		idCard = (TextView) findViewById(R.id.recharge_second_idcard);
		bankName = (TextView) findViewById(R.id.recharge_second_bank_name);
		bankCard = (TextView) findViewById(R.id.recharge_second_bank_card);
		userPhone = (TextView) findViewById(R.id.recharge_second_phone);
		bankImage = (ImageView) findViewById(R.id.bank_image_lay);
		cardDesc = (TextView) findViewById(R.id.recharge_second_bank_desc);
		chargeMoney = (EditText) findViewById(R.id.recharge_second_money);
		chargeMoney.addTextChangedListener(new EditChangedListener());
		verifyCode = (EditText) findViewById(R.id.recharge_second_etverification);
		chargeBtn = (Button) findViewById(R.id.recharge_second_btn);
		getVerify = (Button) findViewById(R.id.recharge_second_getverification);
		verifyCodeLay = (LinearLayout) findViewById(R.id.verificode_lay);

		// The animator is shown while a charge request is in flight and stopped when its response
		// or failure arrives.
		animator = new TimerCountAnimator(mRechargeHandler);

		topBar.setTitle("充值");
		topBar.setRightText("限额说明");
	}

	//界面数据展现
	void initData() {

		// If the extra is missing, the local copies below stay null and no bank image is loaded.
		verifyBankInfo = (VerifyBankInfo) getIntent().getSerializableExtra("userbank");

		if (verifyBankInfo != null) {
			phone = verifyBankInfo.getPhone();
			idcard = verifyBankInfo.getIdCard();
			cardnum = verifyBankInfo.getBankCard();
			bankname = verifyBankInfo.getBankName();
			desc = verifyBankInfo.getQuotas();
			payType = verifyBankInfo.getTypeChl();
			username = verifyBankInfo.getName();

			imageLoader.displayImage(verifyBankInfo.getLitpic(), bankImage, options);
		}
		userName.setText(username);
		bankName.setText(bankname);
		cardDesc.setText(desc);
			userPhone.setText(StringReplaceUtil.replace(phone, 3, 4));
			idCard.setText(StringReplaceUtil.replace(idcard, 6, 4));
			bankCard.setText(StringReplaceUtil.replace(cardnum, 6, 4));

		// On the "LL" path the user confirms with the payment password and the payer, so the
		// verification-code row is hidden.
		if ("LL".equals(payType)) {
			verifyCodeLay.setVisibility(View.GONE);
		}else {
			verifyCodeLay.setVisibility(View.VISIBLE);
		}
	}

	void initListener() {
		topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
			@Override
			public void onLeftClickListener() {
				closeKeybord();
				finish();
			}

			@Override
			public void onRightClickListener() {
				//充值限额页
				Intent intent = new Intent(RechargeActivity.this,ConsultWebViewActivity.class);
				intent.putExtra("title", "限额说明");
				intent.putExtra("content_url", "https://m.payserver.example/Common/bankNorm");
				startActivity(intent);
			}
		});

		chargeBtn.setOnClickListener(clickListener);
		getVerify.setOnClickListener(clickListener);
	}

	/**
	 * Checks run in order: the amount must not be empty, it must pass the comparison against "5",
	 * and then the pay type decides. "LL" needs only a password status, while other types also
	 * need an order from the first request (comPayParam) and a 6-character code.
	 */
	void chargeMethod() {

		if (KeybordS.isSoftInputShow(this)) {
			KeybordS.closeKeybord(chargeMoney, this);
		}
		if (!ExampleUtil.isEmpty(chargeMoney.getText().toString().trim())) {
				if (ArithmeticUtil.strcompareTo2(chargeMoney.getText().toString().trim(),"5")){

				if ("LL".equals(payType)) {
					if (isSetPwd) {
						showDefineDialog();
					} else {
						WarnDialogUtils.showTipsForPwd(this);
					}
				}else if (comPayParam == null) {

					ToastHelper.showCenterToast("请先获取验证码");
				} else {
					if (verifyCode.getText().length() == 6) {

						// The button is disabled with a busy label before the dialog;
						// showDefineDialog re-enables it. If no password is set, it stays disabled
						// until the next onResume resets it.
						chargeBtn.setEnabled(false);
						chargeBtn.setText("正在操作...");
						//检查是否已设置交易密码

						if (isSetPwd) {
							showDefineDialog();
						} else {
							WarnDialogUtils.showTipsForPwd(this);
						}

					} else {
						chargeBtn.setEnabled(true);
						ToastHelper.showCenterToast("请输入正确的验证码");
					}
				}
			}else {
				ToastUtils.showTips(RechargeActivity.this, "单笔充值金额不得小于5元！");
			}
		} else {
			ToastHelper.showCenterToast("请输入充值金额");
		}
	}

	/***
	 * 获取验证码
	 */
	void getVerifyCode() {

		// The empty password marks the code-request call; the "LL" path calls GetVerifyCodeinter
		// with the entered password instead.
		GetVerifyCodeinter("");

	}

	/**
	 * 第一步。充值请求
	 */
	private void GetVerifyCodeinter(String pwd) {
		// The amount is passed to strRound with a precision of 2; the same string goes into both
		// the params and the signed map so they match.
		String money = ArithmeticUtil.strRound(chargeMoney.getText().toString(),2);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("phone", phone);
		params.put("money", money);
		params.put("bankCard", verifyBankInfo.getBankCard());
		params.put("bankName", verifyBankInfo.getBankName());
		params.put("name", verifyBankInfo.getName());
		params.put("idCard", verifyBankInfo.getIdCard());
		params.put("deviceId", deviceId);
		params.put("payPwd", pwd);
		params.put("reqIdentfy", "0");

		params.put("versions", "5.30");

		// The map repeats every request parameter; formatUrlMap turns it into one string that
		// EncryDataUtils encrypts into "key". Any parameter added to params must be added here
		// with the same value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("phone", phone);
		map.put("money",money);
		map.put("bankCard", verifyBankInfo.getBankCard());
		map.put("bankName", verifyBankInfo.getBankName());
		map.put("name", verifyBankInfo.getName());
		map.put("idCard", verifyBankInfo.getIdCard());
		map.put("deviceId", deviceId);
		map.put("payPwd", pwd);
		map.put("reqIdentfy", "0");

		map.put("versions", "5.30");

		params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true),"newtop_up001"));
		HttpHelper.getInstance(is).d("001", true);
		client.post("https://m.payserver.example/Pay/newtop_up001",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						try {
							// On 1001 any running countdown is cancelled so startTimer can create
							// a fresh one, and the name and ID number are cached under "login".
							if (response.get("status").toString().equals("1001")) {
								if(countDownTimer != null)
									countDownTimer.cancel();

							Map<String, String> mapLogin = new HashMap<String, String>();
							mapLogin.put("name", verifyBankInfo.getName());
							mapLogin.put("id_num", verifyBankInfo.getIdCard());
							CacheShare.putValue(RechargeActivity.this, "login",
									mapLogin);

								// Stored for chargeMethod (non-null means a code was issued) and
								// for DataRealChargeRes, which reads the order code and ticket
								// from it.
								comPayParam = JSON.parseObject(response.get("data").toString(), ComPayParam.class);

								if ("LL".equals(payType)){
								//LL支付
								ChargeBizParam chargeBizParam = new ChargeBizParam(comPayParam.getMerchantNo(),comPayParam.getUserId(),
										comPayParam.getToken(),comPayParam.getOrderCode(),comPayParam.getMoneyOrder());
								// The five order fields are serialised by fastjson and re-parsed
								// into an org.json object, which is what MobileSecurePayer.doPay
								// receives via the result field.
								result = new JSONObject(JSON.toJSONString(chargeBizParam));
								constructGesturePayOrder();
								}else {
									//验证码处理类
									chargeMoney.setEnabled(false);
									startTimer();
									ToastHelper.showCenterToast("验证码已发送，请注意查收");
								}

							} else if (response.get("status").toString().equals("1002")) {
								// 请求失败
								getVerify.setClickable(true);
								if(!ExampleUtil.isEmpty(response.get("message").toString()))
									ToastUtils.showTips(RechargeActivity.this, response.get("message").toString());
							} else if (response.get("status").toString().equals("1003")) {
								// 异地登录
								CustomDialogUtils.exitCurrentState(RechargeActivity.this);
								if(!ExampleUtil.isEmpty(response.get("message").toString()))
									WarnDialogUtils.showRemoteLogin(RechargeActivity.this,response.get("message").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable,
										  JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						ToastHelper.showCenterToast("网络不给力，请重试。");
						getVerify.setClickable(true);
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}
				});

	}



	/**
	 * Fetches the password status for the current phone through CommonInterface; the reply is
	 * posted to mRechargeHandler, which sets the isSetPwd field.
	 */
	private void isSetPwd() {
		CommonInterface commonInterface = new CommonInterface(this);
		//获取用户交易密码态 请求数据
		commonInterface.userNetInfo(phone);
		commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
			@Override
			public void setUserInfoListener(UserPrivate userInfo) {
				userInfos = userInfo;
				Message msg = mRechargeHandler.obtainMessage();
				msg.obj = userInfos;
				msg.what =1;
				mRechargeHandler.sendMessage(msg);

				// onFinish re-enables the button too, so a failed request does not leave it disabled.
				chargeBtn.setEnabled(true);
			}

			@Override
			public void onFailure(String status) {

			}

			@Override
			public void onFinish() {
				chargeBtn.setEnabled(true);
			}
		});
	}


	/**
	 * 重发验证码倒数
	 */
	protected void startTimer() {
		// Runs for 100000 ms with a tick every 1000 ms; for example, 42500 ms left shows "42秒"
		// because of integer division.
		countDownTimer = new CountDownTimer(100000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {


				getVerify.setText(millisUntilFinished / 1000 + "秒");
				getVerify.setClickable(false);
			}

			@Override
			public void onFinish() {

				// Restores the code button and the amount field that were locked while the code
				// was valid.
				getVerify.setClickable(true);
				chargeMoney.setEnabled(true);
				getVerify.setText("获取验证码");
			}
		};
		countDownTimer.start();
	}

	/**
	 * 输入支付密码
	 */

	protected void showDefineDialog() {
		//	定制Dialog，带键盘输入支付密码
		PayPwdInputDialog NumberDialog = new PayPwdInputDialog(RechargeActivity.this);
		// The dialog is shown first and the charge button re-enabled, undoing the disabled state
		// set in chargeMethod.
		NumberDialog.showInputDialog();
		chargeBtn.setEnabled(true);
		NumberDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
			@Override
			public void onInPutFinish(String pwd) {

				// For "LL" the password goes with the first request, which then calls the payer.
				// Otherwise it is stored for the second request, which is sent at once.
				if ("LL".equals(payType)){
					//LL支付交互方式
					GetVerifyCodeinter(pwd);
				}else {
					//验证码交互方式
					userPwd = pwd;
					animator.showAnimation(RechargeActivity.this);
					DataRealChargeRes();
				}
			}
		});
	}

	/**
	 * userPwd holds the password for the code path; retCode and retMsg hold the payer result
	 * written by mHandler. They stay empty on the code path, so payCode and payMessage are sent
	 * empty there.
	 */
	private String userPwd = "";
	private String retCode = "";
	private String retMsg = "";

	/**
	 * Shared by all three onFailure overloads of the second request so the animation always stops.
	 */
	private void onChargeFailure() {
		if (animator != null) {
			animator.stop();
		}
		ToastHelper.showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
	}

	/**
	 * 充值兑现操作
	 */
	private void DataRealChargeRes() {
		String formattedMoney = ArithmeticUtil.strRound(chargeMoney.getText().toString(),2);
		try {
			// Kept final because the response handler puts it into the success intent.
			final String money = formattedMoney;

			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("phone", phone);
			params.put("money", money);
			params.put("bankName", bankname);
			// If comPayParam exists but has an empty order code, no trade_id is added at all; if
			// comPayParam is null, an empty trade_id is sent. The map repeats the same rule so the
			// signature matches.
			if (comPayParam != null) {
				if (!ExampleUtil.isEmpty(comPayParam.getOrderCode())){
					params.put("trade_id", comPayParam.getOrderCode());
				}
			} else {
				params.put("trade_id", "");
			}
			params.put("cardNo", cardnum);
			// On the "LL" path the code field is hidden, so an empty code is normally sent.
			if (!ExampleUtil.isEmpty(verifyCode.getText().toString()))
				params.put("code", verifyCode.getText().toString());
			else
				params.put("code", "");


			if (comPayParam != null) {
				params.put("kb_ticket", comPayParam.getKb_ticket());
			} else
				params.put("kb_ticket", "");

			params.put("deviceId", deviceId);
			params.put("reqIdentfy", "0");
			params.put("payCode", retCode);
			// URLEncoder.encode declares UnsupportedEncodingException, which is why the whole
			// method sits in a try block.
			params.put("payMessage", URLEncoder.encode(retMsg, "utf-8"));
			params.put("versions", "5.30");
			params.put("payPwd", userPwd);

			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("phone", phone);
			map.put("money", money);
			map.put("bankName", bankname);
			if (comPayParam != null) {
				if (!ExampleUtil.isEmpty(comPayParam.getOrderCode())){
					map.put("trade_id", comPayParam.getOrderCode());
				}
			} else {
				map.put("trade_id", "");
			}
			map.put("cardNo", cardnum);

			if (!ExampleUtil.isEmpty(verifyCode.getText().toString()))
				map.put("code", verifyCode.getText().toString());
			else
				map.put("code", "");

			if (comPayParam != null) {
				map.put("kb_ticket", comPayParam.getKb_ticket());
			} else
				map.put("kb_ticket", "");

			map.put("deviceId", deviceId);
			map.put("reqIdentfy", "0");
			map.put("payCode", retCode);
			map.put("payMessage", URLEncoder.encode(retMsg, "utf-8"));
			map.put("versions", "5.30");
			map.put("payPwd", userPwd);

			// The second step signs its map the same way as the first, with its own key string.
			params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true),"newtop_up002"));
			HttpHelper.getInstance(is).d("002", true);
			client.post("https://m.payserver.example/Pay/newtop_up002",
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONObject response) {
							super.onSuccess(statusCode, headers, response);

							try {
								// Stopped before the status is read so the animation ends whatever
								// the result.
								if (animator != null) {
									animator.stop();
								}

								// Statuses map to order_status extras: 1001 gives "1" with the
								// amount, 1002 gives "2" with the server message as root_case, and
								// 1004 gives "3" with the amount. 1003 is handled as a remote
								// login.
								if (response.get("status").toString().equals("1001")) {
									Intent intent = new Intent(RechargeActivity.this,RechargeSuccessActivity.class);
									intent.putExtra("money_order",money);
									intent.putExtra("order_status","1");
									intent.putExtra("type_from",type_from);
									startActivity(intent);

									// type_from "1" trims the stack with finishOActivity on
									// MoreRechargeableActivity and this class; any other value,
									// including null, uses finishOtherActivity with MainActivity.
									if ("1".equals(type_from))
										AppManager.getInstance().finishOActivity(MoreRechargeableActivity.class,RechargeActivity.class);
									else
										AppManager.getInstance().finishOtherActivity(MainActivity.class);

								}else if(response.get("status").toString().equals("1002")) {

									Intent intent = new Intent(RechargeActivity.this,RechargeSuccessActivity.class);
									intent.putExtra("order_status","2");
									intent.putExtra("type_from",type_from);
									intent.putExtra("root_case",response.get("message").toString());
									startActivity(intent);
									// Cleared so chargeMethod requires a new code before the code
									// path can be charged again.
									comPayParam = null;

									if ("1".equals(type_from))
										AppManager.getInstance().finishOActivity(MoreRechargeableActivity.class,RechargeActivity.class);
									else
										AppManager.getInstance().finishOtherActivity(MainActivity.class);

								} else if (response.get("status").toString().equals("1003")) {
									// 异地登录
									AppManager.getInstance().finishOtherActivity(RechargeActivity.class);
									CustomDialogUtils.exitCurrentState(RechargeActivity.this);


									if(!ExampleUtil.isEmpty(response.get("message").toString()))
										WarnDialogUtils.showRemoteLogin(RechargeActivity.this,response.get("message").toString());
								}else if(response.get("status").toString().equals("1004")){
									Intent intent = new Intent(RechargeActivity.this,RechargeSuccessActivity.class);
									intent.putExtra("money_order",money);
									intent.putExtra("order_status","3");
									intent.putExtra("type_from",type_from);
									startActivity(intent);

									if ("1".equals(type_from))
										AppManager.getInstance().finishOActivity(MoreRechargeableActivity.class,RechargeActivity.class);
									else
										AppManager.getInstance().finishOtherActivity(MainActivity.class);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						// The loopj handler picks an onFailure overload by the error body's form
						// (JSON array, JSON object or plain string), so all three are overridden.
						@Override
						public void onFailure(
								int statusCode,
								Header[] headers,
								Throwable throwable,
								JSONArray errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							onChargeFailure();

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							onChargeFailure();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							onChargeFailure();
						}

						@Override
						public void onFinish() {
							super.onFinish();

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Set from the first response on the "LL" path and read by remindAlert on the worker thread.
	 */
	private JSONObject result;
	/**
	 * Null until the first request returns 1001; reset to null on a 1002 charge result.
	 */
	ComPayParam comPayParam;

	private void constructGesturePayOrder() {

		// Each call builds a one-thread pool whose queue holds up to 1024 tasks and rejects tasks
		// beyond that with AbortPolicy. shutdown right after execute lets the single remindAlert
		// task finish, after which the thread ends.
		ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
				.setNameFormat("demo-pool-%d").build();

		ExecutorService singleThreadPool = new ThreadPoolExecutor(1, 1,
				0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory,
				new ThreadPoolExecutor.AbortPolicy());
		singleThreadPool.execute(new Runnable() {
			@Override
			public void run() {

				remindAlert();
			}
		});

		singleThreadPool.shutdown();
	}

	/*
	 * 调起支付
	 */
	private void remindAlert() {
		try {
			MobileSecurePayer msp = new MobileSecurePayer();
			// Registers mHandler as the target for the payer's result, which handleMessage reads
			// as a string from msg.obj.
			msp.setCallbackHandler(mHandler,1);
			boolean isTestServer = false;
			// The local flag is always false here, so the payer never runs in test mode.
			msp.setTestMode(isTestServer);
			msp.doPay(result, RechargeActivity.this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付结果处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				// Cases 1 and 3 behave the same. Each parses the result, stores ret_code and
				// ret_msg for the second request, and then either shows the message or continues.
				switch (msg.what) {
					case 1: {
						JSONObject objContent = BaseHelper.string2JSON(strRet);
						retCode = objContent.optString("ret_code");
						retMsg = objContent.optString("ret_msg");

						// Any of these seventeen codes only shows ret_msg and stops; for example
						// "1006" ends with a tip. Any other code sends DataRealChargeRes, which
						// reports the code as payCode.
						if ("1014".equals(retCode)||"1016".equals(retCode)
                         ||"1019".equals(retCode)||"1900".equals(retCode)
                         ||"1901".equals(retCode)||"1902".equals(retCode)
                         ||"6001".equals(retCode)||"7017".equals(retCode)
                         || "8110".equals(retCode) || "9700".equals(retCode)
                         ||"9701".equals(retCode)||"9702".equals(retCode)
                         ||"9703".equals(retCode)||"9704".equals(retCode)
                         ||"9911".equals(retCode)||"1144".equals(retCode)
                         ||"1006".equals(retCode)){
							ToastUtils.showTips(RechargeActivity.this, retMsg);
						} else {
							animator.showAnimation(RechargeActivity.this);
							DataRealChargeRes();
						}
					}
					break;
					case 3: {
						JSONObject objContent = BaseHelper.string2JSON(strRet);
						retCode = objContent.optString("ret_code");
						retMsg = objContent.optString("ret_msg");

						if ("1014".equals(retCode)||"1016".equals(retCode)
                                ||"1019".equals(retCode)||"1900".equals(retCode)
                                ||"1901".equals(retCode)||"1902".equals(retCode)
                                ||"6001".equals(retCode)||"7017".equals(retCode)
                                || "8110".equals(retCode) || "9700".equals(retCode)
                                ||"9701".equals(retCode)||"9702".equals(retCode)
                                ||"9703".equals(retCode)||"9704".equals(retCode)
                                ||"9911".equals(retCode)||"1144".equals(retCode)
                                ||"1006".equals(retCode)){
							ToastUtils.showTips(RechargeActivity.this, retMsg);
						} else {
							animator.showAnimation(RechargeActivity.this);
							DataRealChargeRes();
						}
					}
					break;
					default:
						break;
				}

				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Compared with "1" after a charge to choose how the back stack is trimmed.
	 */
	private String type_from = "0";//来源页面标识


	@Override
	protected void onResume() {
		super.onResume();
		// The button stays disabled until the password status request completes. The check reruns
		// on every resume, so a status changed while away is picked up.
		chargeBtn.setEnabled(false);
		// Resets the busy label that chargeMethod may have left on the button.
		chargeBtn.setText("充值");
		isSetPwd();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				// Applies the same amount checks as chargeMethod before asking for a code, though
				// its empty check runs on the untrimmed text.
				case R.id.recharge_second_getverification:
					if(!ExampleUtil.isEmpty(chargeMoney.getText().toString())){

						if (ArithmeticUtil.strcompareTo2(chargeMoney.getText().toString().trim(),"5")){
							if (IsAvailable.isNotFastClick()) {
								// The button is made unclickable at once so a second tap cannot
								// send another code request. The countdown's onFinish or a failed
								// request makes it clickable again.
								getVerify.setClickable(false);

								getVerifyCode();
							}
						}else {
							ToastUtils.showTips(RechargeActivity.this, "单笔充值金额不得小于5元！");
						}
					}else {
						ToastHelper.showCenterToast("请输入充值金额");
					}

					break;

				case R.id.recharge_second_btn:

					chargeMethod();

					break;

			}
		}
	};
	/**
	 * Hides the keyboard for both input fields before the back arrow finishes the screen.
	 */
	private void closeKeybord(){
		KeybordS.closeKeybord(chargeMoney,this);
		KeybordS.closeKeybord(verifyCode,this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending payer results and user-info messages are dropped, and the timer is cancelled, so
		// no callback touches views after destruction.
		mHandler.removeCallbacksAndMessages(null);
		mRechargeHandler.removeCallbacksAndMessages(null);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}


	/**
	 * Normalises the amount as it is typed; each setText re-enters onTextChanged, and that nested
	 * call sees the corrected text, which passes every check.
	 */
	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int i, int i2, int i3) {
//			限制最多两位小数；单独输入小数点时补0；去掉首位多余的0
			if (s.toString().contains(".")) {
				// Keeps at most two decimals: "12.345" has its dot at index 2 and 6 - 1 - 2 = 3 >
				// 2, so it is cut to subSequence(0, 5), giving "12.34".
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					chargeMoney.setText(s);
					chargeMoney.setSelection(s.length());
				}
			}
			// A lone "." becomes "0." with the cursor after it, at position 2.
			if (s.toString().trim().equals(".")) {
				s = "0" + s;
				chargeMoney.setText(s);
				chargeMoney.setSelection(2);
			}

			// A leading zero may be followed only by a dot: "05" is reset to "0" and the method
			// returns, while "0.5" is kept.
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					chargeMoney.setText(s.subSequence(0, 1));
					chargeMoney.setSelection(1);
					return;
				}
			}

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

}
