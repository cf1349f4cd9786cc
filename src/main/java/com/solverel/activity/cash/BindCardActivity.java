/*
 * Binds a debit card in two steps, tracked by the field logo. Step 1 checks the entered name, ID
 * number and card number locally, then asks the server which bank the card belongs to; a bank name
 * in the reply fills the confirmation panel and sets logo to 2. Step 2 requests an SMS code and
 * then posts that code with the phoneToken from the request. When the switch fetched by
 * DataManipulationStar in onCreate says so, the code request first needs a passed liveness face
 * detection. Network callbacks, click handlers and backTo share state through logo, isFlag,
 * phoneToken, bankName and countDownTimer.
 */
package com.solverel.activity.cash;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.activity.login.SetTraderPsswordActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.FaceEntity;
import com.solverel.entity.VerifyBankInfo;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.LimitInputTextWatcher;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.FaceDetectUtil;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.utils.StringReplaceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 */
public class BindCardActivity extends BasemActivity {
    private Button btnNext, btnVif;
    private EditText etName, etIdCard, etCardNum, etVerification;
    private LinearLayout llOne, llThree;
    private LinearLayout personalBackground;

    private boolean flag = false;
    private ImageView faceImage;
    private TextView etTel, secondName,
            secondIDCard, secondBankName, secondBankNum, secondPhone;
    private TextView title;
    /**
     * Current step: 1 shows the entry panel llOne and 2 shows the confirmation panel llThree.
     * verify and backTo branch on it. Only a bank check reply carrying a bank name sets it to 2,
     * and backTo sets it back to 1.
     */
    private int logo = 1;
    private String uid, idCard, mobile, destroy;
    private String deviceId;
    /**
     * "1" makes the code button require a passed face detection first. It stays "0" until the
     * switch reply from DataManipulationStar arrives, so a code requested before then skips
     * detection.
     */
    private String isOpenDetect = "0";
    /**
     * The liveness score must be strictly greater than this, compared as doubles. With 0.7, a
     * score of 0.71 passes and 0.7 fails. The switch reply may replace it.
     */
    private String verifyScore = "0.7";
    /**
     * Check list handed to each new FaceDetectUtil. It is replaced by the FaceDetectCheckList
     * array from the switch reply.
     */
    private List<FaceEntity> faceDetect = new ArrayList<>();
    /**
     * Only activity results with this request code are forwarded to faceDetectUtil in
     * onActivityResult.
     */
    private static final int KG_KEY_TO_DETECT_REQUEST_CODE = 1002;
    private FaceDetectUtil faceDetectUtil;
    /**
     * True once face detection has passed, so later code requests skip detection. It is cleared
     * when step 1 starts a new bank check, in backTo, and when a score fails.
     */
    private boolean isFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mycard);
        // The switch request starts before the views are bound. Its callback only writes fields,
        // so it does not need initView to have run.
        DataManipulationStar();
        is = BindCardActivity.this;
        logo l = new logo(this);
        uid = l.Login_();
        idCard = l.longinIdNum();
        mobile = l.Login_phone();
        String name2 = l.Login_userName();
        // Forwarded unchanged to the set-password screen in showSucceMsg; when it is empty, that
        // screen also gets a "security" extra.
        destroy = getIntent().getStringExtra("destroy");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        deviceId = l.getDeviceId(BindCardActivity.this);
        TextView warmTipsTwo = findViewById(R.id.warm_tips_2);
        warmTipsTwo.setText(Html.fromHtml("<font color='#999999'>仅支持</font><font color='#FF5D38'>储蓄卡</font><font color='#999999'>，请勿绑定信用卡。</font>"));
        btnNext.setOnClickListener(clickListener);
        btnVif.setOnClickListener(clickListener);
        etName.setHintTextColor(Color.parseColor("#D1D1D3"));
        etCardNum.setHintTextColor(Color.parseColor("#D1D1D3"));
        etVerification.setHintTextColor(Color.parseColor("#D1D1D3"));
        etIdCard.setHintTextColor(Color.parseColor("#D1D1D3"));
        // mobile must be non-null here, since trim is called on it. The field shows it after
        // StringReplaceUtil.replace with arguments 3 and 4.
        String phoneSb = StringReplaceUtil.replace(mobile.trim(), 3, 4);
        etTel.setText(phoneSb);
        //实名认证
        etName.addTextChangedListener(new LimitInputTextWatcher(etName));


        // A stored name is shown and locked; otherwise the field stays editable so the user can
        // type one.
        if (!TextUtils.isEmpty(name2)) {
            etName.setText(name2);
            etName.setFocusable(false);
            etName.setEnabled(false);
        } else {
            etName.setTextColor(Color.parseColor("#333333"));
            etName.setEnabled(true);
        }
        // A stored ID is uppercased, shown through StringReplaceUtil.replace and locked. verify
        // and the code button treat any ID text containing '*' as displayed rather than typed, and
        // send the stored idCard instead.
        if (!TextUtils.isEmpty(idCard)) {
            String fIdCard = StringReplaceUtil.replace(idCard.trim().toUpperCase(), 6, 4);
            etIdCard.setText(fIdCard);
            etIdCard.setFocusable(false);
            etIdCard.setEnabled(false);
        } else {
            etIdCard.setTextColor(Color.parseColor("#333333"));
            etIdCard.setEnabled(true);
        }
    }

    /**
     * Binds the views used by both steps and wires the back arrow to the shared click listener.
     * The bank info link opens ConsultWebViewActivity with a title and a page address.
     */
    private void initView() {
        TextView bankInfo = findViewById(R.id.check_bank_info);
        secondName = findViewById(R.id.second_name);
        secondIDCard = findViewById(R.id.second_id_card);
        secondBankName = findViewById(R.id.second_bank_name);
        secondBankNum = findViewById(R.id.second_bank_card);
        secondPhone = findViewById(R.id.second_phone);
        faceImage = findViewById(R.id.facex_icon);
        title = (TextView) findViewById(R.id.title_for_bind_card);
        personalBackground = findViewById(R.id.personnal_info_bg);
        LinearLayout llBack = findViewById(R.id.fragment_more_mycard_personalinformation_back);
        btnNext = (Button) findViewById(R.id.fragment_more_mycard_personalinformation_btnnext);
        llOne = (LinearLayout) findViewById(R.id.fragment_more_mycard_personalinformation_ll_one);
        llThree = (LinearLayout) findViewById(R.id.fragment_more_mycard_personalinformation_ll_three);

        etName = (EditText) findViewById(R.id.fragment_more_mycard_personalinformation_etname);
        etIdCard = (EditText) findViewById(R.id.fragment_more_mycard_personalinformation_etidcard);
        etCardNum = (EditText) findViewById(R.id.fragment_more_mycard_personalinformation_et_cardnum);
        etTel = (TextView) findViewById(R.id.fragment_more_mycard_personalinformation_et_tel);
        btnVif = (Button) findViewById(R.id.fragment_more_mycard_personalinformation_getverification);
        etVerification = (EditText) findViewById(R.id.fragment_more_mycard_personalinformation_etverification);
        llBack.setOnClickListener(clickListener);

        bankInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindCardActivity.this, ConsultWebViewActivity.class);
                intent.putExtra("title", "限额说明");
                intent.putExtra("content_url", "https://m.cardapp.example/Common/bankNorm");
                startActivity(intent);
            }
        });
    }


    /**
     * Handler for the next button. In step 1 it validates in this order and stops at the first
     * failure with a toast: name present, ID present, ID length 15 to 18 after trimming, card
     * number present and at least 16 characters once spaces are removed. For example, "6222 0211
     * 0000 123" becomes 15 characters and is rejected. In step 2 it only checks that a code was
     * entered before submitting.
     */
    private void verify() {
        // The face icon is shown while detection is required and has not yet passed.
        if ("1".equals(isOpenDetect) && !isFlag) {
            faceImage.setVisibility(View.VISIBLE);
        } else {
            faceImage.setVisibility(View.GONE);
        }
        if (logo == 1) {
            llOne.setVisibility(View.VISIBLE);
            llThree.setVisibility(View.GONE);
            logo = 1;
            if (ExampleUtil.isEmpty(etName.getText().toString())) {
                ToastHelper.showCenterToast("请输入开户姓名");
            } else if (ExampleUtil.isEmpty(etIdCard.getText().toString())) {
                ToastHelper.showCenterToast("请输入身份证号");
            } else if (etIdCard.getText().toString().trim().length() < 15 || etIdCard.getText().toString().trim().length() > 18) {
                ToastHelper.showCenterToast("请输入正确身份证号");
            } else if (ExampleUtil.isEmpty(etCardNum.getText().toString().replace(" ", ""))) {
                ToastHelper.showCenterToast("请输入储蓄卡号");
            } else if (etCardNum.getText().toString().replace(" ", "").length() < 16) {
                ToastHelper.showCenterToast("请输入正确储蓄卡号");
            } else {
                // The button is disabled while the bank check runs, so a second tap cannot send
                // another request. The DataVerifyBank callbacks enable it again.
                btnNext.setText("正在操作...");
                btnNext.setEnabled(false);
                // A new bank check forgets any earlier face detection pass, so the code step
                // detects again.
                isFlag = false;
                // Text containing '*' is the prefilled display form, so the stored idCard is used
                // instead.
                String idNum = etIdCard.getText().toString().contains("*") ? idCard : etIdCard.getText().toString();
                DataVerifyBank(idNum);
            }
        } else {
            String idNums = etIdCard.getText().toString().contains("*") ? idCard : etIdCard.getText().toString();
            title.setText("提交认证");
            // The button is disabled before the empty-code check and restored to "完成" if the code
            // is empty. Otherwise the confirm request callbacks enable it again.
            btnNext.setEnabled(false);
            btnNext.setText("正在操作...");
            if (ExampleUtil.isEmpty(etVerification.getText().toString().trim())) {
                ToastHelper.showCenterToast("请输入验证码");
                btnNext.setEnabled(true);
                btnNext.setText("完成");
            } else {
                // phoneToken is whatever the last successful code request returned, or empty if
                // none succeeded.
                DataManipulationTarde(phoneToken, idNums);
            }
        }
    }

    /**
     * Set from the data field of a "1001" code reply and sent with the confirm request.
     */
    String phoneToken = "";
    /**
     * Bank name from the bank check reply, sent as bankname when confirming.
     */
    String bankName;

    /**
     * Shared by the back arrow and the hardware back key. In step 1 it closes the activity. In
     * step 2 it returns to the entry panel: it cancels the countdown and frees the code button,
     * clears isFlag so the next code request detects again, and restores the step 1 title and
     * button text.
     */
    protected void backTo() {
        if (flag) {
            personalBackground.setBackgroundColor(Color.parseColor("#f8f8f8"));
            flag = false;
        }
        if (logo == 1) {
            finish();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                btnVif.setText("获取验证码");
                btnVif.setClickable(true);
            }
            isFlag = false;
            btnNext.setText("下一步");
            llOne.setVisibility(View.VISIBLE);
            llThree.setVisibility(View.GONE);
            title.setText("绑定银行卡");
            logo = 1;
        }
    }


    /**
     * Routes clicks from the back arrow, the code button and the next button by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_more_mycard_personalinformation_back:
                    backTo();
                    break;

                case R.id.fragment_more_mycard_personalinformation_getverification:
                    // The stored idCard replaces displayed ID text here, the same way as in
                    // verify.
                    String idNumv = etIdCard.getText().toString().contains("*") ? idCard : etIdCard.getText().toString();
                    if ("1".equals(isOpenDetect)) {// 1为必须验证
                        // Detection has already passed, so the code is requested directly.
                        if (isFlag) {
                            faceImage.setVisibility(View.GONE);
                            DataManipulationPhone();
                        } else {
                            // A new FaceDetectUtil is built on each attempt with the current name,
                            // ID and check list. It must be assigned before the permission
                            // request, because requestSdcardSuccess starts liveness on it. The
                            // listener below receives either a score or an error message.
                            faceDetectUtil = new FaceDetectUtil(BindCardActivity.this, etName.getText().toString(), idNumv, faceDetect);
                            faceDetectUtil.setFaceValueListener(new FaceDetectUtil.FaceInter() {
                                @Override
                                public void setVerify(String verifyValue) {
                                    final String verifyValues = verifyValue;
                                    // Views are touched only on the UI thread, whatever thread the
                                    // listener is called on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An empty score changes nothing, leaving the button
                                            // text as requestSdcardSuccess set it.
                                            if (!ExampleUtil.isEmpty(verifyValues)) {
                                                btnVif.setText("获取验证码");
                                                // Both strings are parsed as doubles, which throws
                                                // NumberFormatException if either is not numeric. A
                                                // score above verifyScore marks detection as passed
                                                // and requests the code at once. Otherwise the icon
                                                // stays visible and the failure dialog is shown.
                                                if (Double.valueOf(verifyValues) > Double.valueOf(verifyScore)) {
                                                    isFlag = true;
                                                    faceImage.setVisibility(View.GONE);
                                                    DataManipulationPhone();
                                                } else {
                                                    isFlag = false;
                                                    faceImage.setVisibility(View.VISIBLE);
                                                    showInfo("认证未通过,请重新认证");
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void showMessage(String message) {
                                    final String error = message;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastHelper.showCenterToast(error);
                                            btnVif.setText("获取验证码");
                                        }
                                    });
                                }
                            });
                            // Asks for storage and camera permission; liveness starts only from
                            // the grant callback.
                            onClickStartDetectLiveness();
                        }
                    } else {
                        // Detection is not required, so the code is requested straight away.
                        faceImage.setVisibility(View.GONE);
                        DataManipulationPhone();
                    }

                    break;

                case R.id.fragment_more_mycard_personalinformation_btnnext:
                    verify();
                    break;
            }
        }
    };

    /**
     * 获取验证码
     */
    private void DataManipulationPhone() {
        // Requests the SMS code for the stored phone number. As in every request here, the posted
        // fields are repeated in a map, formatted by ExampleUtil.formatUrlMap and passed with the
        // endpoint name to EncryDataUtils.encryData, and the result is posted as "key". A field
        // added to params but not to the map is left out of that value.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile.trim());
        map.put("versions", "5.30");
        map.put("deviceId", deviceId);
        String url = ExampleUtil.formatUrlMap(map, false, true);
        params.put("versions", "5.30");
        params.put("phone", mobile.trim());
        params.put("deviceId", deviceId);
        params.put("key", EncryDataUtils.encryData(url, "bindbankcardforquery"));
        HttpHelper.getInstance(this).d("验证码" + params, true);
        client.post("https://m.cardapp.example/payapi/bindbankcardforquery", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Status "1001" shows a toast, starts the countdown and keeps data as
                    // phoneToken. "1002" shows the server message. "1003" with a non-empty message
                    // calls CustomDialogUtils.exitCurrentState and
                    // WarnDialogUtils.showRemoteLogin. Other statuses and network failures change
                    // nothing on screen.
                    if ("1001".equals(response.get("status").toString())) {
                        ToastHelper.showCenterToast("验证码已发送，请注意查收");
                        startTimer();
                        phoneToken = response.get("data").toString();

                    } else if ("1002".equals(response.get("status").toString())) {
                        ToastUtils.showTips(BindCardActivity.this, response.get("message").toString());
                    } else if ("1003".equals(response.get("status").toString())) {
                        if (!ExampleUtil.isEmpty(response.get("message").toString())) {
                            CustomDialogUtils.exitCurrentState(BasemActivity.is);
                            WarnDialogUtils.showRemoteLogin(BasemActivity.is, response.get("message").toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * 绑定银行卡
     */
    private void DataManipulationTarde(String phoneToken, String num) {
        // Submits the bind request with the entered code and phoneToken. It also sends the ID from
        // verify uppercased (so a trailing x becomes X), the trimmed name, bankName, and the card
        // number with spaces removed and lowercased.
        AsyncHttpClient client = new AsyncHttpClient();
        String cardNum = etCardNum.getText().toString().replace(" ", "").toLowerCase();

        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("phone", mobile.trim());
        map.put("code", etVerification.getText().toString().trim());
        map.put("idNum", num.trim().toUpperCase());
        map.put("name", etName.getText().toString().trim());

        map.put("cardNo", cardNum);
        map.put("bankname", bankName);
        map.put("phoneToken", phoneToken);
        map.put("versions", "5.30");
        String url = ExampleUtil.formatUrlMap(map, false, true);
        params.put("uid", uid);
        params.put("phone", mobile.trim());
        params.put("code", etVerification.getText().toString().trim());
        params.put("idNum", num.trim().toUpperCase());
        params.put("name", etName.getText().toString().trim());
        params.put("cardNo", cardNum);
        params.put("bankname", bankName);
        params.put("phoneToken", phoneToken);
        params.put("versions", "5.30");
        params.put("key", EncryDataUtils.encryData(url, "bindbankcardforconfirm"));
        HttpHelper.getInstance(this).d("绑定" + params, true);
        client.post("https://m.cardapp.example/payapi/bindbankcardforconfirm", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // On "1001" the name and uppercased ID are saved under the "login" cache key.
                    // The tip dialog opens only when the reply has a non-empty tip message;
                    // without one, the screen stays on the confirmation panel.
                    if ("1001".equals(response.get("status").toString())) {
                        btnNext.setEnabled(true);
                        btnNext.setText("完成");
                        VerifyBankInfo verifyBankInfo = JSON.parseObject(response.get("data").toString(), VerifyBankInfo.class);

                        Map<String, String> mapLogin = new HashMap<>();
                        mapLogin.put("name", etName.getText().toString());
                        mapLogin.put("id_num", num.trim().toUpperCase());
                        CacheShare.putValue(BindCardActivity.this, "login", mapLogin);
                        if (!ExampleUtil.isEmpty(verifyBankInfo.getBindCardTipMessage())) {
                            showSucceMsg(verifyBankInfo.getBindCardTipMessage(), verifyBankInfo.getIsSetPayPassword());
                        }

                    } else if ("1002".equals(response.get("status").toString())) {
                        // "1002" shows the message through showInfo, whose OK button clears the
                        // code and frees the code button for a new request.
                        showInfo(response.get("message").toString());
                        btnNext.setEnabled(true);
                        btnNext.setText("完成");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btnNext.setEnabled(true);
                    btnNext.setText("完成");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Runs after the success or failure callback, so the button ends enabled in every
                // outcome.
                btnNext.setEnabled(true);
            }

            // This handler covers only the JSONObject failure overload, showing a toast and the
            // step 2 button text.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
                btnNext.setEnabled(true);
                btnNext.setText("完成");
            }

        });
    }


    CountDownTimer countDownTimer;

    /**
     * 获取验证码倒计时
     */
    protected void startTimer() {
        // Counts 100000 ms in 1000 ms ticks. Each tick shows the whole seconds left (for example,
        // 99990 ms shows "99秒") and keeps the code button unclickable until onFinish frees it.
        // backTo and showInfo cancel the countdown early.
        countDownTimer = new CountDownTimer(100000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnVif.setText((millisUntilFinished / 1000) + "秒");
                btnVif.setClickable(false);

            }

            @Override
            public void onFinish() {
                btnVif.setClickable(true);
                btnVif.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backTo();
                return true;
        }
        // Only back is consumed. It goes through backTo, which steps back from the confirm page
        // before finishing.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to MobclickAgent; onPause reports the matching pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void showInfo(final String ableBean) {
        // Shows a message in a dialog that back cannot dismiss. Its OK button clears the entered
        // code, cancels any countdown, hides the face icon if detection passed, and makes the code
        // button clickable again so a new code can be requested.
        final Dialog dialogs = new Dialog(this, R.style.MyDialog);
        dialogs.setCancelable(false);
        View view = View.inflate(this, R.layout.custom_dialog_tips, null);
        TextView text = view.findViewById(R.id.info_to_customer);
        Button button1 = view.findViewById(R.id.dialog_button_ok);
        button1.setText("确定");
        text.setText(ableBean);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etVerification.setText("");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (isFlag) {
                    faceImage.setVisibility(View.GONE);
                }
                btnVif.setClickable(true);
                btnVif.setText("获取验证码");
                dialogs.dismiss();
            }
        });

        dialogs.setContentView(view);
        dialogs.show();
    }

    private void showSucceMsg(String string, final String isSet) {
        // Shows the bind tip in a one-button dialog that back cannot dismiss, with the cancel
        // button and divider hidden. isSet decides what OK does: "1001" closes the activity;
        // "1002" opens the set-password screen; any other non-empty value resets the button to its
        // step 1 text with a retry toast; an empty value only closes the dialog.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.custom_dialog, null);
        dialog.setCancelable(false);
        TextView tvTipv = view.findViewById(R.id.info_to_customer);
        tvTipv.setText(string);
        Button button1 = view.findViewById(R.id.dialog_button_ok);
        Button button2 = view.findViewById(R.id.dialog_button_cancel);
        TextView textLine = (TextView) view.findViewById(R.id.lllll);
        button2.setVisibility(View.GONE);
        textLine.setVisibility(View.GONE);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ExampleUtil.isEmpty(isSet)) {
                    if ("1001".equals(isSet)) {
                        finish();
                    } else if ("1002".equals(isSet)) {
                        // destroy is passed on, and the "security" extra is added when it is
                        // empty. AppManager.finishOtherActivity is then called with MainActivity.
                        Intent intent1 = new Intent(BindCardActivity.this, SetTraderPsswordActivity.class);
                        intent1.putExtra("destroy", destroy);
                        if (ExampleUtil.isEmpty(destroy)) {
                            intent1.putExtra("security", "security");
                        }
                        startActivity(intent1);
                        AppManager.getInstance().finishOtherActivity(MainActivity.class);
                    } else {
                        btnNext.setEnabled(true);
                        btnNext.setText("下一步");
                        ToastHelper.showCenterToast("网络不给力，请重试。");
                    }
                }
                dialog.cancel();

            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * 点击开始检测，先申请权限
     */
    private void onClickStartDetectLiveness() {
        // 动态申请存储和相机权限
        MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // NOTE: delegate the permission handling to generated method
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Must match the annotations below and the single case that BindCardActivity$$PermissionProxy
     * handles, which is 208.
     */
    protected static final int REQUECT_CODE_SDCARD = 208;

    /**
     * 成功回调
     */
    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess() {
        // Relies on faceDetectUtil having been created by the code button handler just before the
        // permission request.
        btnVif.setText("认证中");
        faceDetectUtil.startLiveness();
    }

    /**
     * 失败回调
     */
    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed() {
        // The code button text is left unchanged, so the user can tap it again to retry.
        ToastHelper.showCenterToast(getResources().getString(R.string.permission_defined));
    }


    /**
     * 刷脸上报回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the liveness request code is forwarded; faceDetectUtil then handles the result.
        if (requestCode == KG_KEY_TO_DETECT_REQUEST_CODE) {
            faceDetectUtil.dealDetectResult(data, resultCode);
        }
    }

    /**
     * 获取活体检测开关配置
     */
    private void DataManipulationStar() {
        // Fetches the face detection switch, score threshold and check list. Unlike the other
        // requests, it passes true as the second argument to formatUrlMap. The fields are set one
        // by one, so if the reply lacks VerifyScore, IsOpen is already updated while the threshold
        // keeps its previous value. Any exception is caught and printed, and on failure the
        // defaults "0" and "0.7" stay.
        String vercode = "5.30";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", vercode);
        Map<String, String> map = new HashMap<>();
        map.put("versions", vercode);
        String url = ExampleUtil.formatUrlMap(map, true, true);
        params.put("key", EncryDataUtils.encryData(url, "FaceDetectSwitch"));
        client.post("https://m.cardapp.example/UserApi/FaceDetectSwitch", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.get("status").toString().equals("1001")) {
                        JSONObject object = new JSONObject(response.get("data").toString());
                        isOpenDetect = object.get("IsOpen").toString();
                        verifyScore = object.get("VerifyScore").toString();
                        faceDetect = JSON.parseArray(object.get("FaceDetectCheckList").toString(), FaceEntity.class);
                    } else if (response.get("status").toString().equals("1002")) {
                        ToastHelper.showCenterToast("网络不给力，请重试。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 输入银行卡与身份证号后，校验银行卡的合法性
     */
    private void DataVerifyBank(String num) {
        // Asks the server which bank the card belongs to, using the card number without spaces and
        // the uppercased ID. A "1001" reply with a bank name stores bankName, fills the
        // confirmation rows and switches to step 2. A "1001" reply without one changes only the
        // button. "1002" shows the server message.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("bankCardNo", etCardNum.getText().toString().replace(" ", ""));
        params.put("reqIndentfy", "android");
        params.put("idcard", num.trim().toUpperCase());
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<String, String>();
        map.put("bankCardNo", etCardNum.getText().toString().replace(" ", ""));
        map.put("versions", "5.30");
        map.put("idcard", num.trim().toUpperCase());
        map.put("reqIndentfy", "android");
        String url = ExampleUtil.formatUrlMap(map, false, true);
        params.put("key", EncryDataUtils.encryData(url, "newverifybelongtobank"));
        HttpHelper.getInstance(this).d("所属银行" + params, true);
        client.post("https://m.cardapp.example/payapi/newverifybelongtobank", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.get("status").toString().equals("1001")) {
                        VerifyBankInfo verifyBankInfo = JSON.parseObject(response.get("data").toString(), VerifyBankInfo.class);
                        if (verifyBankInfo != null && !ExampleUtil.isEmpty(verifyBankInfo.getBankName())) {
                            bankName = verifyBankInfo.getBankName();
                            secondName.setText("开户姓名  " + etName.getText().toString().trim());
                            // The confirmation rows pass the ID and card number through
                            // StringReplaceUtil.replace with 6 and 4, and the phone with 3 and 4.
                            secondIDCard.setText("身份证号  " + StringReplaceUtil.replace(num.trim().toUpperCase(), 6, 4));
                            secondBankName.setText("开户银行  " + bankName);
                            secondBankNum.setText("银行卡号  " + StringReplaceUtil.replace(etCardNum.getText().toString().replace(" ", ""), 6, 4));
                            secondPhone.setText("手机号码  " + StringReplaceUtil.replace(mobile.trim().toUpperCase(), 3, 4));
                            btnNext.setText("完成");
                            btnNext.setEnabled(true);
                            title.setText("提交认证");
                            llOne.setVisibility(View.GONE);
                            llThree.setVisibility(View.VISIBLE);
                            logo = 2;
                        }
                    } else if (response.get("status").toString().equals("1002")) {
                        btnNext.setText("下一步");
                        btnNext.setEnabled(true);
                        ToastUtils.showTips(BindCardActivity.this, response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after the success or failure callback, so the button always ends enabled
                // with the text set here.
                btnNext.setText("完成");
                btnNext.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                btnNext.setText("下一步");
                btnNext.setEnabled(true);
            }

        });
    }
}
