/*
 * Collects name, ID number and bank card number to bind a card, prefilling and locking name, ID
 * and phone when the login store has them. Pressing next checks the three inputs in order, gates
 * on IsAvailable.isNotFastClick, and posts the card number and ID to a bank-lookup endpoint. On
 * status 1001 with a bank name, the returned VerifyBankInfo is completed with ID, name and phone
 * and sent with type_from to RechargeActivity; on 1002 the server message is shown. A prefilled ID
 * is displayed masked, so the click handler swaps the stored idCard back in when the field
 * contains "*".
 */
package com.solverel.activity.cash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.VerifyBankInfo;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.KeybordS;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.utils.StringReplaceUtil;
import com.solverel.view.TopBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreRechargeableActivity extends BasemActivity {
    private EditText inputName;
    private EditText inputIdCard;
    private EditText inputBankCard;
    private Button nextStep;
    private TextView userPhone;
    private TopBar toprBar;

    private String phone;
    private String name;
    private String idCard;
    private TextView bankLimit;
    /**
     * Overwritten in initData by the "type_from" intent extra, which is null when the caller sets
     * none; the value is forwarded unchanged to RechargeActivity.
     */
    private String type_from = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morerecharge_layout);//设置布局文件
        // Read once here; a non-empty name or ID from the login store locks the matching field in
        // initData.
        logo userlogo = new logo(this);
        phone = userlogo.Login_phone();
        idCard = userlogo.longinIdNum();
        name = userlogo.Login_userName();
        initView();
        initData();
        initListener();
    }

    void initView() {
        inputName = (EditText) findViewById(R.id.recharge_personalinformation_etname);
        inputIdCard = (EditText) findViewById(R.id.recharge_personalinformation_etidcard);
        inputBankCard = (EditText) findViewById(R.id.recharge_personalinformation_et_cardnum);
        userPhone = (TextView) findViewById(R.id.recharge_personalinformation_tel);
        nextStep = (Button) findViewById(R.id.recharge_information_btnnext);
        toprBar = (TopBar) findViewById(R.id.recharge_first_title);
        bankLimit = (TextView) findViewById(R.id.recharge_check_bank_info);

        TextView warnInfo = (TextView) findViewById(R.id.warm_tips_2);
        // Rendered from HTML so one phrase of the notice gets its own color.
        warnInfo.setText(Html.fromHtml("<font color='#333333'>仅支持</font><font color='#FF5D38'>储蓄卡</font><font color='#333333'>，请勿绑定信用卡。</font>"));

        toprBar.setTitle("绑定银行卡");
    }

    void initData() {
        type_from = getIntent().getStringExtra("type_from");

        if (!ExampleUtil.isEmpty(name)) {
            inputName.setText(name);
            inputName.setTextColor(Color.parseColor("#808080"));
            inputName.setEnabled(false);
        } else {
            inputName.setEnabled(true);
        }
        if (!ExampleUtil.isEmpty(idCard)) {
            // The field shows StringReplaceUtil's replaced form of idCard, not the raw value; it
            // is disabled, and the click handler recognizes it by its "*" and sends the stored
            // idCard instead.
            inputIdCard.setText(StringReplaceUtil.replace(idCard, 6, 4));
            inputIdCard.setTextColor(Color.parseColor("#808080"));
            inputIdCard.setEnabled(false);
        } else {
            inputIdCard.setEnabled(true);
        }
        if (!ExampleUtil.isEmpty(phone)) {
            // Phone is displayed in the same replaced form; the raw phone field is what gets
            // attached to VerifyBankInfo.
            userPhone.setText(StringReplaceUtil.replace(phone, 3, 4));
            userPhone.setTextColor(Color.parseColor("#808080"));
            userPhone.setEnabled(false);
        } else {
            userPhone.setTextColor(Color.parseColor("#333333"));
            userPhone.setEnabled(true);
        }
    }

    void initListener() {
        toprBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                // The keyboard is closed for all three inputs before finishing.
                closeKeybord();
                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });
        bankLimit.setOnClickListener(clickListener);
        nextStep.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.recharge_check_bank_info) {
                Intent netIntent = new Intent(MoreRechargeableActivity.this, ConsultWebViewActivity.class);
                netIntent.putExtra("title", "限额说明");
                netIntent.putExtra("content_url", "https://m.service.example/Common/bankNorm");
                startActivity(netIntent);
            } else if (v.getId() == R.id.recharge_information_btnnext) {
                // Checks run name, then ID, then card number; the first empty one shows its toast
                // and nothing is sent.
                if (!ExampleUtil.isEmpty(inputName.getText().toString())) {
                    if (!ExampleUtil.isEmpty(inputIdCard.getText().toString())) {
                        if (!ExampleUtil.isEmpty(inputBankCard.getText().toString())) {
                            // The request is posted only when IsAvailable.isNotFastClick returns
                            // true.
                            if (IsAvailable.isNotFastClick()) {
                                String idx;
                                // A "*" means the masked prefill is still shown, so the stored ID
                                // is used; a typed ID is uppercased, e.g. a trailing "x" is sent
                                // as "X".
                                if (inputIdCard.getText().toString().contains("*")) {
                                    idx = idCard;
                                } else {
                                    idx = inputIdCard.getText().toString().toUpperCase();
                                }
                                BankverifyInfo(idx);
                            }
                        } else {
                            ToastHelper.showCenterToast("请输入银行卡号");
                        }
                    } else {
                        ToastHelper.showCenterToast("请输入身份证号");
                    }

                } else {
                    ToastHelper.showCenterToast("请输入用户名");
                }
            }
        }
    };

    void BankverifyInfo(String idCard) {
        AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象
        RequestParams params = new RequestParams();
        // Spaces are stripped, so an input of "6222 0202" posts as "62220202"; map must hold
        // exactly the same values because the encrypted "key" is derived from them.
        params.put("bankCardNo", inputBankCard.getText().toString().replace(" ", ""));// 银行卡号
        params.put("reqIndentfy", "android");
        params.put("idcard", idCard);// 身份证号
        params.put("versions", "5.30");// app版本号
        Map<String, String> map = new HashMap<>();
        map.put("bankCardNo", inputBankCard.getText().toString().replace(" ", ""));
        map.put("versions","5.30");
        map.put("reqIndentfy","android");
        map.put("idcard",idCard);
        // Here formatUrlMap gets false as its second flag, unlike the requests in
        // MoreMyCardActivity, and the result is encrypted with the tag "newverifybelongtobank".
        String formatUrlMap = ExampleUtil.formatUrlMap(map, false, true);
        params.put("key", EncryDataUtils.encryData(formatUrlMap, "newverifybelongtobank"));
        HttpHelper.getInstance(this).d("所属银行", true);
        client.post("https://m.service.example/payapi/newverifybelongtobank", params, new JsonHttpResponseHandler() {//验证所属银行(新)
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                nextStep.setEnabled(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after any outcome, so the next button is always re-enabled when
                // the request ends.
                nextStep.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.get("status").toString().equals("1001")) {
                        VerifyBankInfo verifyBankInfo = JSON.parseObject(response.get("data").toString(), VerifyBankInfo.class);//解析所属银行接口返回的信息
                        // Without a bank name nothing happens; only a reply with one moves on to
                        // RechargeActivity.
                        if (verifyBankInfo != null && !ExampleUtil.isEmpty(verifyBankInfo.getBankName())) {
                            // idCard here is the method parameter, the stored or typed ID chosen
                            // in the click handler, not the field; spaces are stripped before it
                            // is attached.
                            verifyBankInfo.setIdCard(idCard.replace(" ", ""));
                            verifyBankInfo.setName(inputName.getText().toString().replace(" ", ""));
                            verifyBankInfo.setPhone(phone);
                            Intent intent = new Intent();
                            intent.putExtra("userbank", verifyBankInfo);
                            intent.putExtra("type_from", type_from);
                            intent.setClass(is, RechargeActivity.class);
                            startActivity(intent);
                        }
                    } else if (response.get("status").toString().equals("1002")) {
                        nextStep.setEnabled(true);
                        // The server's message is shown as given for a 1002 reply; other statuses
                        // are ignored.
                        ToastUtils.showTips(MoreRechargeableActivity.this, response.get("message").toString());
                    }
                } catch (JSONException e) {
                    nextStep.setEnabled(true);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(MoreRechargeableActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MoreRechargeableActivity.this);
    }

    private void closeKeybord() {
        KeybordS.closeKeybord(inputName, MoreRechargeableActivity.this);
        KeybordS.closeKeybord(inputIdCard, MoreRechargeableActivity.this);
        KeybordS.closeKeybord(inputBankCard, MoreRechargeableActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and returns true, so the event is consumed and the
        // default handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
