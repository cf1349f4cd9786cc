/*
 * Collects a phone number, contract number and password, checks them locally and posts them to the
 * GetContractDetail endpoint on Constants.BOX_HOST. The click listener runs its checks in a fixed
 * order and stops at the first failure with a centered toast. Only when every check passes and
 * IsAvailable.isNotFastClick() allows it does it show a progress dialog and call getDetails. A
 * status "1001" reply has its result parsed into a BoxDetailsEntity and handed, with the phone, to
 * SafeBoxDetailsActivity; "1002" shows the server's message. The progress dialog is dismissed in
 * onFinish, which the HTTP library calls after success or failure.
 */
package com.solverel.activity.safebox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.entity.BoxDetailsEntity;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.KeybordS;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.logo;
import com.solverel.view.TopBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 安全寄存箱
 */
public class SafeDepositBoxActivity extends BasemActivity {

    private EditText phoneEdit;
    private EditText numEdit;
    private EditText pwdEdit;

    /**
     * phone, num and pwd are read from the EditTexts on every click and reused by getDetails, so
     * the request sends what was typed at that click.
     */
    private String phone;
    private String num;
    private String pwd;
    /**
     * Created for each accepted submission and dismissed in the request's onFinish.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_deposit_box);
        initView();
    }

    private void initView() {

        Button checkBtn = (Button) findViewById(R.id.check_btn);
        phoneEdit = (EditText) findViewById(R.id.check_phone);
        numEdit = (EditText) findViewById(R.id.check_documentnum);
        pwdEdit = (EditText) findViewById(R.id.check_user_pwd);

        TopBar topBar = (TopBar) findViewById(R.id.box_top_bar);

        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                closeKeybord();
                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });
        checkBtn.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fields are read before the id check, so they are refreshed on any click this
            // listener receives.
            phone = phoneEdit.getText().toString();
            num = numEdit.getText().toString();
            pwd = pwdEdit.getText().toString();
            if (v.getId() == R.id.check_btn) {
                // Stays true only if no branch below rejects the input; the else-if chain reports
                // just the first problem, e.g. an empty phone hides a missing password.
                boolean noBroken = true;
                if (ExampleUtil.isEmpty(phone)) {
                    ToastHelper.showCenterToast("请输入手机号");
                    noBroken = false;
                } else if (phone.length() != 11) {
                    ToastHelper.showCenterToast("请输入正确的手机号");
                    noBroken = false;
                } else if (!logo.isMobileNO(phone)) {
                    ToastHelper.showCenterToast("请输入正确的手机号");
                    noBroken = false;
                } else if (ExampleUtil.isEmpty(num)) {
                    ToastHelper.showCenterToast("请输入合同号");
                    noBroken = false;
                } else if (ExampleUtil.isEmpty(pwd)) {
                    ToastHelper.showCenterToast("请输入密码");
                    noBroken = false;
                } else if (pwd.length() != 6) {
                    ToastHelper.showCenterToast("请输入正确的密码");
                    noBroken = false;
                }

                if (noBroken) {
                    if (IsAvailable.isNotFastClick()) {
                        dialog = ProgressDialog.show(SafeDepositBoxActivity.this, "", "正在加载...");
                        // The keyboard is hidden from the password field, the last input, before
                        // the request starts.
                        KeybordS.closeKeybord(pwdEdit, SafeDepositBoxActivity.this);
                        getDetails();
                    }
                }
            }
        }
    };

    /**
     * 查询合同信息
     */

    private void getDetails() {
        //创建异步请求对象
        AsyncHttpClient client = new AsyncHttpClient();
        //设置传递的参数
        RequestParams params = new RequestParams();
        // The contract number is upper-cased, so "ab12" is sent as "AB12"; phone and password are
        // sent as typed.
        params.put("id_contract", num.toUpperCase());
        params.put("phone", phone);
        params.put("pwd", pwd);

        //发起请求，回调JsonHttpResponseHandler类
        client.post("https://" + com.solverel.utils.Constants.BOX_HOST + "/api_contract/GetContractDetail", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The status is compared as text, so both a numeric 1001 and the string "1001"
                    // match.
                    if ((response.get("status")).toString().equals("1001")) {
                        HttpHelper.getInstance(SafeDepositBoxActivity.this).d(response.getString("result"), false);
                        // fastjson maps the result JSON onto BoxDetailsEntity, which then travels
                        // as a Serializable extra under "contract_info".
                        BoxDetailsEntity boxDetailsEntity = JSON.parseObject(response.getString("result"),
                                BoxDetailsEntity.class);
                        Intent intent = new Intent(SafeDepositBoxActivity.this, SafeBoxDetailsActivity.class);
                        intent.putExtra("contract_info", boxDetailsEntity);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    } else if (response.get("status").toString().equals("1002")) {
                        // 返回提示信息
                        if (!ExampleUtil.isEmpty(response.get("message").toString())) {
                            ToastHelper.showCenterToast(response.get("message").toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showCenterToast("查询失败，请稍后重试");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("网络异常，请稍后重试");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("网络异常，请稍后重试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // dialog is assigned only on an accepted submission, so the check avoids
                // dismissing one that was never created.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 关闭键盘
     */
    private void closeKeybord() {
        // Hides the keyboard for all three fields, since any of them may hold focus when the user
        // backs out.
        KeybordS.closeKeybord(phoneEdit, this);
        KeybordS.closeKeybord(pwdEdit, this);
        KeybordS.closeKeybord(numEdit, this);
    }

}
