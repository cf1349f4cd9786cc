/*
 * Runs the slider check shown before a password login and then performs the login. onCreate reads
 * the "slide" bundle, and onDone sends the login request only when its "verify" entry is "login";
 * any other value only shows a toast. When the status is 1001, every other activity is closed,
 * user fields are cached under "login" and MainActivity opens. Status 1003 opens the isLogin
 * dialog, which leads to registration or back to the password screen, and status 1002 goes to
 * ToastUtils.showLoginError. The progress bar shown at the slide is dismissed in onFinish.
 */
package com.solverel.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.entity.UserEntry;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.ProgressBarUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utils.SharePManager;
import com.solverel.view.SlideView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideVerifyActivity extends BasemActivity {

    private Intent intent;
    /**
     * Kept as a field because the password is read from it only when the slide completes, and
     * isLogin reads the phone from it again.
     */
    private Bundle slidBundle;
    private String rl;
    private String phone;
    /**
     * The map is never cleared, so an optional key set by one response stays for later responses
     * in the same activity.
     */
    Map<String, String> mapLogin = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_verify);
        SlideView slideView = (SlideView) findViewById(R.id.slider_verify);
        LinearLayout llBack = findViewById(R.id.fragment_more_myslide_pwd_back);
        HttpHelper.getInstance(this);

        intent = this.getIntent();
        slidBundle = intent.getBundleExtra("slide");
        rl = slidBundle.getString("verify");
        phone = slidBundle.getString("phone");
        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        slideView.setSlideListener(new SlideView.SlideListener() {

            @Override
            public void onDone() {

                if (rl.equals("login")) {
                    // The progress bar shown here is dismissed in onFinish, which the library
                    // calls after both success and failure.
                    ProgressBarUtils.progressBar(SlideVerifyActivity.this);
                    DataManipulationUp(phone, slidBundle.getString("password"));
                } else {
                    // A non-login check neither finishes this activity nor returns a result.
                    ToastHelper.showToast("验证成功!");
                }
            }
        });
    }

    /**
     * Posts the login form with the phone and password passed in. The parallel map gives the key
     * the same field values as the request.
     */
    private void DataManipulationUp(String phone, String psd) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", psd);
        params.put("deviceId", "");
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", psd);
        map.put("deviceId", "");
        map.put("versions", "5.30");
        // signed key built from the same parameters as the request
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "Login"));

        client.post("https://m.api.example/CustomerAPI/Login", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.get("status").toString().equals("1001")) {
                        // Other activities are closed before the response data is parsed, so only
                        // this one remains when MainActivity is started below.
                        AppManager.getInstance().finishOtherActivity(SlideVerifyActivity.class);
                        if (response.get("data").toString() != null) {
                            UserEntry userInfo = JSON.parseObject(response.get("data").toString(), UserEntry.class);
                            if (userInfo != null) {
                                // The is_new flag is stored as "1" or "0".
                                if(userInfo.isIs_new()){
                                    SharePManager.setIS_SHOW_NEW("1");
                                }else{
                                    SharePManager.setIS_SHOW_NEW("0");
                                }
                                // The uid and phone are always stored. The optional fields are
                                // stored only when they are non-empty, and email is stored even
                                // when it is null. For example, a response with an empty yq_code
                                // stores the login phone as yq_code.
                                mapLogin.put("uid", userInfo.getId());
                                mapLogin.put("phone", phone);
                                if (!ExampleUtil.isEmpty(userInfo.getId_device())) {
                                    mapLogin.put("deviceId", userInfo.getId_device());
                                }
                                if (!ExampleUtil.isEmpty(userInfo.getYq_code())) {
                                    mapLogin.put("yq_code", userInfo.getYq_code());
                                } else {
                                    mapLogin.put("yq_code", phone);
                                }
                                if (!ExampleUtil.isEmpty(userInfo.getCreate_time())) {
                                    mapLogin.put("create_time", userInfo.getCreate_time());
                                }
                                if (!ExampleUtil.isEmpty(userInfo.getName())) {
                                    mapLogin.put("name", userInfo.getName());
                                }
                                if (!ExampleUtil.isEmpty(userInfo.getShenfenzheng())) {
                                    mapLogin.put("id_num", userInfo.getShenfenzheng());
                                }
                                mapLogin.put("email", userInfo.getEmail());
                                // The whole map is cached under the key "login".
                                CacheShare.putValue(SlideVerifyActivity.this, "login", mapLogin);
                            }
                        }
                        // This replaces the stored launching intent. The bundle was already copied
                        // into slidBundle, so the later reads are unaffected.
                        intent = new Intent(SlideVerifyActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (response.get("status").toString().equals("1003")) {
                        isLogin(response.get("message").toString(), "login");
                    } else if (response.get("status").toString().equals("1002")) {
                        ToastUtils.showLoginError(SlideVerifyActivity.this, response.get("message").toString());
                    }
                } catch (JSONException e) {
                    // A malformed response shows the same network toast as a failed request, but
                    // the screen stays open.
                    e.printStackTrace();
                    ToastHelper.showCenterToast("网络不给力，请重试。");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Unlike the JSON-error path, a failed request finishes this screen after the
                // toast.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showToast("网络不给力，请重试。");
                finish();
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFinish() {
                super.onFinish();
                ProgressBarUtils.dismiss(SlideVerifyActivity.this);
            }
        });
    }

    /**
     * Shows a two-button dialog with the server message. The from parameter is not used.
     */
    public void isLogin(String string, String from) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.custom_dialog, null);
        final TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        tvTips.setText(string);
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        Button button2 = (Button) view.findViewById(R.id.dialog_button_cancel);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button closes every other activity and opens RegisteredActivity,
                // carrying the phone over only when it is non-empty.
                AppManager.getInstance().finishOtherActivity(SlideVerifyActivity.class);
                Intent intent = new Intent(SlideVerifyActivity.this, RegisteredActivity.class);
                if (!ExampleUtil.isEmpty(slidBundle.getString("phone"))) {
                    intent.putExtra("phone", slidBundle.getString("phone"));
                }
                startActivity(intent);
                dialog.cancel();
                finish();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cancel button finishes any existing LoginPwdActivity and starts a new one
                // with no extras, so the phone is not carried over.
                AppManager.getInstance().finishActivity(LoginPwdActivity.class);
                startActivity(new Intent(SlideVerifyActivity.this, LoginPwdActivity.class));
                finish();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
