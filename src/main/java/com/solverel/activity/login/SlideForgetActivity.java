/*
 * Runs the slider check that confirms a password reset. onCreate reads the phone, yanzheng, new
 * password and "from" extras and takes uid from logo's Login_ result. When the slide is done,
 * onDone sends the login-password reset if "from" is "payLogin" and the pay-password reset
 * otherwise. When the status is 1001, the matching forgot-password screen is closed and this
 * activity finishes. For any other status, showTips shows the server message, and its OK button
 * reopens that forgot-password screen with isGetCode set to "no".
 */
package com.solverel.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.SlideView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideForgetActivity extends BasemActivity {
    private SlideView slideView;
    /**
     * Chooses both the request that onDone sends and the screen that the showTips OK button
     * reopens.
     */
    private String from;
    private String phone;
    private String yanzheng;
    private String new_pwd;
    /**
     * Only upDatePayPwdChange sends this value.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_forget);
        Intent intent = getIntent();
        logo l = new logo(this);
        uid = l.Login_();
        from = intent.getStringExtra("from");
        yanzheng = intent.getStringExtra("yanzheng");
        phone = intent.getStringExtra("phone");
        new_pwd = intent.getStringExtra("new_pwd");
        slideView = (SlideView) findViewById(R.id.slider_forget_verify);
        LinearLayout llBack = findViewById(R.id.fragment_more_myslide_forpwd_back);
        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        slideView.setSlideListener(new SlideView.SlideListener() {

            @Override
            public void onDone() {
                // The slider turns green before the request starts and nothing resets it, so it
                // stays green after a failure or an error dialog.
                slideView.setBackgroundResource(R.drawable.sliding_green);
                // Any value other than "payLogin" takes the pay-password branch.
                if (from.equals("payLogin")) {
                    DataManipulationForGetUp();
                } else {
                    upDatePayPwdChange();
                }
            }
        });
    }

    /**
     * Posts the login-password reset. This request names the password field "newpwd", while the
     * pay-password request uses "new_pwd".
     */
    private void DataManipulationForGetUp() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("newpwd", new_pwd);
        params.put("yanzheng", yanzheng);
        params.put("versions", "5.30");
        // The map repeats every request field so the key is computed over the values that are
        // actually sent. A field added to params but not to this map is left out of the key input.
        Map<String, String> mapPwd = new HashMap<>();
        mapPwd.put("phone", phone);
        mapPwd.put("newpwd", new_pwd);
        mapPwd.put("yanzheng", yanzheng);
        mapPwd.put("versions", "5.30");
        // signed key built from the same parameters as the request
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(mapPwd, true, true), "wjPwd"));
        client.post("https://m.api.example/UserApi/wjPwd", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The status is compared through toString, so a numeric 1001 and the string
                    // "1001" both match.
                    if (response.get("status").toString().equals("1001")) {
                        ToastHelper.showCenterToast("密码重置成功请重新登录");
                        // AppManager is asked to finish ForgetLoginPwdActivity before
                        // LoginPwdActivity opens with the same phone, so the user lands on the
                        // login screen.
                        AppManager.getInstance().finishActivity(ForgetLoginPwdActivity.class);
                        Intent intent = new Intent(SlideForgetActivity.this, LoginPwdActivity.class);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        finish();
                    } else {
                        // If the response has no "message" key, get throws a JSONException, which
                        // is caught below, and no dialog appears.
                        showTips(response.get("message").toString());
                    }
                } catch (JSONException e) {
                    // The exception is only logged, so the user gets no feedback and the screen
                    // stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed request only shows a toast and leaves this screen open, so the user can
                // slide again.
                ToastHelper.showCenterToast("网络出现问题");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Posts the pay-password reset. Unlike the login reset, it also sends the uid read in
     * onCreate.
     */
    private void upDatePayPwdChange() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");
        params.put("phone", phone);
        params.put("uid", uid);
        params.put("yanzheng", yanzheng);
        params.put("new_pwd", new_pwd);
        Map<String, String> mapPwd = new HashMap<>();
        mapPwd.put("versions", "5.30");
        mapPwd.put("phone", phone);
        mapPwd.put("uid", uid);
        mapPwd.put("yanzheng", yanzheng);
        mapPwd.put("new_pwd", new_pwd);
        // signed key built from the same parameters as the request
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(mapPwd, true, true), "wj_Paypwd"));
        client.post("https://m.api.example/Main/wj_Paypwd", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.get("status").toString().equals("1001")) {
                        // The pay path closes FrogetPayPwdActivity and finishes without opening
                        // another screen.
                        AppManager.getInstance().finishActivity(FrogetPayPwdActivity.class);
                        ToastHelper.showCenterToast("设置成功");
                        finish();
                    } else if (response.get("status").toString().equals("1002")) {
                        showTips(response.get("message").toString());
                    } else {
                        showTips(response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("网络不给力，请重试。");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Shows a modal dialog. Its OK button sends the user back to the forgot-password screen that
     * matches "from".
     */
    private void showTips(String string) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.custom_dialog_tips, null);
        final TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);

        // For a null or empty message, the layout's default text stays in place.
        if (!ExampleUtil.isEmpty(string)) {
            tvTips.setText(string);
        }

        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Any existing instance is finished before a new one starts, so only one copy of
                // the forgot-password screen remains. Only the login path passes the phone along.
                if (from.equals("payLogin")) {
                    AppManager.getInstance().finishActivity(ForgetLoginPwdActivity.class);
                    intent.setClass(getApplicationContext(), ForgetLoginPwdActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("isGetCode","no");
                } else {
                    AppManager.getInstance().finishActivity(FrogetPayPwdActivity.class);
                    intent.setClass(getApplicationContext(), FrogetPayPwdActivity.class);
                    intent.putExtra("isGetCode","no");
                }
                // The dialog is dismissed before finish so it doesn't outlive the activity's
                // window.
                dialog.dismiss();
                startActivity(intent);
                finish();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
