/*
 * Runs the silver buy-back screen. It loads the live silver price, the user's available grams with
 * the per-gram sale fee, and the user's payment-password status through CommonInterface callbacks.
 * Each result is posted to mSilverSellHandler as a message (what 1 = trade parameters, 2 = price,
 * 3 = user info), and the views are updated there. A TextWatcher on the gram field keeps the input
 * to one decimal place, caps it at the available weight and at 50000, and recomputes the fee and
 * expected proceeds as grams × price − grams × fee rate. While the fragment is resumed, a
 * background thread asks for a new price every 20 seconds; confirming a sale checks a market-open
 * flag and the password status, asks for the password and submits the order.
 */
package com.solverel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.GoodSxf;
import com.solverel.entity.PriceEntity;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.PayPwdInputDialog;

public class SilverSellFragment extends Fragment {
	/**回购类型 2:白银 */
	private String good_type="2";
	private TextView mPriceTime, mSellBtn, mSellSxf, mSellMoney,allSold;
	private double currentPrice;
	/** 可用克重 */
	private TextView mUseWeight;
	/** 回购克重输入框 */
	private EditText mSell;
	private Activity activity;
	private PriceEntity rtList;//现价
	private ProgressDialog dialog;
	private UserPrivate mUserInfo;
	private GoodSxf goodSxf;//交易参数
	/**
	 * pounda starts as "0", so the fee works out to zero until the trade parameters arrive in
	 * message 1; uid and phone come from logo, and deviceId comes from the fragment arguments.
	 */
	private String pounda="0",uid,phone,deviceId;//手续费率:元/克
	private RotateAnimation animation;
	private ImageView currentPriceIndicate;
	//用于判断是否设置支付密码
	private boolean isSetPwd;
	/**
	 * Counts refresh cycles and is sent as the message object, but MyHandler does not read it.
	 */
	private int count=0;
	/**
	 * Holds the last computed fee; when an input is rejected, this value and sResult are shown
	 * again.
	 */
	private double shou=0.1;
	private double sResult;
	private Handler nhandler=new MyHandler();

	/**
	 * Reads nothing from the message: any message it gets triggers a new price request.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 刷新实时行情
			dapanPrice();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_solverel_silversell, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity=getActivity();
		logo l = new logo(activity);
		uid = l.Login_();
		phone = l.Login_phone();
		// Needs an arguments bundle; if the fragment was created without one, getArguments()
		// returns null and this line throws.
		deviceId= getArguments().getString("deviceId");
		// Views must be looked up before initData, because the price and trade callbacks write
		// straight into them.
		initView();
		initData();
	}

	/**加载数据*/
	private void initData() {
		dapanPrice();
		DataManipulationTrade(good_type);
	}

