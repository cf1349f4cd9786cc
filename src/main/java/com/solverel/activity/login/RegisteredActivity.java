/*
 * Runs a two-step sign-up screen for a phone number. In step one it checks the phone, the
 * password, the clause tick and an optional invitation code, then asks the server to pre-check
 * them. Only a successful reply sets step to 2 and switches the layout to the SMS code stage
 * through changeLay. The get-code button first fetches a chart code, sometimes through a slider
 * dialog, and then runs a countdown on the button. Step two posts the full registration; its
 * result and the page info fetched at start both go through the shared Handler, which saves login
 * details and picks the next screen from isHidden.
 */
package com.solverel.activity.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.ChartInfo;
import com.solverel.entity.RegPagInfo;
import com.solverel.entity.UserInfo;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.DensityUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ProgressBarUtils;
import com.solverel.utility.PwdUtils;
import com.solverel.utility.logo;
import com.solverel.utils.SharePManager;
import com.solverel.view.SlideView;
import com.solverel.view.TopBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/********************************************************************
 * 注册
 ********************************************************************/
public class RegisteredActivity extends BasemActivity {
    private RelativeLayout mVerifyCodeLay;
    private String rH5Url;
    private ImageView mSpreadImg;
    /**
     * Set from the page info reply. A value of "1" sends the user to RegisterSucceActivity with
     * rH5Url after registration; any other value, or none, leads to MainActivity.
     */
    private String isHidden;//注册成功后是否跳转H5页面
    private LinearLayout mUserInfoLay, mProtocolLay, mWarnInfoLay;
    private String regSpreadImg;//页面展示的图片
    private EditText mInvitateCode;//邀请码

