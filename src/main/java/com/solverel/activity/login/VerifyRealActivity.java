/*
 * Logs a user in with the phone number passed in the launching Intent and a six-digit SMS code.
 * Tapping the get-code button first asks CommonInterface for a graphic-code status. Depending on
 * that status, the user either passes a slide check in a dialog or goes straight to the SMS
 * request, and either way a countdown then locks the button. The chartCode field, set from that
 * status reply, is what the later SMS request sends. Submitting the code posts a signed form to
 * the phone-login endpoint; on the accepted status the returned user is cached under "login",
 * other activities are finished and MainActivity opens.
 */
package com.solverel.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.entity.ChartInfo;
import com.solverel.entity.UserEntry;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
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

/**
 * 短信验证码登录
 */
public class VerifyRealActivity extends BasemActivity {

    /**
     * Holds the launching Intent at first, then is overwritten with the MainActivity Intent after
     * a successful login.
     */
    private Intent intent;
    //手机号
    private String phone = "";
    //图形验证码
    private String chartCode = "";
    //获取验证码
    private Button mGetCode;
    //输入的验证码
    private EditText mEtCode;
    //倒计时
    private CountDownTimer mTimer;

    /**
     * Filled only in the login success handler and passed whole to CacheShare.putValue under the
     * "login" key.
     */
    Map<String, String> mapLogin = new HashMap<>();
    /**
     * One listener serves the back, get-code and login views and dispatches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.verify_real_login_back:
                    finish();
                    break;
                case R.id.verify_real_login_btngetcode:
                    //获取短信验证码
                    if (!ExampleUtil.isEmpty(phone)) {
                        // Disabled before the request so repeated taps cannot start several
                        // graphic-code checks; the slide dialog, a failed check or the end of the
                        // countdown turns it back on.
                        mGetCode.setClickable(false);
                        sendChartCode(phone);
                    }

                    break;
                case R.id.verify_real_login_myorder_next:
                    //登录验证
                    String strCode = mEtCode.getText().toString().trim();
                    if (!ExampleUtil.isEmpty(strCode)) {
                        // The input filter caps entry at six characters, so this check rejects
                        // only shorter codes: a five-digit entry shows the "enter correct code"
                        // toast and sends nothing.
                        if (strCode.length()==6){
                            DataManipulationUp(phone, strCode);
                        }else {
                            ToastHelper.showCenterToast("请输入正确短信验证码");
                        }
                    } else {
                        ToastHelper.showCenterToast("请输入短信验证码");
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_real);

         /*
        *接收上个页面传过来的手机号
        */
        intent = getIntent();
        // Read before initView, so the click listener already sees the number when the views
        // become clickable.
        phone = intent.getStringExtra("phone");

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops tick callbacks that would otherwise keep updating mGetCode after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }


    private void initView() {
        LinearLayout mBack = findViewById(R.id.verify_real_login_back);
        Button mRealLogin = findViewById(R.id.verify_real_login_myorder_next);
        mEtCode = findViewById(R.id.verify_real_etcode);
        // Limits typing to six characters, the same length the login button demands.
        mEtCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        mGetCode = findViewById(R.id.verify_real_login_btngetcode);


        mBack.setOnClickListener(clickListener);
        mGetCode.setOnClickListener(clickListener);
        mRealLogin.setOnClickListener(clickListener);
    }


    /**
     * Counts down 100000 ms in 1000 ms steps and shows the remaining whole seconds (millis / 1000,
     * e.g. 59400 ms shows 59秒). onFinish restores the label and re-enables the button. The timer
     * is kept in mTimer so onDestroy can cancel it.
     */
    protected void startTimer() {
        //倒计时按钮
        mTimer = new CountDownTimer(100000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCode.setText(millisUntilFinished / 1000 + "秒");
                // Re-applied on every tick, so if any path re-enables the button during the
                // countdown, the next tick locks it again within a second.
                mGetCode.setClickable(false);
            }

            @Override
            public void onFinish() {
                mGetCode.setClickable(true);
                mGetCode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * Requests the SMS code, sending the graphic-code value saved by sendChartCode; the result
     * only shows a toast.
     */
    private void DataManipulationGetCode(String phone) {
        CommonInterface commonInterface = new CommonInterface(this);
        commonInterface.setOnOptionSmsCodeListener(new CommonInterface.OnOptionSmsCodeListener() {
            @Override
            public void onSuccess(String result) {
                ToastHelper.showToast("验证码已发送，请注意查收");
            }

            @Override
            public void onFailure(String status, String error) {
                ToastHelper.showToast(error);

            }
        });
        // Sends the phone, an empty second value, the literal "2", the saved chartCode and a
        // source label; the outcome only produces a toast.
        commonInterface.manipulationSMSCode(phone, "", "2", chartCode, "验证码登录_Android");
    }

    /**
     * 短信验证码登录
     *
     */
    private void DataManipulationUp(final String phone, final String code) {
        // Phone, code and versions go out both as plain form fields and, through lmap, as the
        // input to the key, so the key is computed over the same three values the form carries.
        AsyncHttpClient mClient = new AsyncHttpClient();
        Map<String, String> lmap = new HashMap<>();
        lmap.put("versions", "5.30");
        lmap.put("phone", phone);
        lmap.put("code", code);

        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("versions", "5.30");
        // formatUrlMap turns lmap into one string (with both flags true), and encryData derives
        // the key from it using the "phoneLogin" name.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(lmap, true, true), "phoneLogin"));

        mClient.post("https://m.app-host.example/UserApi/phoneLogin", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only statuses "1001" and "1002" are acted on. A missing "status" entry makes
                    // JSONObject.get throw JSONException, which lands in the catch below.
                    if (response.get("status").toString().equals("1001")) {
                        AppManager.getInstance().finishOtherActivity(VerifyRealActivity.class);

                        if (response.get("data").toString() != null) {
                            // fastjson maps the data object onto UserEntry. The cache is written
                            // only when this yields an object, but MainActivity is opened either
                            // way.
                            UserEntry userEntry = JSON.parseObject(response.get("data").toString(), UserEntry.class);
                            if (userEntry != null) {
                                // Stores "1" for a new account and "0" otherwise.
                                if (userEntry.isIs_new()) {
                                    SharePManager.setIS_SHOW_NEW("1");
                                } else {
                                    SharePManager.setIS_SHOW_NEW("0");
                                }
                                mapLogin.put("uid", userEntry.getId());
                                mapLogin.put("phone", phone);
                                mapLogin.put("email", userEntry.getEmail());

                                if (!ExampleUtil.isEmpty(userEntry.getName())) {
                                    mapLogin.put("name", userEntry.getName());
                                }
                                if (!ExampleUtil.isEmpty(userEntry.getId_device())) {
                                    mapLogin.put("deviceId", userEntry.getId_device());
                                }
                                //yq_code
                                if (!ExampleUtil.isEmpty(userEntry.getYq_code())) {
                                    mapLogin.put("yq_code", userEntry.getYq_code());
                                } else {
                                    mapLogin.put("yq_code", phone);
                                }
                                if (!ExampleUtil.isEmpty(userEntry.getCreate_time())) {
                                    String date = userEntry.getCreate_time();
                                    mapLogin.put("create_time", date);
                                }
                                if (!ExampleUtil.isEmpty(userEntry.getShenfenzheng())) {
                                    mapLogin.put("id_num", userEntry.getShenfenzheng());
                                }
                                // Written under the same "login" key that MyEmailActivity updates
                                // and MyQRCodeActivity reads.
                                CacheShare.putValue(VerifyRealActivity.this, "login", mapLogin);
                            }
                        }
                        intent = new Intent(VerifyRealActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (response.get("status").toString().equals("1002")) {
                        ToastUtils.showTips(VerifyRealActivity.this, response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any transport failure or non-JSON reply shows a retry toast and closes this
                // screen.
                ToastHelper.showToast("网络不给力，请重试。");
                finish();
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the progress indicator is
                // dismissed on either path.
                ProgressBarUtils.dismiss(VerifyRealActivity.this);
            }
        });
    }

    /**
     * 滑动验证
     */
    private void verifyCode() {
        // The button stays clickable while the slide dialog is up; it is locked again only when a
        // slide completes.
        mGetCode.setClickable(true);
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        View view = View.inflate(this, R.layout.item_to_verify, null);
        SlideView slie_verdict = (SlideView) view.findViewById(R.id.btn_slider_verify);
        slie_verdict.setSlideListener(new SlideView.SlideListener() {
            @Override
            public void onDone() {
                // The countdown starts before the SMS request, so the button is locked even if
                // that request fails; the dialog is dismissed last.
                startTimer();
                mGetCode.setClickable(false);
                //获取验证码
                DataManipulationGetCode(phone);
                dialog.dismiss();
            }
        });

        if (AppUtil.isDismiss(this)) {
            dialog.setContentView(view);
            dialog.show();
        }
    }

    private void sendChartCode(final String phone) {
        CommonInterface commonInterface = new CommonInterface(this);
        commonInterface.setOnSendChartCodeListener(new CommonInterface.OnSendChartCodeListener() {
            @Override
            public void onSuccess(String result) {
                // chartCode is saved before branching, so both paths that request the SMS send the
                // value from this reply. Status "1" requires the slide check, "0" skips it, and
                // any other status takes neither branch.
                ChartInfo chartInfo = JSON.parseObject(result, ChartInfo.class);
                chartCode = chartInfo.getChartCode();
                if ("1".equals(chartInfo.getChartCodeStatus())) {
                    verifyCode();
                } else if ("0".equals(chartInfo.getChartCodeStatus())) {
                    startTimer();
                    DataManipulationGetCode(phone);
                }
            }

            @Override
            public void onFailure(String status, String error) {
                mGetCode.setClickable(true);
            }
        });
        commonInterface.sendChartCode(phone, this);
    }

}