	private void initView() {
		// Lookups go through the activity, so the fragment's inflated layout must already be
		// attached, which it is by onActivityCreated.
		mPriceTime=(TextView) activity.findViewById(R.id.goodsellps_timeprice);
		mSell=(EditText) activity.findViewById(R.id.user_sellspdedit_ke);
		mUseWeight=(TextView) activity.findViewById(R.id.user_sells_total_ke);
		mSellMoney=(TextView) activity.findViewById(R.id.user_selldsemoney);
		mSellSxf=(TextView) activity.findViewById(R.id.user_selldshouxs_ke);
		mSellBtn=(TextView) activity.findViewById(R.id.good_sellps_ibconfirm);
		TextView tansRules=(TextView) activity.findViewById(R.id.good_sell_silver_inst);
		allSold=(TextView) activity.findViewById(R.id.id_all_silver_sale);
		currentPriceIndicate=(ImageView) activity.findViewById(R.id.mysellps_timeprice_image);
		// Stays disabled until user info arrives in message 3, which decides whether a payment
		// password exists.
		mSellBtn.setEnabled(false);
		// Three full turns about the icon's centre in 2 seconds, replayed on each price update as
		// a refresh cue.
		animation= new RotateAnimation(0, 1080,Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(2000);// 设置动画持续时间
		animation.setInterpolator(new LinearInterpolator());//设置插入器，LinearInterpolator为匀速效果
		mSellBtn.setOnClickListener(clickListener);
		tansRules.setOnClickListener(clickListener);
		allSold.setOnClickListener(clickListener);
		mSell.addTextChangedListener(new EditChangedListener());
	}

	/**
	 * 回购监听器
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.good_sellps_ibconfirm:
					if (ExampleUtil.isEmpty(mSell.getText().toString().trim())) {
						ToastUtils.showTips(activity, "请输入回购克重");
						mSellBtn.setEnabled(true);
						return;
					}
					// Only a weight that passes this comparison against "0" goes on to btnClick;
					// the else branch treats it as zero.
					if (ArithmeticUtil.strcompareTo(mSell.getText().toString(),"0")) {
						btnClick();
					} else {
						ToastUtils.showTips(activity, "回购克重不能为零！");
						mSellBtn.setEnabled(true);
					}
					break;
				case R.id.good_sell_silver_inst:
					Intent intent = new Intent(activity,
							ConsultWebViewActivity.class);
					intent.putExtra("title", getResources().getString(
							R.string.app_selltrade_title));
					intent.putExtra("content_url", getResources().getString(
							R.string.app_selltrade_rule));
					startActivity(intent);
					break;
				case R.id.id_all_silver_sale:
					// Setting the text fires EditChangedListener, which recomputes the fee and
					// proceeds for the full available weight.
					if (ArithmeticUtil.strcompareTo(mUseWeight.getText().toString(),"0")) {
						mSell.setText(mUseWeight.getText().toString());
					} else {
						mSell.setText("0.0");
					}
					break;
			}
		}
	};

	/**回购*/
	void btnClick() {
		// Trading is open only when the "silvertIs" entry holds exactly "true"; a missing entry
		// reads as "" and is treated as closed.
		SharedPreferences pref = activity.getSharedPreferences("goldIs", Activity.MODE_PRIVATE);
		String silverIsCan = pref.getString("silvertIs", "");
		if ("true".equals(silverIsCan)) {
			if (isSetPwd) {
				showDefineDialog();
			} else {
				WarnDialogUtils.showTipsForPwd(activity);
			}
			// The button is re-enabled and relabelled whether or not the password dialog opens.
			mSellBtn.setEnabled(true);
			mSellBtn.setText("回购");
		} else {
			ToastUtils.showTips(activity, "系统停盘，暂停交易 ！");
			mSellBtn.setEnabled(true);
			mSellBtn.setText("回购");
		}
	}

	/**获取实时行情*/
	void dapanPrice() {
		CommonInterface commonInterface= new CommonInterface(activity);
		// "2" matches good_type, the silver product.
		commonInterface.DataManipulationReal_TimeGoldAndSilver(activity,"2");
		commonInterface.setGoodPriceListener(new CommonInterface.ResponseGoodPriceListener() {
			@Override
			public void setGoodPriceListener(PriceEntity goodPrice) {
				rtList=goodPrice;
				currentPriceIndicate.startAnimation(animation);
				if(rtList!=null){
					// Double.valueOf throws if getSilver() is not numeric. When goodPrice is null,
					// currentPrice keeps its previous value, and message 2 is still sent, so
					// proceeds are recomputed with the old price.
					currentPrice=Double.valueOf(rtList.getSilver());
					mPriceTime.setText(ArithmeticUtil.strRound(rtList.getSilver(), 3));
				}
				Message msg = mSilverSellHandler.obtainMessage();
                msg.what = 2;
                msg.obj = currentPrice;
                mSilverSellHandler.sendMessage(msg);
			}
		});
	}

	/**获取可用克重及手续费率*/
	private void DataManipulationTrade(String type) {
		CommonInterface commonInterface= new CommonInterface(activity);
		commonInterface.manipulationProperties(type, uid);
		commonInterface.setOnPropertySaleListener(new CommonInterface.OnPropertySaleListener() {
			@Override
			public void onSuccess(GoodSxf goodSxf) {
				// The "sell all" button is enabled on both success and failure.
				allSold.setEnabled(true);
				Message msg = mSilverSellHandler.obtainMessage();
				msg.what = 1;
				msg.obj = goodSxf;
				mSilverSellHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(String status, String message) {
				allSold.setEnabled(true);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mSilverSellHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				goodSxf=(GoodSxf)msg.obj;
				pounda=goodSxf.getFee_sale();//获取回购手续费率
				if(goodSxf != null){
					mUseWeight.setText(goodSxf.getTotalke());//获取可用克重
				}
			}else if(msg.what==2){
				currentPrice = (Double)msg.obj;
				if(!ExampleUtil.isEmpty(mSell.getText().toString())){
					// Recomputes with the new price. Example: 10 g at price 4.5 with fee rate 0.02
					// gives a fee of 0.2 and proceeds of 45 − 0.2 = 44.8. A negative result is
					// found by looking for "-" in its text and is shown as "-" here, but as "0.00"
					// in the watcher.
					shou= ArithmeticUtil.mul2(Double.valueOf(mSell.getText().toString().trim()), Double.valueOf(pounda),2);
					mSellSxf.setText(String.valueOf(shou));
					sResult = ArithmeticUtil.doubleSub(currentPrice * Double.valueOf(mSell.getText().toString().trim()),shou, 2);
					if((""+sResult).contains("-")){
						mSellMoney.setText("-");
					} else {
						mSellMoney.setText(String.valueOf(sResult));
					}
				}
			}else if(msg.what ==3){
				mUserInfo = (UserPrivate) msg.obj;
				if (mUserInfo != null) {
					// btnClick reads this flag to choose between the password dialog and the
					// set-password prompt.
					isSetPwd= mUserInfo.getPayPwdStatus();
					mSellBtn.setEnabled(true);
				}
			}
		}
	};

	/**
	 * 输入支付密码
	 */
	protected void showDefineDialog() {
		PayPwdInputDialog payPwdInputDialog= new PayPwdInputDialog(activity);
		payPwdInputDialog.showInputDialog();
		payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
			@Override
			public void onInPutFinish(String payPwd) {
				//显示圆形进度条
				dialog = ProgressDialog.show(activity, "", "正在加载...");
				try {
					DataManipulationUp(payPwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 标志位，控制现价刷新线程停止 */
	boolean stopThread=false;
	/** 当前的现价刷新线程 */
	private volatile Thread mRefreshThread;
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The loop ends when stopThread is set or when mRefreshThread has been replaced by a
			// newer thread, so each onResume retires the thread started before it.
			while (!stopThread && Thread.currentThread() == mRefreshThread) {
				count++;
				try {
					// An interrupted sleep still falls through and posts a refresh.
					Thread.sleep(20000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = nhandler.obtainMessage();
				message.what = 0;
				message.obj = count;
				nhandler.sendMessage(message);
			}
		}
	};


	@Override
	public void onStop() {
		super.onStop();
		// The thread notices the flag only after its current sleep ends, so one more refresh can
		// be posted after the fragment stops.
		stopThread=true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Drops pending price, trade and user-info messages so they cannot touch views after
        // destroy; nhandler is not cleared here.
        mSilverSellHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		stopThread=false;
		// A new thread is started on every resume; any older thread exits at its next loop check
		// because it no longer matches mRefreshThread.
		mRefreshThread = new Thread(mRunnable);
		mRefreshThread.start();//开启现价刷新线程
		//获取用户信息
		CommonInterface commonInterface= new CommonInterface(activity);
		commonInterface.userNetInfo(phone);
		commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
			@Override
			public void setUserInfoListener(UserPrivate userInfo) {
				mUserInfo=userInfo;
				Message msg = mSilverSellHandler.obtainMessage();
                msg.obj = mUserInfo;
                msg.what =3;
                mSilverSellHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(String error) {
			}

			@Override
			public void onFinish() {
			}
			
		});
	}

	/**
	 * 回购
	 */
	private void  DataManipulationUp(String payPwd){
		//保留一位小数
		String ke = ArithmeticUtil.strRound(mSell.getText().toString().trim(), 1);
		// The weight sent is the field text rounded to one decimal place.
		CommonInterface commonInterface= new CommonInterface(activity);
		commonInterface.manipulationSale(uid, phone,good_type, ke,deviceId,payPwd);
		commonInterface.setOnSaleLisenter(new CommonInterface.OnSaleLisenter() {
			@Override
			public void onSuccess(String msg) {
				// On success the order type is stored as "1", other activities are closed, and
				// MainActivity opens with the "in" and "sell" extras before this activity
				// finishes.
				mSellBtn.setEnabled(false);
				ToastHelper.showCenterToast(msg);
				CacheShare.putValue(activity, "order", "order_type", "1");
				//关掉其他activity
				AppManager.getInstance().finishOtherActivity(activity.getClass());
				Intent intent = new Intent(activity,MainActivity.class);
				intent.putExtra("in", "in");
				intent.putExtra("sell", "sell");
				startActivity(intent);
				activity.finish();
			}

			@Override
			public void onFailure(String code, String msg) {
				// 1002 shows the server message and lets the user retry; 1003 clears the login
				// state and shows the remote-login dialog. Other codes get no handling beyond
				// onFinishListener.
				if(code.equals("1002")){
					ToastUtils.showTips(activity, msg);
					mSellBtn.setText("回购");
					mSellBtn.setEnabled(true);
				} else if (code.equals("1003")) {
					CacheShare.putValue(activity, "order", "order_type", "1");
					CustomDialogUtils.exitCurrentState(activity);
					WarnDialogUtils.showRemoteLogin(activity, msg);
				}
			}

			@Override
			public void onFinishListener() {
				// dialog is null if the password dialog never led to a submission.
				if (dialog!=null) {
					dialog.dismiss();
				}
				mSellBtn.setText("回购");
				mSellBtn.setEnabled(true);
				
			}
			
		});
	}
    
	/**记录上次输入框值*/
	private String mLastValue="0.00";
	/** 接收回购克重框文本改变监听事件，并根据回购克重自动填充预计收益 */
	class EditChangedListener implements TextWatcher {

		/**
		 * A decimal input is priced only when its trimmed length is over 2, so "1." waits and
		 * "1.5" is priced. In both branches, strcompareTo2(available, input) must pass; if it
		 * fails, the field is reset to mLastValue, which fires this watcher again with the last
		 * accepted value.
		 */
		public void afterTextChanged(Editable arg0) {
			if (!"".equals(mSell.getText().toString().trim())) {
				if (mSell.getText().toString().trim().contains(".")) {
					try {
						if (mSell.getText().toString().trim().length() > 2) {
							if (ArithmeticUtil.strcompareTo2(mUseWeight.getText().toString().trim(),mSell.getText().toString().trim())) {
								double input = Double.valueOf(mSell.getText().toString().trim());
								double result = input * currentPrice;
								shou = ArithmeticUtil.mul2(input,Double.valueOf(pounda), 2);
								mSellSxf.setText(String.valueOf(shou));
								sResult = ArithmeticUtil.doubleSub(result, shou,2);
								if((""+sResult).contains("-")){
									mSellMoney.setText("0.00");
								} else {
									mSellMoney.setText(String.valueOf(sResult));
								}
								//返回正确值之后，重新给临时存储新值赋值
								mLastValue=mSell.getText().toString();
							} else {
								ToastHelper.showCenterToast("回购克重不能大于拥有克重");
								//返回上次正确的值，并将光标设置到最后
								mSell.setText(mLastValue);
								mSell.setSelection(mLastValue.length());
								mSellSxf.setText(String.valueOf(shou));
								mSellMoney.setText(String.valueOf(sResult));
							}
						}
					} catch (Exception e) {
						// Any parse or arithmetic failure in the decimal branch shows 0.0 for both
						// fee and proceeds.
						mSellSxf.setText("0.0");
						mSellMoney.setText("0.0");
					}
				} else {
					// Integer inputs are checked against the available weight right away, with no
					// length threshold.
					if (ArithmeticUtil.strcompareTo2(mUseWeight.getText().toString().trim(),mSell.getText().toString().trim())) {
						double input = Double.valueOf(mSell.getText().toString().trim());
						double result = currentPrice * input;
						// In this branch the fee is computed only once the trade parameters (goodSxf)
						// have arrived.
						if(goodSxf!=null){
							shou = ArithmeticUtil.mul2(input,Double.valueOf(pounda), 2);
							mSellSxf.setText(String.valueOf(shou));
							sResult = ArithmeticUtil.doubleSub(result, shou,2);
							if((""+sResult).contains("-")){
								mSellMoney.setText("0.00");
							} else {
								mSellMoney.setText(String.valueOf(sResult));
							}
						}
						//返回正确值之后，重新给临时存储新值赋值
						mLastValue=mSell.getText().toString();
					} else {
						ToastHelper.showCenterToast("回购克重不能大于拥有克重");
						//返回上次正确的值，并将光标设置到最后
						mSell.setText(mLastValue);
						mSell.setSelection(mLastValue.length());
						mSellSxf.setText(String.valueOf(shou));
						mSellMoney.setText(String.valueOf(sResult));
					}
				}
			} else {
				// Only the stored proceeds are reset here; onTextChanged already shows "0.00" for
				// an empty field.
				sResult=0;

			}

		}

		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

		}

		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			// Each setText here fires this watcher again with the corrected text, so corrections
			// are applied one at a time.
			if(!s.toString().equals("")){
				if (s.toString().contains(".")) {
					// Keeps one digit after the point. Example: for "1.25" the point is at index 1
					// and 4 − 1 − 1 = 2 > 1, so the text becomes "1.2".
					if (s.length() - 1 - s.toString().indexOf(".") > 1) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
						mSell.setText(s.toString());
						mSell.setSelection(s.toString().length());
					}
				}
				// ".5" becomes "0.5", with the cursor placed after the point.
				if (s.toString().startsWith(".")) {
					s = "0" + s;
					mSell.setText(s);
					mSell.setSelection(2);
				}
		
				// A leading zero followed by anything but a point is cut back to "0". For example,
				// "05" becomes "0".
				if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mSell.setText(s.toString().subSequence(0, 1));
						mSell.setSelection(1);
						return;
					}
				}
				
				String silverSaleMax="50000";
				// Inputs that pass the comparison against the daily cap are cleared, and the fee
				// and proceeds are reset.
				if (ArithmeticUtil.strcompareTo(s.toString().trim(),silverSaleMax)){
					ToastHelper.showCenterToast("每日白银回购上限为"+silverSaleMax+"克");
					mSell.setText("");
					mSellSxf.setText("0.00");
					mSellMoney.setText("0.00");
				}
				
			} else {
				mSellSxf.setText("0.00");
				mSellMoney.setText("0.00");

			}

		}
	}

}
