/*
 * Lets a logged-in user redeem a promotion code. onCreate reads the stored phone, binds the input,
 * back and submit views, and attaches one shared click listener. A submit that passes the
 * fast-click guard checks the typed code locally, shows a progress dialog and posts the phone, the
 * upper-cased code and a version string together with a computed key. The response handler turns
 * status 1001 into a success display built from the returned data, and 1002 or 1004 into a result
 * message. The dialog is closed when the request ends.
 */
package com.solverel.activity.couponbean;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.entity.CodeEntity;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.KeybordS;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//推广码兑换
public class PromotionCodeExchangeActivity extends BasemActivity {

    private LinearLayout btnBack;
    private EditText edtCode;
    private Button btnSumit;
    /**
     * Login phone, read once in initData; it is sent with every exchange request.
     */
    private String phone;
    /**
     * Assigned only when a request is actually sent, so the callbacks check it for null before
     * dismissing.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotioncode_exchange);
        // initData runs first so phone is ready before any submit; setListener must follow
        // initView because it uses the views initView binds.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        logo logo = new logo(PromotionCodeExchangeActivity.this);
        phone = logo.Login_phone();

    }

    private void initView() {
        btnBack = (LinearLayout) findViewById(R.id.more_code_exchange_back);
        edtCode = (EditText) findViewById(R.id.edt_code_exchange_input);
        btnSumit = (Button) findViewById(R.id.code_exchange_submit);
    }

    private void setListener() {
        MyClickListener listener = new MyClickListener();
        btnBack.setOnClickListener(listener);
        btnSumit.setOnClickListener(listener);

    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.more_code_exchange_back:
                    // Hides the soft keyboard for edtCode before the screen closes.
                    KeybordS.closeKeybord(edtCode, PromotionCodeExchangeActivity.this);
                    finish();
                    break;
                case R.id.code_exchange_submit:
                    // Only taps that IsAvailable.isNotFastClick() accepts go on to validation.
                    if (IsAvailable.isNotFastClick()) {
                        String code = edtCode.getText().toString();
                        verifyCodeLeagel(code);

                    }

                    break;
            }
        }
    }

    // 验证是否是合格的兑换码
    private void verifyCodeLeagel(String code) {
        // Empty input and input shorter than 12 characters each get their own toast and send
        // nothing. For example, an 11-character code stops at the length check, while
        // "abcd1234efgh" passes and is sent as "ABCD1234EFGH".
        if (!TextUtils.isEmpty(code)) {
            if (code.length() >= 12) {
                dialog = ProgressDialog.show(this, "", "正在加载...");
                manipulationExchangeCode(code.toUpperCase());
            } else {
                ToastHelper.showCenterToast("请输入正确的兑换码");
            }
        } else {
            ToastHelper.showCenterToast("请输入兑换码");
        }

    }

    // 向后台发送数据
    private void manipulationExchangeCode(String code) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The same three values go into both the POST params and the map, and the key is computed
        // from the map, so a field changed in one place must be changed in the other.
        params.put("phone", phone);
        params.put("code", code);
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("versions", "5.30");
        String myKey = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "ExchangeCode");
        params.put("key", myKey);
        client.post("https://m.app-server.example/JewelBoxAPI/ExchangeCode", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only statuses 1001, 1002 and 1004 produce feedback. Any other status does
                    // nothing, and a missing field that makes get() throw ends in the catch.
                    if (response.get("status").toString().equals("1001")) {
                        final CodeEntity codeEntity = JSON.parseObject(response.get("data").toString(), CodeEntity.class);
                        ToastUtils.showExchangeSucce(PromotionCodeExchangeActivity.this, codeEntity);

                    } else if (response.get("status").toString().equals("1002")) {
                        ToastUtils.showExchangeResult(PromotionCodeExchangeActivity.this, "1002", response.get("message").toString(), edtCode);

                    } else {
                        if (response.get("status").toString().equals("1004")) {
                            ToastUtils.showExchangeResult(PromotionCodeExchangeActivity.this, "1004", response.get("message").toString(), edtCode);

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A network failure shows a toast and closes the dialog; onFinish dismisses it
                // again afterwards.
                ToastHelper.showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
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
}
