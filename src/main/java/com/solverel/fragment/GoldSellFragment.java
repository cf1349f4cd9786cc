/*
 * A sell screen for gold by weight: the user types a weight in grams, and the screen shows the fee
 * and the net proceeds worked out from a live gold price and a per-gram fee fetched over the
 * network. A confirm tap then asks for a pay password and submits the sale. Network callbacks post
 * messages to mGoldSellHandler: what 1 carries the fee data and owned weight, 2 the price, and 3
 * the user info that holds the pay-password status. A background thread started in onResume wakes
 * nhandler every 20 seconds, which fetches the price again; onStop sets the flag that ends that
 * loop. A TextWatcher clamps the typed weight and recomputes the figures on each edit.
 */
package com.solverel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.text.DecimalFormat;

/**
 * Fee, price, owned weight and password status arrive asynchronously, and the watcher and handlers
 * read them as shared fields, so results depend on which replies have arrived.
 */
public class GoldSellFragment extends Fragment {
    private Activity activity;
    private String deviceId;
    private EditText mSell;
    private TextView mSellMoney;
    private TextView mSellSxf;
    private UserPrivate mUserInfo;
    private TextView allSold;
    private TextView mSellBtn;
    private TextView mPriceTime;
    private String uid;
    private String phone;
    /**
     * Goods type sent both to the fee/holdings request and to the sale request.
     */
    private String good_type = "1";
    private PriceEntity rtList;
    /**
     * Per-gram price, 0 until the first quote arrives, so estimates made before then come out as
     * minus the fee.
     */
    private double currentPrice;
    private ProgressDialog dialog;
    private ImageView currentPriceIndicate;
    private RotateAnimation animation;
    private double inputke;
    /**
     * Fee for the entered weight; it is kept between edits and shown again when an input is
     * rejected.
     */
    private double shou = 1;
    /**
     * Net proceeds, computed as price × grams − fee with scale 2.
     */
    private double sResult;
    private TextView mUseWeight;
    private GoodSxf goodSxf;
    /**
     * Per-gram sale fee as text, "0" until fee data arrives; it is parsed with Double.valueOf
     * wherever it is used.
     */
    private String pounda = "0";
    /**
     * Counts poll ticks; it goes out as msg.obj, but MyHandler never reads it.
     */
    private int count = 0;
    private Handler nhandler = new MyHandler();
    @SuppressLint("HandlerLeak")
    private Handler mGoldSellHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { // 手续费和用户拥有克重
                goodSxf = (GoodSxf) msg.obj;
                pounda = goodSxf.getFee_sale();
                if (null != goodSxf) {
                    mUseWeight.setText(goodSxf.getTotalke());
                }
            } else if (msg.what == 2) { // 行情
                // Example: price 400, input 2.5, per-gram fee 1.2 gives fee 2.5×1.2 = 3 and
                // proceeds 400×2.5 − 3 = 997.
                currentPrice = (Double) msg.obj;
                if (!ExampleUtil.isEmpty(mSell.getText().toString())) {
                    shou = ArithmeticUtil.mul2(Double.valueOf(mSell.getText().toString().trim()), Double.valueOf(pounda), 2);
                    sResult = ArithmeticUtil.doubleSub(currentPrice * Double.valueOf(mSell.getText().toString().trim()), shou, 2);
                    // A negative result is detected by its text holding a minus sign and is shown
                    // as "-" rather than as a number.
                    if (("" + sResult).contains("-")) {
                        mSellMoney.setText("-");
                    } else {
                        mSellMoney.setText(String.valueOf(sResult));
                    }
                }
            } else if (msg.what == 3) { // 是否设置支付密码
                mUserInfo = (UserPrivate) msg.obj;
                if (mUserInfo != null) {
                    // Decides in btnClick whether the password dialog or the set-password prompt
                    // opens.
                    isSetPwd = mUserInfo.getPayPwdStatus();
                }
                // The button is disabled in initView and is enabled here once user info is known.
                mSellBtn.setEnabled(true);
            }
        }
    };
    /**
     * Cleared by onResume and set by onStop; the poll loop tests it before each 20-second wait.
     */
    boolean stopThread = false;
    /**
     * Each onResume replaces this with a new thread, so an older loop fails the identity test in
     * run and ends after its current sleep, and only one loop keeps posting.
     */
    private volatile Thread mPollThread;
    // Triggers a price refresh every 20 seconds until stopped
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (!stopThread && Thread.currentThread() == mPollThread) {
                count++;
                try {
                    // The sleep comes first, so the first refresh fires 20 seconds after resume;
                    // an interrupt is caught, and the loop then sends and goes on.
                    Thread.sleep(1000 * 20);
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
    private boolean isSetPwd;
    /**
     * Upper bound in grams; onTextChanged clears any entry that the comparison flags against it.
     */
    String goldLimit = "10000";
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.good_sellp_ibconfirm) { // 回购确认
                // With an empty entry, a tip asks for a weight and nothing is sent.
                if (ExampleUtil.isEmpty(mSell.getText().toString().trim())) {
                    ToastUtils.showTips(activity, "请输入回购克重");
                    mSellBtn.setEnabled(true);
                } else {
                    // The text is parsed as a float and widened to double, then checked against
                    // "0" before btnClick may run.
                    inputke = Float.valueOf(mSell.getText().toString()).floatValue();
                    if (ArithmeticUtil.strcompareTo(String.valueOf(inputke), "0")) {
                        btnClick();
                    } else {
                        ToastUtils.showTips(activity, "回购克重不能为零！");
                        mSellBtn.setEnabled(true);
                    }
                }
            } else if (id == R.id.good_sell_gold_inst) {
                // Opens the trade-rules page, passing a title and URL from string resources.
                Intent intent = new Intent(activity, ConsultWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.app_selltrade_title));
                intent.putExtra("content_url", getResources().getString(R.string.app_selltrade_rule));
                startActivity(intent);
            } else if (id == R.id.id_all_sale) { // 一键回购
                // Copies the owned weight into the entry, or "0.000" when the check against zero
                // fails; the setText fires the watcher, which recomputes fee and proceeds.
                if (ArithmeticUtil.strcompareTo(mUseWeight.getText().toString(), "0")) {
                    mSell.setText(mUseWeight.getText().toString());
                } else {
                    mSell.setText("0.000");
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sell_gold_page, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = this.getActivity();
        logo logo = new logo(activity);
        uid = logo.Login_();
        phone = logo.Login_phone();
        // The fragment must be created with arguments that hold "deviceId"; the value is passed
        // along with every sale request.
        deviceId = this.getArguments().getString("deviceId");
        initView();
        initData();
    }

    private void initData() {
        // Price and fee/holdings requests are both asynchronous, so their replies may arrive in
        // either order.
        dapanPrice();
        try {
            DataManipulationTrade(good_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mPriceTime = (TextView) activity.findViewById(R.id.goodsellp_timeprice);
        mSell = (EditText) activity.findViewById(R.id.user_sellpdedit_ke);
        mUseWeight = (TextView) activity.findViewById(R.id.user_sell_total_ke);
        mSellMoney = (TextView) activity.findViewById(R.id.user_selldemoney);
        mSellSxf = (TextView) activity.findViewById(R.id.user_selldshoux_ke);
        mSellBtn = (TextView) activity.findViewById(R.id.good_sellp_ibconfirm);
        TextView mSellTradeRules = (TextView) activity.findViewById(R.id.good_sell_gold_inst);
        allSold = (TextView) activity.findViewById(R.id.id_all_sale);
        currentPriceIndicate = (ImageView) activity.findViewById(R.id.mysellp_timeprice_image);
        // Three full turns (1080 degrees) about the icon's centre over 2 seconds, replayed each
        // time a price arrives.
        animation = new RotateAnimation(0, 1080, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);//设置动画持续时间
        mSellBtn.setEnabled(false);
        animation.setInterpolator(new LinearInterpolator());
        mSellBtn.setOnClickListener(clickListener);
        mSellTradeRules.setOnClickListener(clickListener);
        allSold.setOnClickListener(clickListener);
        mSell.addTextChangedListener(new EditChangedListener());
    }

    void btnClick() {
        // Only the exact stored string "false" blocks trading; a missing key reads as "" and lets
        // the sale go ahead.
        SharedPreferences sp = activity.getSharedPreferences("goldIs", Context.MODE_PRIVATE);
        String goldIs = sp.getString("goldIs", "");
        if (goldIs.equals("false")) {
            ToastUtils.showTips(activity, "系统停盘，暂停交易！");
        } else {
            if (isSetPwd) {
                showDefineDialog();
            } else {
                WarnDialogUtils.showTipsForPwd(activity);
            }
            // The button is re-enabled and relabelled whichever dialog opened, so the user can tap
            // again after cancelling.
            mSellBtn.setEnabled(true);
            mSellBtn.setText("回购");
        }
    }

    protected void showDefineDialog() {
        PayPwdInputDialog payPwdInputDialog = new PayPwdInputDialog(activity);
        payPwdInputDialog.showInputDialog();
        payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
            @Override
            public void onInPutFinish(String payPwd) {
                // Dismissed in onFinishListener once the sale request completes.
                dialog = ProgressDialog.show(activity, "", "正在加载...");
                try {
                    DataManipulationUp(payPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void DataManipulationUp(final String payPwd) {
        // The weight is rounded to three decimals as a string before it is sent.
        final String ke = ArithmeticUtil.strRound(mSell.getText().toString().trim(), 3);
        CommonInterface commonInterface = new CommonInterface(activity);
        commonInterface.manipulationSale(uid, phone, good_type, ke, deviceId, payPwd);
        commonInterface.setOnSaleLisenter(new CommonInterface.OnSaleLisenter() {

            @Override
            public void onSuccess(String msg) {
                mSellBtn.setEnabled(false);
                ToastHelper.showCenterToast(msg);
                // Stores order_type "1", closes the other activities, and reopens MainActivity
                // with the "in" and "sell" extras, then finishes this one.
                CacheShare.putValue(activity, "order", "order_type", "1");
                AppManager.getInstance().finishOtherActivity(activity.getClass());
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("in", "in");
                intent.putExtra("sell", "sell");
                startActivity(intent);
                activity.finish();
            }

            @Override
            public void onFailure(String resultcode, String msg) {
                // Only codes "1002" and "1003" get handling here; for other codes the button state
                // is left to onFinishListener.
                if (resultcode.equals("1002")) {
                    ToastUtils.showTips(activity, msg);
                    mSellBtn.setText("回购");
                    mSellBtn.setEnabled(true);
                } else if (resultcode.equals("1003")) {
                    CacheShare.putValue(activity, "order", "order_type", "1");
                    // Clears the current login state and shows a remote-login dialog with the
                    // server message.
                    CustomDialogUtils.exitCurrentState(activity);
                    WarnDialogUtils.showRemoteLogin(activity, msg);
                }
            }

            @Override
            public void onFinishListener() {
                if (dialog != null)
                    dialog.dismiss();
                mSellBtn.setText("回购");
                mSellBtn.setEnabled(true);
            }
        });
    }

    // 大盘行情
    void dapanPrice() {
        CommonInterface commonInterface = new CommonInterface(activity);
        // Quotes are requested with "2"; the callback stores the entity, starts the spin, shows
        // the gold price rounded to two places, and posts what 2 so the proceeds are recomputed.
        commonInterface.DataManipulationReal_TimeGoldAndSilver(activity, "2");
        commonInterface.setGoodPriceListener(new CommonInterface.ResponseGoodPriceListener() {
            @Override
            public void setGoodPriceListener(PriceEntity entity) {
                rtList = entity;
                currentPriceIndicate.startAnimation(animation);
                currentPrice = Double.valueOf(rtList.getGold());
                if (null != rtList) {
                    mPriceTime.setText(ArithmeticUtil.strRound(rtList.getGold(), 2));
                }

                Message msg = mGoldSellHandler.obtainMessage();
                msg.what = 2;
                msg.obj = currentPrice;
                mGoldSellHandler.sendMessage(msg);
            }
        });
    }

    private void DataManipulationTrade(String type) {
        CommonInterface commonInterface = new CommonInterface(activity);
        commonInterface.manipulationProperties(type, uid);
        commonInterface.setOnPropertySaleListener(new CommonInterface.OnPropertySaleListener() {
            @Override
            public void onSuccess(GoodSxf goodSxf) {
                // Enabled whether the fee request succeeds or fails.
                allSold.setEnabled(true);
                Message msg = mGoldSellHandler.obtainMessage();
                msg.what = 1;
                msg.obj = goodSxf;
                mGoldSellHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String code, String msg) {
                allSold.setEnabled(true);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        stopThread = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending price and user messages so none touch views after destroy.
        mGoldSellHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        stopThread = false;
        // Starts a fresh poll thread each resume; mRunnable is shared, so the identity test in run
        // keeps older threads from looping on.
        mPollThread = new Thread(mRunnable);
        mPollThread.start();
        CommonInterface commonInterface = new CommonInterface(activity);
        // Reloads user info each resume, which refreshes the pay-password status used by btnClick.
        commonInterface.userNetInfo(phone);
        commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void setUserInfoListener(UserPrivate userPrivate) {
                mUserInfo = userPrivate;

                Message msg = mGoldSellHandler.obtainMessage();
                msg.obj = mUserInfo;
                msg.what = 3;
                mGoldSellHandler.sendMessage(msg);
                mSellBtn.setEnabled(true);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every message, whatever its what, triggers a fresh price request.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            dapanPrice();
        }
    }

    /**
     * The last accepted entry, put back when a new entry exceeds the owned weight.
     */
    private String mLastValue = "0.00";

    class EditChangedListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Whole numbers and decimals follow separate branches; the whole-number branch
            // recomputes only once fee data has arrived.
            if (!ExampleUtil.isEmpty(mSell.getText().toString().trim())) {
                if (!mSell.getText().toString().trim().contains(".")) {
                    try {
                        // When this owned-versus-input check fails (say 5 g owned and 6 typed), a
                        // toast shows and the entry reverts to mLastValue.
                        if (ArithmeticUtil.strcompareTo2(mUseWeight.getText().toString().trim(), mSell.getText().toString().trim())) {
                            double input = Double.valueOf(mSell.getText().toString().trim());
                            double result = input * currentPrice;
                            if (null != goodSxf) {
                                shou = ArithmeticUtil.mul2(input, Double.valueOf(pounda), 2);
                                mSellSxf.setText(String.valueOf(shou));
                                sResult = ArithmeticUtil.doubleSub(result, shou, 2);
                                if (("" + sResult).contains("-")) {
                                    mSellMoney.setText("-");
                                } else {
                                    mSellMoney.setText(String.valueOf(sResult));
                                }
                            }
                            mLastValue = mSell.getText().toString();
                        } else {
                            ToastHelper.showCenterToast("回购克重不能大于拥有克重");
                            // setText re-runs the watcher with the earlier value, which passes the
                            // check.
                            mSell.setText(mLastValue);
                            mSell.setSelection(mLastValue.length());
                            mSellSxf.setText(String.valueOf(shou));
                            mSellMoney.setText(String.valueOf(sResult));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // An entry of length 2 or less (such as "1.") is skipped until more digits
                        // follow.
                        if (mSell.getText().toString().trim().length() > 2) {
                            if (ArithmeticUtil.strcompareTo2(mUseWeight.getText().toString().trim(), mSell.getText().toString().trim())) {
                                double input = Double.valueOf(mSell.getText().toString().trim());
                                DecimalFormat df = new DecimalFormat("#0.00");
                                double result = input * currentPrice;
                                shou = ArithmeticUtil.mul2(input, Double.valueOf(pounda), 2);
                                // The fee is shown with two decimals; a negative result shows
                                // "0.00" here, not the "-" used for whole numbers.
                                mSellSxf.setText(df.format(shou));
                                sResult = ArithmeticUtil.doubleSub(result, shou, 2);
                                if (("" + sResult).contains("-")) {
                                    mSellMoney.setText("0.00");
                                } else {
                                    mSellMoney.setText(sResult + "");
                                }

                                mLastValue = mSell.getText().toString();
                            } else {
                                ToastHelper.showCenterToast("回购克重不能大于拥有克重");
                                mSell.setText(mLastValue);
                                mSell.setSelection(mLastValue.length());
                                mSellSxf.setText(String.valueOf(shou));
                                mSellMoney.setText(String.valueOf(sResult));
                            }
                        }
                    } catch (Exception e) {
                        mSellSxf.setText("0.00");
                        mSellMoney.setText("0.00");
                    }
                }
            } else {
                // An empty entry resets proceeds; onTextChanged resets the labels.
                sResult = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs before afterTextChanged, and each setText here re-enters the watcher with the
            // corrected text.
            if (!s.toString().equals("")) {
                // Keep at most three decimal places
                if (s.toString().contains(".")) {
                    // Example: "1.23456" has length 7 with the dot at 1, so 7−1−1 = 5 > 3 and it
                    // is cut to "1.234".
                    if (s.length() - 1 - s.toString().indexOf(".") > 3) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 4);
                        mSell.setText(s.toString());
                        mSell.setSelection(s.toString().length());
                    }
                }
                // ".5" becomes "0.5", with the cursor after the dot's follower at 2.
                if (s.toString().startsWith(".")) {
                    s = "0" + s;
                    mSell.setText(s.toString());
                    mSell.setSelection(2);
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // "05" collapses to "0" and returns early, skipping the limit check for this
                    // edit.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mSell.setText(s.toString().subSequence(0, 1));
                        mSell.setSelection(1);
                        return;
                    }
                }

                // When flagged against goldLimit, the entry is cleared and both labels reset, the
                // fee label with the yuan unit.
                if (ArithmeticUtil.strcompareTo(s.toString().trim(), goldLimit)) {
                    ToastHelper.showCenterToast("每日黄金回购上限为" + goldLimit + "克");
                    mSell.setText("");
                    mSellSxf.setText("0.00元");
                    mSellMoney.setText("0.00");
                }
            } else {
                mSellSxf.setText("0.00");
                mSellMoney.setText("0.00");
            }
        }
    }
}