    private ImageView ivClause;
    private EditText etPhone,etCode,etPwd;
    private Button btnGetCode,btnConfirm;
    /**
     * Only ever 1 or 2. It becomes 2 only when the pre-registration check returns 1001, and
     * returns to 1 only through backTo.
     */
    private int step=1;//当前为第几步
    /**
     * Filled in inJustPhoneNum once the typed number passes the length and format checks. It is
     * then reused for the SMS request, the registration post and the cached login map, and stays
     * "" until then.
     */
    private String registerPhone="";
    /**
     * Starts true, so the clause counts as accepted until the user taps the icon; step one refuses
     * to go on while it is false.
     */
    private  boolean isClause=true;//条款是否勾选
    private String comeFrom="TONGYONG";
    private CountDownTimer countDownTimer;
    /**
     * Message from a successful registration reply. It is stored before the handler is signalled,
     * so handleMessage can show it as a toast.
     */
    private String message;
    private String phone;
    /**
     * Collects the new account's fields, which the handler saves under "login" through CacheShare.
     */
    Map<String, String> mapLogin = new HashMap<>();
    private boolean isShowPwd = false;
    /**
     * Set in sendChartCode's success callback before any SMS request is made, and sent along with
     * that request.
     */
    private String chartCode;//图形验证码
    private RegPagInfo regPagEntity = null;//图片链接信息
    private TextView tvIndex;//密码可见和不可见切换标识
    private Integer defaultImage = R.drawable.register_banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        initView();
        // Filters the invitation code as the user types, letting only ASCII letters and digits
        // stay.
        mInvitateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,int start,int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String temp=editable.toString();
                    // Only the last character is inspected. When the box is emptied, substring(-1,
                    // 0) throws and the empty catch ends the call quietly.
                    String tem=temp.substring(temp.length() - 1,temp.length());
                    char[] temChar=tem.toCharArray();
                    int mid=(int)temChar[0];
                    // The ranges are ASCII digits 48-57, upper case 65-90 and lower case 97-122
                    // (mid > 96). For "ab#", '#' is 35, so it is deleted; the edit reruns this
                    // watcher on "ab", and 'b' (98) passes.
                    if(mid >= 48 && mid <= 57 ){
                        return;
                    } else if (mid >= 65 && mid <= 90 ) {
                        return;
                    } else if (mid > 96 && mid <= 122) {
                        return;
                    }
                    editable.delete(temp.length() - 1,temp.length());
                    ToastHelper.showCenterToast("邀请码不能包含中文或特殊字符");
                } catch (Exception e) {
                }
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,int start,int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Unlike the invitation code watcher, every character is checked. The last
                    // rejected one is deleted, which runs this watcher again.
                    int i = PwdUtils.lastNotLetterDigit(editable);
                    if (i >= 0) {
                        editable.delete(i,i + 1);
                        ToastHelper.showCenterToast("密码不能包含中文或特殊字符");
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    private void initView() {
        TopBar topBar=(TopBar)findViewById(R.id.register_top_bar);
        tvIndex=(TextView)findViewById(R.id.regist_pwd_txt_index);
        btnGetCode=(Button)findViewById(R.id.fragment_registered_btngetcode);
        etCode=(EditText)findViewById(R.id.fragment_registered_etcode);
        etPwd=(EditText)findViewById(R.id.fragment_registered_pwd);
        etPhone=(EditText)findViewById(R.id.fragment_more_myorder_login_etphon);
        btnConfirm=(Button)findViewById(R.id.fragment_registered_btnconfirm);
        ivClause=(ImageView)findViewById(R.id.fragment_registered_ivclause);
        mSpreadImg=(ImageView)findViewById(R.id.register_spread_image);
        TextView tvXieyi=(TextView)findViewById(R.id.activity_registered_xieyi);
        mInvitateCode=(EditText)findViewById(R.id.register_invation_code);
        mUserInfoLay=(LinearLayout)findViewById(R.id.register_linear_layout);
        mProtocolLay=(LinearLayout)findViewById(R.id.ll_register_for_forgetcode);
        mVerifyCodeLay=(RelativeLayout)findViewById(R.id.fragment_registered_code);
        mWarnInfoLay=(LinearLayout)findViewById(R.id.warn_info_lay);
        RelativeLayout showPwd=(RelativeLayout)findViewById(R.id.toShowCode);

        //获取手机号
        String rphone=getIntent().getStringExtra("phone");
        // A phone number passed in the Intent pre-fills the field, so the user can carry on from
        // an earlier screen.
        if (!ExampleUtil.isEmpty(rphone)) {
            etPhone.setText(rphone);
        }

        //获取推广图片
        regPagInfo();
        //限制手机号可输入长度
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        ivClause.setOnClickListener(clickListener);
        btnConfirm.setOnClickListener(clickListener);
        btnGetCode.setOnClickListener(clickListener);
        tvXieyi.setOnClickListener(clickListener);
        showPwd.setOnClickListener(clickListener);

        //为推广图片设置宽高比为720:270
        mSpreadImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(this) * 270 / 720));

        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                // The top-bar back arrow behaves like the hardware Back key, so in step 2 it
                // returns to step 1 instead of closing.
                backTo();
            }

            @Override
            public void onRightClickListener() {
            }
        });
    }

    /********************************************************************
     * 处理注册结果和推广图片信息
     ********************************************************************/
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // what 1 comes from DataManipulationrUp with the reply's data as a JSON string; what 2
        // comes from regPagInfo with a parsed RegPagInfo.
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case 1://注册成功，保存登录信息
                    String data = (String) msg.obj;
                    UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
                    if (userInfo != null) {
                        // The is_new flag is kept as "1" or "0" through SharePManager.
                        if (userInfo.isIs_new()) {
                            SharePManager.setIS_SHOW_NEW("1");
                        } else {
                            SharePManager.setIS_SHOW_NEW("0");
                        }
                        // Falls back to id only when uid equals the empty string; a null uid is
                        // put into the map as null.
                        mapLogin.put("uid", "".equals(userInfo.getUid()) ? userInfo.getId() : userInfo.getUid());
                        mapLogin.put("phone", registerPhone);

                        if (!ExampleUtil.isEmpty(userInfo.getDeviceId())) {
                            mapLogin.put("deviceId", userInfo.getDeviceId());
                        } else {
                            // Without a deviceId in the reply, id_device is used instead.
                            mapLogin.put("deviceId", userInfo.getId_device());
                        }

                        if (!ExampleUtil.isEmpty(userInfo.getYq_code())) {
                            mapLogin.put("yq_code", userInfo.getYq_code());
                        } else {
                            // Without a yq_code in the reply, the registered phone number is
                            // stored in its place.
                            mapLogin.put("yq_code", registerPhone);
                        }

                        // create_time is added only when present, so that key is absent when the
                        // reply lacks it.
                        if (!ExampleUtil.isEmpty(userInfo.getCreate_time())) {
                            mapLogin.put("create_time", userInfo.getCreate_time());
                        }
                        CacheShare.putValue(RegisteredActivity.this, "login", mapLogin);
                    }

                    // Navigation depends on the page info reply. If that request failed or has not
                    // returned, isHidden is still empty and the else branch opens MainActivity
                    // with no toast.
                    if (!ExampleUtil.isEmpty(isHidden)) {
                        if ("1".equals(isHidden)) {
                            // AppManager is asked to finish other activities, passing this class,
                            // before the next screen starts and this one calls finish().
                            AppManager.getInstance().finishOtherActivity(RegisteredActivity.class);
                            intent = new Intent(RegisteredActivity.this,RegisterSucceActivity.class);
                            intent.putExtra("finishurl", rH5Url);
                            startActivity(intent);
                        } else {
                            if (!ExampleUtil.isEmpty(message)) {
                                ToastHelper.showCenterToast(message);
                            }
                            AppManager.getInstance().finishOtherActivity(RegisteredActivity.class);
                            intent = new Intent(RegisteredActivity.this,MainActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        AppManager.getInstance().finishOtherActivity(RegisteredActivity.class);
                        intent = new Intent(RegisteredActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                break;
                case 2://推广图片
                    // When the entity is null, isHidden, regSpreadImg and rH5Url keep whatever
                    // values they already had.
                    regPagEntity = (RegPagInfo) msg.obj;
                    if (regPagEntity != null) {
                        isHidden = regPagEntity.getIs_hidden();
                        regSpreadImg = regPagEntity.getHeader_img();
                        rH5Url = regPagEntity.getFinish_url();//注册成功后跳转的H5地址
                    }
                    if (!ExampleUtil.isEmpty(regSpreadImg)) {
                        // The bundled banner is used both while loading and when the image URL
                        // fails.
                        Picasso.with(is).load(regSpreadImg).placeholder(defaultImage).error(defaultImage).into(mSpreadImg);
                    }
                break;
            }
        }
    };

    /********************************************************************
     * 控件点击事件
     ********************************************************************/
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_registered_btngetcode:
                    // Spaces are stripped before the empty check, so a field of only spaces counts
                    // as empty.
                    if (!ExampleUtil.isEmpty(etPhone.getText().toString().replace(" ",""))) {
                        // Passes registerPhone, not the field text. It holds the number validated
                        // in step one, and "" before that.
                        sendChartCode(registerPhone);
                    } else {
                        ToastHelper.showCenterToast("请先输入手机号");
                    }
                    break;
                case R.id.fragment_registered_btnconfirm:
                    try {
                        verify(isClause);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.fragment_registered_ivclause:
                    // Toggles the clause state and swaps the icon to match; the flag is read again
                    // on each confirm.
                    if (isClause) {
                        isClause=false;
                        ivClause.setBackgroundResource(R.drawable.x2_2);
                    }else {
                        isClause=true;
                        ivClause.setBackgroundResource(R.drawable.choose_icon);
                    }
                    break;
                case R.id.activity_registered_xieyi://服务协议
                    Intent intent=new Intent(RegisteredActivity.this,ConsultWebViewActivity.class);
                    // The protocol page address comes from a string resource and opens in
                    // ConsultWebViewActivity.
                    intent.putExtra("content_url", getResources().getString(R.string.service_protocol));
                    intent.putExtra("title", "服务协议");
                    startActivity(intent);
                    break;
                case R.id.toShowCode:
                    // HideReturnsTransformationMethod shows the password as plain text;
                    // PasswordTransformationMethod masks it again.
                    if (!isShowPwd) {
                        isShowPwd = true;
                        etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        tvIndex.setBackgroundResource(R.drawable.display);
                    } else {
                        isShowPwd = false;
                        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        tvIndex.setBackgroundResource(R.drawable.hidden);
                    }
                break;
                default:
                    break;
            }
        }
    };

    /********************************************************************
     * 输入框判断（第一步：手机号和密码）
     ********************************************************************/
    public void inJustPhoneNum(boolean choose) {
        // The checks run in a fixed order. The first one that fails shows its own toast and ends
        // the call, so one tap gives at most one message.
        if (!"".equals(etPhone.getText().toString())) {
            if (etPhone.getText().length() == 11) {
                if (logo.isMobileNO(etPhone.getText().toString())) {
                    // Stored before the password checks, so registerPhone keeps the number even
                    // when a later check fails.
                    registerPhone = etPhone.getText().toString().trim();
                    if (!TextUtils.isEmpty(etPwd.getText().toString())) {
                        // For example, "abc12345" has 8 characters and passes this check;
                        // PwdUtils.isLetterDigit then decides whether the mix is accepted.
                        if (etPwd.getText().toString().length() >= 8) {
                            if (PwdUtils.isLetterDigit(etPwd.getText().toString())) {
                                //验证邀请码
                                if (isClause) {
                                    String invicateCode = mInvitateCode.getText().toString().replace(" ", "");

                                    // The invitation code is optional. Empty sends the request
                                    // straight away without showing the progress bar, 1 to 5
                                    // characters are rejected, and 6 or more show the progress bar
                                    // first; "AB12" gets the error toast.
                                    if (!ExampleUtil.isEmpty(invicateCode)) {
                                        if (invicateCode.length() >= 6) {
                                            //判断邀请码输入是否正确
                                            ProgressBarUtils.progressBar(this);
                                            verifyInvitateCode(registerPhone,etPwd.getText().toString(),invicateCode);
                                        } else {
                                            ToastHelper.showCenterToast("请输入正确的邀请码");
                                        }
                                    } else {
                                        verifyInvitateCode(registerPhone,etPwd.getText().toString(),invicateCode);
                                    }
                                } else {
                                    ToastHelper.showCenterToast("请阅读条款");
                                }
                            } else {
                                ToastHelper.showCenterToast("您的密码过于简单，请输入8-16位字母和数字组合");
                            }
                        } else {
                            ToastHelper.showCenterToast("请输入8-16位字母和数字组合");
                        }
                    } else {
                        ToastHelper.showCenterToast("请输入密码");
                    }

                } else {
                    ToastHelper.showCenterToast("请输入正确的手机号");
                }
            } else {
                ToastHelper.showCenterToast("请输入正确的手机号");
            }
        } else {
            ToastHelper.showCenterToast("请先输入手机号");
        }
    }

    /********************************************************************
     * 获取注册页信息（推广图片、注册成功后的跳转）
     ********************************************************************/
    private void regPagInfo() {
        // Fetches the page settings that drive the banner image and the screen shown after
        // registration.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");
        params.put("device", "android");

        // The map repeats the request fields so the "key" value is computed over the same data.
        // Keep the two sets in step when a field changes.
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("device", "android");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "RegisterBefore"));

        client.post("https://m.sample-host.example/CustomerAPI/RegisterBefore", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // 1001 sends the parsed entity to the handler as what 2. 1002 with a non-empty
                    // message shows that message, and other statuses do nothing. A missing field
                    // makes get throw JSONException, which is caught and printed.
                    if (response.get("status").toString().equals("1001")) {
                        regPagEntity = JSON.parseObject(response.get("data").toString(), RegPagInfo.class);
                        Message msg = handler.obtainMessage();
                        msg.obj = regPagEntity;
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else if (response.get("status").toString().equals("1002")
                            && !ExampleUtil.isEmpty(response.get("message").toString())) {
                        ToastHelper.showCenterToast(response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure is left to the default handling; the screen keeps the default
            // banner and isHidden stays empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /********************************************************************
     * 验证填写的邀请码
     ********************************************************************/
    private void verifyInvitateCode(String phone,String pwd,String invitateCode) {
        // Asks the server to pre-check the phone and invitation code before the SMS step; only the
        // phone, the code and the version are sent.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("yqrcode", invitateCode);
        params.put("versions", "5.30");

        // Repeats the request fields for the "key" signature, like the other requests in this
        // class.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("yqrcode", invitateCode);
        map.put("versions", "5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "PreRegistrationVerify"));

        client.post("https://m.sample-host.example/UserApi/PreRegistrationVerify", params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode,Header[] headers,JSONObject response) {
                super.onSuccess(statusCode,headers,response);
                try {
                    // This is the only place step becomes 2, so the layout switches only after the
                    // server accepts step one.
                    if (response.get("status").toString().equals("1001")) {//成功，进入下一步
                        step = 2;
                        changeLay(step);
                    } else if (response.get("status").toString().equals("1002")) {
                        // 1002 opens a dialog with only an OK button, and OK clears the invitation
                        // code.
                        isLogin(response.get("message").toString(),"1002");
                    } else if (response.get("status").toString().equals("1003")) {
                        // 1003 opens a dialog with both buttons, and OK leads to the password
                        // login screen.
                        isLogin(response.get("message").toString().trim(),"1003");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode,Header[] headers,Throwable throwable,JSONObject errorResponse) {
                // On a network failure step stays 1, so the user can press confirm again.
                super.onFailure(statusCode,headers,throwable,errorResponse);
                ToastHelper.showCenterToast("网络不给力，请重试");
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure. It also runs on the empty-invitation path, where
                // no progress bar was shown.
                ProgressBarUtils.dismiss(RegisteredActivity.this);
            }
        });
    }

    /********************************************************************
     * 输入框判断（注册）
     ********************************************************************/
    public void InputJudge() {
        // The SMS code must have at least 6 characters before registration is posted.
        if (!TextUtils.isEmpty(etCode.getText())) {
            if (etCode.getText().toString().length() >= 6) {
                try {
                    ProgressBarUtils.progressBar(this);
                    // Uses registerPhone from step one and the current password text; the
                    // invitation code is trimmed here, while step one removed every space before
                    // checking it.
                    DataManipulationrUp(registerPhone,etPwd.getText().toString(),etCode.getText().toString(),comeFrom,mInvitateCode.getText().toString().trim());//注册
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastHelper.showCenterToast("请输入正确验证码");
            }
        } else {
            ToastHelper.showCenterToast("请输入验证码");
        }
    }

    /********************************************************************
     * 用户注册
     ********************************************************************/
    private void DataManipulationrUp(String phone,String pwd,String yanzheng,String come,String invitateCode) {
        // Posts the full registration; a success is passed to the handler, which saves the login
        // and leaves this screen.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("yanzheng", yanzheng);
        params.put("comefrom", come);
        params.put("yqr_code", invitateCode);
        // deviceId is always sent empty; the handler takes the device id from the reply instead.
        params.put("deviceId", "");
        params.put("versions", "5.30");

        // Repeats the request fields for the "key" signature computed with the "Register" tag.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pwd);
        map.put("yanzheng", yanzheng);
        map.put("comefrom", come);
        map.put("yqr_code", invitateCode);
        map.put("deviceId", "");
        map.put("versions", "5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "Register"));

        client.post("https://m.sample-host.example/UserApi/Register", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // message is stored before the handler is signalled, so the success toast in
                    // handleMessage can read it.
                    if (response.get("status").toString().equals("1001")) {
                        message = response.get("message").toString();
                        Message msg = handler.obtainMessage();
                        msg.obj = response.get("data").toString();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else if (response.get("status").toString().equals("1002")) {
                        ToastHelper.showCenterToast(response.get("message").toString());
                    } else if (response.get("status").toString().equals("1003")) {
                        ToastHelper.showCenterToast(response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,String responseString,Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onFinish() {
                // Removes the progress bar shown by InputJudge, whether the request succeeded or
                // failed.
                ProgressBarUtils.dismiss(RegisteredActivity.this);
            }
        });
    }

    /********************************************************************
     * 确认按钮：按当前步骤校验输入
     ********************************************************************/
    private void verify(boolean clause) throws ParseException {
        // changeLay first reasserts the layout for the current step. The move to step 2 happens
        // later, in the pre-check callback, not here.
        if (step == 1) {
            changeLay(step);
            inJustPhoneNum(clause);
        } else if (step == 2) {
            changeLay(step);
            InputJudge();
        }
    }

    /********************************************************************
     * 用户注册（获取短信验证码）
     ********************************************************************/
    private void DataManipulationGetCode(String phone) {
        // Requests the SMS code for registerPhone with the chartCode stored by sendChartCode. Both
        // callers run only from that method's success path, so chartCode is already set.
        CommonInterface commonInterface = new CommonInterface(this);
        commonInterface.setOnOptionSmsCodeListener(new CommonInterface.OnOptionSmsCodeListener() {
            @Override
            public void onSuccess(String result) {
                ToastHelper.showCenterToast("验证码已发送，请注意查收");
            }

            @Override
            public void onFailure(String status, String error) {
                ToastHelper.showCenterToast(error);
            }
        });
        commonInterface.manipulationSMSCode(registerPhone, "" , "1" , chartCode, "注册_Android");
    }

    /*********************************************************************
     * 点击获取验证码之后倒计时方法
     *********************************************************************/
    protected void startTimer()
    {
        // Any running timer is cancelled first, so two timers never write to the button at once.
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        // Runs for 100000 ms with one tick each 1000 ms, so the label counts down from about 100
        // seconds.
        countDownTimer = new CountDownTimer(100000, 1000){

            @Override
            public void onTick(long millisUntilFinished)
            {
                // Integer division drops the remainder, so 99500 ms left shows as "99秒".
                btnGetCode.setText(millisUntilFinished / 1000 + "秒");
                //不可点击
                btnGetCode.setClickable(false);
            }

            @Override
            public void onFinish()
            {
                //可点击
                btnGetCode.setClickable(true);
                btnGetCode.setText("获取验证码");
            }
        };

        countDownTimer.start();
    }

    /*********************************************************************
     * 是否跳转登录界面
     *********************************************************************/
    public void isLogin(String text,String errorCode) {
        // Shows the server's message in a dialog. errorCode chooses both the buttons shown and
        // what OK does.
        Dialog dialog = new Dialog(this, R.style.MyDialog);//dialog样式
        View view = View.inflate(this, R.layout.custom_dialog, null);
        TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
        tvTips.setText(text);
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        Button button2 = (Button) view.findViewById(R.id.dialog_button_cancel);
        TextView textLine = (TextView) view.findViewById(R.id.lllll);

        // 1002 hides the cancel button and its divider line, leaving only OK.
        if ("1002".equals(errorCode)) {
            button2.setVisibility(View.GONE);
            textLine.setVisibility(View.GONE);
        } else if ("1003".equals(errorCode)) {
            button2.setVisibility(View.VISIBLE);
        }

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For 1003, OK opens password login with the entered phone number and asks
                // AppManager to finish other activities, passing MainActivity.
                if ("1003".equals(errorCode)) {//跳转登录界面
                    Intent intentLogin = new Intent(RegisteredActivity.this, LoginPwdActivity.class);
                    if (!ExampleUtil.isEmpty(registerPhone)) {
                        intentLogin.putExtra("phone", registerPhone);
                    }
                    startActivity(intentLogin);
                    AppManager.getInstance().finishOtherActivity(MainActivity.class);
                }else if ("1002".equals(errorCode)) {//清空邀请码输入框

                    // For 1002, OK only clears the invitation code, and the user stays on step
                    // one.
                    mInvitateCode.setText("");
                }

                // The dialog closes after either code's action has run.
                dialog.cancel();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel resets every step-one field and puts focus back on the phone number.
                dialog.dismiss();
                etPhone.requestFocus();
                etPhone.setText("");
                etPwd.setText("");
                mInvitateCode.setText("");
            }
        });
        dialog.setContentView(view);
        // The dialog is shown only when AppUtil.isDismiss(is) returns true; otherwise nothing
        // appears.
        if(AppUtil.isDismiss(is)){
            dialog.show();
        }
    }

    /*********************************************************************
     * 改变布局
     *********************************************************************/
    public void changeLay(int step) {
        // Step 1 shows the user-info, protocol and warning areas and hides the code area. Step 2
        // does the reverse. Any other value leaves the layout unchanged.
        if (step == 1) {//第一布局
            //准备注册--布局的变化（隐藏与显示）
            mUserInfoLay.setVisibility(View.VISIBLE);
            mProtocolLay.setVisibility(View.VISIBLE);
            mWarnInfoLay.setVisibility(View.VISIBLE);
            mVerifyCodeLay.setVisibility(View.GONE);
            btnConfirm.setText("下一步");
        } else if (step == 2) {//第二布局
            //即将完成注册--布局的变化（隐藏与显示）
            mVerifyCodeLay.setVisibility(View.VISIBLE);
            mProtocolLay.setVisibility(View.GONE);
            mUserInfoLay.setVisibility(View.GONE);
            mWarnInfoLay.setVisibility(View.GONE);
            btnConfirm.setText("确定");
        }
    }

    /*********************************************************************
     * 返回方法
     *********************************************************************/
    protected void backTo() {
        // In step 1 the screen closes. In step 2 the user goes back to step 1 with the password
        // cleared, so the pre-check must pass again before reaching the code step; the phone and
        // invitation code are kept.
        if (step == 1) {
            finish();
        } else if (step == 2) {
            step = 1;
            changeLay(step);
            etPwd.requestFocus();
            etPwd.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        // Back goes through backTo so step 2 returns to step 1 instead of closing; returning true
        // marks the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backTo();
            return true;
        }
        // Only Back is consumed here. Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /*********************************************************************
     * 友盟统计
     *********************************************************************/
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired, so analytics counts the time this screen
        // is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its ticks from updating the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /*********************************************************************
     * 滑动验证获取短信验证码
     *********************************************************************/
    private void verifyCode(){
        // The button is made clickable while the slider dialog is open; onDone locks it again once
        // the countdown starts.
        btnGetCode.setClickable(true);

        final Dialog dialog = new Dialog(this,R.style.MyDialogs);
        @SuppressLint("InflateParams") View view = View.inflate(this,R.layout.item_to_verify,null);
        SlideView slideView = (SlideView)view.findViewById(R.id.btn_slider_verify);
        slideView.setSlideListener(new SlideView.SlideListener() {
            @Override
            public void onDone() {
                // Finishing the slide starts the countdown, locks the button, requests the SMS
                // code and then closes the dialog.
                startTimer();
                btnGetCode.setClickable(false);
                DataManipulationGetCode(phone);
                dialog.dismiss();
            }
        });

        // Content is set and the dialog shown only when AppUtil.isDismiss(is) returns true.
        if (AppUtil.isDismiss(is)) {
            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**************************************************************************************************
     * 获取图形验证码
     **************************************************************************************************/
    private void sendChartCode(String phone) {
        CommonInterface commonInterface = new CommonInterface(this);
        commonInterface.setOnSendChartCodeListener(new CommonInterface.OnSendChartCodeListener() {
            @Override
            public void onSuccess(String result) {
                // chartCode is stored before branching, so both paths send it with the SMS
                // request.
                ChartInfo chartInfo = JSON.parseObject(result,ChartInfo.class);
                chartCode = chartInfo.getChartCode();
                // "1" asks for the slider check first and "0" sends the SMS request at once. Any
                // other status does nothing, so no countdown starts.
                if ("1".equals(chartInfo.getChartCodeStatus())) {//弹窗滑动验证
                    verifyCode();
                } else if ("0".equals(chartInfo.getChartCodeStatus())) {//直接发送短信验证码
                    startTimer();
                    DataManipulationGetCode(phone);
                }
            }

            @Override
            public void onFailure(String status, String error) {
                // On failure the server's error text is shown and the button is not locked.
                ToastHelper.showCenterToast(error);
            }
        });
        commonInterface.sendChartCode(phone, this);
    }
}
