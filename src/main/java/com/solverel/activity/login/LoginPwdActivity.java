/*
 * Handles phone-and-password sign-in and the route to password recovery. The phone box may be
 * prefilled from the "phone" extra. The shared click listener validates it, then either hands
 * phone and password to SlideVerifyActivity or, for "forgot password", posts the phone to the
 * server and, depending on the returned status, opens ForgetLoginPwdActivity or offers
 * registration in a dialog. The phone field holds the number that passed validation and is read
 * later by the network callback and the dialog. The intent field is reassigned by several
 * handlers, so it only reflects the latest navigation.
 */
package com.solverel.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.PwdUtils;
import com.solverel.utility.logo;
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

public class LoginPwdActivity extends BasemActivity {
    private EditText etPhone;
    private EditText etpwd;
    /**
     * Set only after inJustPhoneNum accepts the number; the server callback and the registration
     * dialog read it later, so they use the number as it was when validated even if the box is
     * edited afterwards.
     */
    private String phone;
    private Button btnNext;
    /**
     * Any non-null "exit" extra makes the back arrow open MainActivity before closing; its content
     * is never read.
     */
    private String exit;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        intent = getIntent();
        // This local shadows the phone field, so the extra only prefills the text box and the
        // field stays unset until validation passes.
        String phone = intent.getStringExtra("phone");
        exit = intent.getStringExtra("exit");
        // The length filter set below, together with the exact-length check in inJustPhoneNum,
        // means only 11-character input can pass.
        this.etPhone = (EditText) findViewById(R.id.fragment_more_myorder_login_etphone);
        //设置EditText最大输入长度
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etpwd = (EditText) findViewById(R.id.fragment_more_myorder_login_pwd);
        btnNext = (Button) findViewById(R.id.fragment_more_myorder_login_pwd_next);
        TextView tvForgetPwd = (TextView) findViewById(R.id.fragment_more_myorder_login_forgetpwd);
        TextView mVerifyLogin = (TextView) findViewById(R.id.fragment_more_myorder_verify_login_forgetpwd);
        TopBar topBar = (TopBar) findViewById(R.id.login_pwd_top_bar);
        topBar.setOnTopBarClickListener(new TopBarClickListener());
        mVerifyLogin.setOnClickListener(clickListener);
        btnNext.setOnClickListener(clickListener);
        tvForgetPwd.setOnClickListener(clickListener);
        if (!ExampleUtil.isEmpty(phone)) {
            this.etPhone.setText(phone);
            etPhone.setSelection(etPhone.getText().toString().trim().length());//光标置于最后
        }
        etpwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps ASCII letters and digits. The last other character is deleted, and the
                // delete runs this watcher again on the new text. For "a#b", the field becomes "ab".
                try {
                    // An emptied field has nothing to delete and stays as it is.
                    int i = PwdUtils.lastNotLetterDigit(s);
                    if (i >= 0) {
                        s.delete(i, i + 1);
                        ToastHelper.showCenterToast("密码不能包含中文或特殊字符！");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * One listener serves three views and dispatches on the view id: "next" checks phone then
     * password, "forgot" checks phone then asks the server, and the code-login link opens
     * VerifyLoginActivity, passing the trimmed phone only when the box is not blank.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.fragment_more_myorder_login_pwd_next) {
                inJustPhoneNum(false);
            } else if (id == R.id.fragment_more_myorder_login_forgetpwd) {
                inJustPhoneNum(true);
            } else if (id == R.id.fragment_more_myorder_verify_login_forgetpwd) {
                if ("".equals(etPhone.getText().toString().trim())) {
                    intent = new Intent(LoginPwdActivity.this, VerifyLoginActivity.class);

                    startActivity(intent);
                } else {
                    intent = new Intent(LoginPwdActivity.this, VerifyLoginActivity.class);
                    intent.putExtra("phone", etPhone.getText().toString().trim());
                    startActivity(intent);
                }
            }
        }

        // b picks what follows a valid phone: true goes to the server lookup for recovery, false
        // to the password check. Checks run in order (non-empty, exactly 11 characters,
        // logo.isMobileNO) and the first failure shows its toast and stops; for "1380013" the
        // length check fails before the format check runs.
        private void inJustPhoneNum(boolean b) {
            // The emptiness test uses untrimmed text, so a box of spaces reaches the length check
            // instead of the "enter phone" toast.
            if (!"".equals(etPhone.getText().toString())) {
                if (etPhone.getText().length() == 11) {
                    int code = logo.isMobileNO(etPhone.getText().toString()) ? 1 : 0;
                    if (code != 0) {
                        phone = etPhone.getText().toString();
                        if (b) {
                            DataManipulationNewUser(phone);
                        } else {
                            inJustPwd();
                        }

                    } else {
                        ToastHelper.showCenterToast("请输入正确的手机号");

                    }
                } else {
                    ToastHelper.showCenterToast("请输入正确的手机号");

                }
            } else {
                ToastHelper.showCenterToast("请输入手机号");
            }
        }

