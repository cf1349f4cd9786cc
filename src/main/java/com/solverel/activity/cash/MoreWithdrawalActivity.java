/*
 * Lets the user withdraw money from their account balance to a bound bank card. Each onResume
 * requests the bound card and the user profile, and both results arrive as messages on
 * mWithHandler, which fills in the card row, the balance text and isSetPwd, and attaches the
 * confirm button's listener. A click checks the entered amount against the minimum and the
 * displayed balance. It then opens a payment-password popup or a set-password warning. A completed
 * six-digit password calls DataManipulationIsBoundCard, which posts the withdrawal and opens the
 * success screen when the server accepts it.
 */
package com.solverel.activity.cash;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.entity.BankInfo;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ImageShow;
import com.solverel.tool.KeybordS;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.OnPasswordInputFinish;
import com.solverel.view.PasswordViewTest;
import com.solverel.view.TopBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreWithdrawalActivity extends BasemActivity {

    private LinearLayout llBankInfo;
    private EditText etInput;
    private TextView tvBankCardNumber, tvBankCardName, accBalance; // 银行卡号
    private ImageView ivBankIcon;
    /**
     * Trimmed password copied from the popup when input finishes; the request itself reads the
     * password again from etpayPwd.
     */
    private String ConPwd;
    private String uid, phone, deviceId;
    /**
     * Bound card; assigned by the card request callback and again by the handler, and read by
     * setBankCardInfo through this field.
     */
    private BankInfo b;
    private Button btnConfirm;
    /**
     * Progress dialog opened just before the withdrawal request; every request callback dismisses
     * it if it exists.
     */
    private ProgressDialog dialog;
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Created anew by each showDefineDialog call, and read by DataManipulationIsBoundCard, so a
     * withdrawal can only be sent after the popup has been built.
     */
    private PasswordViewTest etpayPwd;// 支付密码输入框
    /**
     * Stays false until a what == 1 message delivers the profile, so a click before that shows the
     * set-password warning.
     */
    private boolean isSetPwd;// 是否设置支付密码

    @SuppressLint("HandlerLeak")
    private Handler mWithHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                b = (BankInfo) msg.obj;
                if (b != null) {
                    setBankCardInfo(b);
                }
            } else if (msg.what == 1) {
                final UserPrivate userInfo = (UserPrivate) msg.obj;
                String money = userInfo.getMoney();
                if (!ExampleUtil.isEmpty(money)) {
                    accBalance.setText(userInfo.getMoney());
                    btnConfirm.setText("提现");
                } else {
                    accBalance.setText("0.00");
                    btnConfirm.setText("提现");
                }
                isSetPwd = userInfo.getPayPwdStatus();
            }

            // Runs after every message, replacing the previous listener; until either response
            // arrives the button has no click handling from this class.
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled while the input is validated; each branch below turns it back on so
                    // the user can retry.
                    btnConfirm.setEnabled(false);
                    if (v.getId() == R.id.fragment_more_changepwdtwo_btnconfirm) {
                        //键盘
                        if (KeybordS.isSoftInputShow(MoreWithdrawalActivity.this)) {
                            KeybordS.closeKeybord(etInput, MoreWithdrawalActivity.this);
                        }
                        if (!ExampleUtil.isEmpty(etInput.getText().toString().trim())) {
                            // Judging by the else branch's message, this is the minimum-amount
                            // check against 5 yuan.
                            if (ArithmeticUtil.strcompareTo2(etInput.getText().toString().trim(), "5")) {
                                // A true result means the amount exceeds the displayed balance, so
                                // the input is cleared and the user is told to re-enter.
                                if (ArithmeticUtil.strcompareTo(etInput.getText().toString().trim(), accBalance.getText().toString())) {
                                    btnConfirm.setEnabled(true);
                                    ToastUtils.showTips(MoreWithdrawalActivity.this, "您输入的金额\n超过账户余额，请重新输入。");
                                    etInput.setText("");
                                } else {
                                    btnConfirm.setEnabled(false);
                                    if (isSetPwd) {
                                        btnConfirm.setEnabled(true);
                                        // Guards against a double tap opening two password popups.
                                        if (IsAvailable.isNotFastClick()) {
                                            showDefineDialog();
                                        }
                                    } else {
                                        btnConfirm.setEnabled(true);
                                        WarnDialogUtils.showTipsForPwd(MoreWithdrawalActivity.this);
                                    }
                                }
                            } else {
                                ToastHelper.showCenterToast("单笔提现金额不得小于5元！");
                                btnConfirm.setEnabled(true);
                            }
                        } else {
                            ToastHelper.showCenterToast("请输入提现金额");
                            btnConfirm.setEnabled(true);
                        }
                    }
                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        logo l = new logo(this);
        // The user id, phone and device id read here feed both network requests as parameters.
        uid = l.Login_();
        phone = l.Login_phone();
        deviceId = l.getDeviceId(this);

        context = this;
        llBankInfo = (LinearLayout) findViewById(R.id.bank_card_change_info);
        etInput = (EditText) findViewById(R.id.fragment_more_changepwdtwo_input);
        btnConfirm = (Button) findViewById(R.id.fragment_more_changepwdtwo_btnconfirm);

        tvBankCardName = (TextView) findViewById(R.id.change_card_name);
        tvBankCardNumber = (TextView) findViewById(R.id.recharge_change_card_number);
        accBalance = (TextView) findViewById(R.id.user_account_balance);
        ivBankIcon = (ImageView) findViewById(R.id.charge_change_card_icon);

        // Caps the text at nine characters, the decimal point included, e.g. "123456.78".
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        etInput.addTextChangedListener(new EditChangedListener());

        TopBar topBar = (TopBar) findViewById(R.id.more_withdraw_top_bar);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                // Hides the keyboard before the screen closes so it does not stay open over the
                // previous screen.
                KeybordS.closeKeybord(etInput, MoreWithdrawalActivity.this);
                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });
    }

    /**
     * 查询绑定的银行卡
     */
    private void DataManipulationBindBandCardDetails() {
        // Each parameter is put both into the request and into paraMap. The map is formatted and
        // encrypted together with the endpoint name, and the result is sent as the key field.
        AsyncHttpClient client = new AsyncHttpClient();
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("uid", uid);
        paraMap.put("phone", phone);
        paraMap.put("reqIndentfy", "android");
        paraMap.put("versions", "5.30");
        String string = ExampleUtil.formatUrlMap(paraMap, true, true);
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("versions", "5.30");
        params.put("reqIndentfy", "android");
        params.put("key", EncryDataUtils.encryData(string, "newbank_info"));

        client.post("https://m.app.example/Main/newbank_info", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only status 1001 counts as success. Any other status, like null data, shows
                    // the dialog asking the user to bind a card first.
                    if (response.get("status").toString().equals("1001")) {
                        // Parses the data object into BankInfo and hands it to the handler as
                        // message 0 so the card row is drawn there.
                        b = JSON.parseObject(response.get("data").toString(), BankInfo.class);
                        if (b != null) {
                            Message msg = mWithHandler.obtainMessage();
                            msg.obj = b;
                            msg.what = 0;
                            mWithHandler.sendMessage(msg);
                        } else {
                            jumpTo("请先绑定银行卡");
                        }
                    }else {
                        jumpTo("请先绑定银行卡");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("获取数据失败");
            }
        });

    }


    /**
     * 提交提现申请
     */
    private void DataManipulationIsBoundCard(final String phone, final String money, BankInfo b) {
        // Rounds to two decimals for the request and its signature, while the unrounded input is
        // what the success screen receives as cash.
        String mony = ArithmeticUtil.strRound(money, 2);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("money", mony);
        params.put("deviceId", deviceId);
        params.put("versions", "5.30");
        // The password comes from the popup's view, so this method relies on showDefineDialog
        // having run first.
        params.put("payPwd", etpayPwd.getStrPassword().trim());
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("money", mony);
        map.put("deviceId", deviceId);
        map.put("versions", "5.30");
        map.put("payPwd", etpayPwd.getStrPassword().trim());
        // The signature key covers the same six values as the request, encrypted with the endpoint
        // name.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "CP0003_Before"));

        client.post("https://m.app.example/PayAPI/CP0003_Before", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Status 1001 means the withdrawal was accepted. The success screen is opened
                    // with the entered amount, and AppManager is asked to finish other activities,
                    // with MainActivity passed in.
                    if (response.get("status").toString().equals("1001")) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Intent intent = new Intent(MoreWithdrawalActivity.this, WithdrawSucceedView.class);
                        intent.putExtra("cash", money);
                        startActivity(intent);
                        AppManager.getInstance().finishOtherActivity(MainActivity.class);
                    } else if(response.get("status").toString().equals("1002")){
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.showTips(MoreWithdrawalActivity.this, response.get("message").toString());
                    }else if (response.get("status").toString().equals("1003")) {//账号异常
                        CustomDialogUtils.exitCurrentState(MoreWithdrawalActivity.this);
                        WarnDialogUtils.showRemoteLogin(BasemActivity.is, response.get("message").toString());
                    }
                } catch (JSONException e) {
                    // If the response lacks the expected fields, the button is restored so another
                    // attempt is possible.
                    btnConfirm.setEnabled(true);
                    btnConfirm.setText("提现");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog != null) {
                    dialog.dismiss();
                }
                btnConfirm.setEnabled(true);
                btnConfirm.setText("提现");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network or HTTP failure closes the screen after the toast instead of letting
                // the user retry here.
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("获取数据失败!");
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * The null check is on the parameter, but the body reads the b field; the handler sets b to
     * the same object just before calling.
     */
    private void setBankCardInfo(BankInfo bindCardDetails) {
        if (bindCardDetails != null) {
            ImageShow imageShow = new ImageShow();
            // The options field is set at construction, before onCreate, so it is ready here; the
            // placeholder icon is shown while loading or when the URI is empty.
            imageShow.displayImage(context, b.getLitpic(), ivBankIcon, options, true);
            llBankInfo.setVisibility(View.VISIBLE);
            tvBankCardName.setText(b.getTitle());
            StringBuffer cardNumber = new StringBuffer();
            cardNumber.append(b.getCard());
            // Keeps the last four characters, e.g. card "6222000012345678" gives "5678" and shows
            // "尾号5678  储蓄卡". The card string must have at least four characters.
            String bankId = (String) cardNumber.subSequence(cardNumber.length() - 4,
                    cardNumber.length());
            tvBankCardNumber.setText("尾号" + bankId + "  " + "储蓄卡");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Both requests repeat on every resume, so returning from the bind-card screen reloads the
        // new card and balance.
        DataManipulationBindBandCardDetails();

        CommonInterface commonInterface = new CommonInterface(this);
        commonInterface.userNetInfo(phone);
        commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
            @Override
            public void onFailure(String status) {

            }

            @Override
            public void setUserInfoListener(UserPrivate user) {
                Message msg = mWithHandler.obtainMessage();
                msg.obj = user;
                msg.what = 1;
                mWithHandler.sendMessage(msg);
                // Enables the button once the profile arrives, while the message posted just above
                // sets the balance and password flag.
                btnConfirm.setEnabled(true);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds a dialog that cannot be cancelled. OK opens BindCardActivity with charge set to
     * withdrawal, and cancel closes this screen, so the user must choose one.
     */
    public void jumpTo(String string) {
        final Dialog dialog_recharge = new Dialog(this, R.style.MyDialog);
        dialog_recharge.setCancelable(false);
        View view = View.inflate(this, R.layout.custom_dialog, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        tvTips.setText(string);
        Button ok = (Button) view.findViewById(R.id.dialog_button_ok);
        Button cancel = (Button) view.findViewById(R.id.dialog_button_cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreWithdrawalActivity.this,BindCardActivity.class);
                intent.putExtra("charge","withdrawal");
                startActivity(intent);
                dialog_recharge.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog_recharge.dismiss();
            }
        });
        dialog_recharge.setContentView(view);
        // The dialog is shown only when AppUtil.isDismiss returns true for this activity.
        if (AppUtil.isDismiss(MoreWithdrawalActivity.this)) {
            dialog_recharge.show();
        }
    }

    /**
     * 输入支付密码
     */
    protected void showDefineDialog() {
        // Each call builds a new full-screen popup and replaces popupWindow and etpayPwd, so the
        // request always reads the latest password view.
        final View popupWindowView;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupWindowView = inflater.inflate(R.layout.custom_pwd_dialog, null);
        // The final true makes the popup focusable, so it takes key input such as back.
        popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
        // A background drawable is set so the popup can be dismissed by outside touches and back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        etpayPwd = (PasswordViewTest) popupWindowView.findViewById(R.id.et_custom_pwd);
        TextView forgetPwd = (TextView) etpayPwd.findViewById(R.id.tv_forgetPwd);
        // The forget-password text is given a fully transparent colour, so it stays in the layout
        // but cannot be seen.
        forgetPwd.setTextColor(Color.parseColor("#00000000"));

        Button mKnowBtn = (Button) popupWindowView.findViewById(R.id.user_infomation_btn);
        etpayPwd.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String divisionbtn) {
                // The password view reports a string event. "pass" means input completed, while
                // "close" and "dismiss" both just close the popup and re-enable the button.
                if ("pass".equals(divisionbtn)) {
                    ConPwd = etpayPwd.getStrPassword().trim();
                    if (!ExampleUtil.isEmpty(ConPwd)) {
                        // Only a six-character password sends the request; the popup is closed and
                        // a progress dialog shown first.
                        if (etpayPwd.getStrPassword().length() == 6) {
                            btnConfirm.setEnabled(false);
                            popupWindow.dismiss();
                            dialog = ProgressDialog.show(MoreWithdrawalActivity.this, "", "正在加载...");
                            // The trimmed input is passed as the amount, rounded inside the
                            // request method.
                            DataManipulationIsBoundCard(phone, etInput.getText().toString().trim(), b);
                        } else {
                            ToastHelper.showToast("请输入6位支付密码");
                        }
                        btnConfirm.setEnabled(false);
                    } else {
                        ToastHelper.showToast("请输入支付密码");
                    }

                    // Whatever the inner branch, the button ends enabled here; the request's
                    // onFinish also re-enables it later.
                    btnConfirm.setEnabled(true);
                } else if ("close".equals(divisionbtn)) {
                    popupWindow.dismiss();
                    btnConfirm.setEnabled(true);
                } else if ("dismiss".equals(divisionbtn)) {
                    popupWindow.dismiss();
                    btnConfirm.setEnabled(true);
                }
            }
        });
        mKnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only closes the popup; the confirm button was already re-enabled
                // before the popup opened.
                popupWindow.dismiss();
            }
        });
        // Centred over the whole window through the decor view.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * 检查金额
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Each setText here fires this watcher again with the corrected text. The nesting ends
         * because the corrected text passes all three checks.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 最多保留两位小数
            if (s.toString().contains(".")) {
                // True when more than two characters follow the point. For "12.345" that is 6 - 1
                // - 2 = 3, so the text is cut to "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    etInput.setText(s);
                    etInput.setSelection(s.length());
                }
            }
            // A lone point becomes "0." with the cursor after it at position 2.
            if (".".equals(s.toString().trim())) {
                s = "0" + s;
                etInput.setText(s);
                etInput.setSelection(2);
            }

            // A leading zero not followed by a point is cut to "0", e.g. "05" becomes "0", so
            // amounts cannot start with redundant zeros.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                    && !s.toString().substring(1, 2).equals(".")) {
                etInput.setText(s.subSequence(0, 1));
                etInput.setSelection(1);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * RGB_565 uses two bytes per pixel for the bank icon; images are cached in memory and on disk,
     * and the bank placeholder is shown while loading or when the URI is empty.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.bankicon_image)
            .showImageOnLoading(R.drawable.bankicon_image)
            .cacheInMemory(true).cacheOnDisc(true).build();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so the handler does not update views after the activity is
        // destroyed.
        mWithHandler.removeCallbacksAndMessages(null);
    }
}