        // Requires at least eight characters; the watcher on etpwd has already removed other
        // characters as they were typed. A passing password travels in the "slide" bundle with the
        // phone, a version string and "login" under "verify", so the next screen has everything
        // for the login request.
        private void inJustPwd() {
            if (etpwd.getText().length() > 0) {
                if (etpwd.getText().length() >= 8) {
                    // Disabling before starting the activity stops a quick second tap from opening
                    // a second verification screen; setBtnState turns the button back on.
                    btnNext.setEnabled(false);
                    setBtnState();
                    Intent intent = new Intent(is, SlideVerifyActivity.class);
                    Bundle lbundle = new Bundle();
                    lbundle.putString("phone", phone);
                    lbundle.putString("password", etpwd.getText().toString());
                    lbundle.putString("versions", "5.30");
                    lbundle.putString("verify", "login");
                    intent.putExtra("slide", lbundle);
                    startActivity(intent);
                } else {
                    ToastHelper.showCenterToast("请输入8到16位密码");

                }
            } else {
                ToastHelper.showCenterToast("请输入登录密码");
            }
        }
    };

    /**
     * Re-enables btnNext two seconds after it was disabled. The wait runs on a new thread so the
     * UI thread is not blocked, and the view update is posted back with runOnUiThread because
     * views may only be changed on the UI thread. If the thread is interrupted, the re-enable is
     * skipped.
     */
    protected void setBtnState() {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            btnNext.setEnabled(true);
                            btnNext.setText("下一步");
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    class TopBarClickListener implements TopBar.OnTopBarClickListener {

        @Override
        public void onLeftClickListener() {
            if (exit != null) {
                Intent intent = new Intent(LoginPwdActivity.this, MainActivity.class);
                startActivity(intent);
            }

            finish();
        }

        @Override
        public void onRightClickListener() {
            Intent intent = new Intent(LoginPwdActivity.this, RegisteredActivity.class);
            if (!"".equals(etPhone.getText().toString().trim())) {
                intent.putExtra("phone", etPhone.getText().toString().trim());
            }
            startActivity(intent);
        }
    }

    /**
     * Back finishes the activity and still passes the event to the superclass, so the default back
     * handling runs as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == event.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs when the user returns to this screen, for example from slide verification, so a
     * previously typed password is not left in the box.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        etpwd.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }

    /**
     * 向服务器请求数据
     */
    private void DataManipulationNewUser(String userPhone) {

        // The map repeats the posted phone and version so that "key" is formatUrlMap over those
        // same values, passed to encryData with "member"; a field added to params must also go
        // into the map, or the key will not cover it.
        AsyncHttpClient client = new AsyncHttpClient();
        //构建签名
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("phone", userPhone);

        //账户信息
        RequestParams params = new RequestParams();
        params.put("phone", userPhone);
        params.put("versions", "5.30");
        params.put("key", EncryDataUtils.encryData(
                ExampleUtil.formatUrlMap(map, true, true), "member"));
        client.post("https://m.app.example/UserApi/member", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                super.onSuccess(statusCode, headers, response);

                try {
                    // Status is compared as a string: "1001" opens recovery for the validated
                    // phone and closes this screen, "1002" shows a non-empty server message in the
                    // registration dialog, and any other status does nothing. A missing "status"
                    // throws JSONException, which is only printed.
                    if (response.get("status").toString().equals("1001")) {
                        intent = new Intent(LoginPwdActivity.this, ForgetLoginPwdActivity.class);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        finish();
                    } else if (response.get("status").toString().equals("1002")) {
                        if (!ExampleUtil.isEmpty(response.get("message").toString()))
                            isLogin(response.get("message").toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {

                // Every failure routed to this JSON overload shows the same network toast,
                // whatever the status code.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper
                        .showToast("网络不给力，请重试。");
            }
        });
    }

    /**
     * Confirm opens RegisteredActivity with the validated phone, cancels the dialog and finishes
     * this screen; the other button only dismisses it. The dialog is shown only when
     * AppUtil.isDismiss(is) returns true; otherwise nothing appears.
     */
    public void isLogin(String message) {
        final Dialog dialog = new Dialog(LoginPwdActivity.this, R.style.MyDialog);
        View view = View.inflate(LoginPwdActivity.this, R.layout.custom_dialog, null);
        TextView tv = (TextView) view.findViewById(R.id.info_to_customer);
        tv.setText(message);

        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        Button button2 = (Button) view.findViewById(R.id.dialog_button_cancel);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPwdActivity.this, RegisteredActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                dialog.cancel();
                finish();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (AppUtil.isDismiss(is)) {
            dialog.setContentView(view);
            dialog.show();
        }

    }

}
