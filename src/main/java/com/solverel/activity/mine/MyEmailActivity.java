/*
 * Lets the signed-in user change their stored email. onCreate binds the views, fills the field
 * from the phone and email held by logo, then attaches one single-click listener to back and
 * submit. Submit requires non-empty, well-formed input and posts phone, versions and email with a
 * key derived from the same three pairs. On the accepted status it writes the new email into the
 * "login" cache and closes.
 */
package com.solverel.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.DataUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.OnClickListenerWrapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
*我的邮箱
*/
public class MyEmailActivity extends BasemActivity {

    private LinearLayout llBtnBack;
    private EditText edtEmail;
    private Button btnSubmit;
    /**
     * Loaded once in initData. phone identifies the account in the update request, while email
     * only seeds the text field.
     */
    private String phone, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_email);
        initView();
        initData();
        setListener();
    }

    private void setListener() {

        llBtnBack.setOnClickListener(myClickListener);
        btnSubmit.setOnClickListener(myClickListener);
    }

    private void initData() {
        logo info = new logo(this);
        phone = info.Login_phone();
        email = info.Login_email();
        edtEmail.setText(email);
    }

    private void initView() {
        llBtnBack = (LinearLayout) findViewById(R.id.activity_my_email_back);
        edtEmail = (EditText) findViewById(R.id.activity_user_email);
        btnSubmit = (Button) findViewById(R.id.activity_btn_submit);
    }

    /**
     * 更新用户邮箱
     */
    private void updateUserEmail() {
        // This local shadows the email field, so the request and the later cache write both use
        // the typed text, not the value loaded in initData.
        String email = edtEmail.getText().toString().trim();
        // The empty check returns before the format check, so each rejection shows one toast and
        // no request is made.
        if (TextUtils.isEmpty(email)){
            ToastHelper.showCenterToast("邮箱地址补不能为空");
            return;
        }
        if (!DataUtils.verifyEmailFormat(email)){
            ToastHelper.showCenterToast("请填写正确的邮箱地址");
            return;
        }

        AsyncHttpClient mClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone",phone);
        params.put("versions","5.30");
        params.put("email",email);
        Map<String,String>lmap = new HashMap<>();
        lmap.put("phone",phone);
        lmap.put("versions","5.30");
        lmap.put("email",email);
        // lmap repeats the three form fields so the key, derived with the "updateuseremail" name,
        // covers the values actually sent.
        params.put("key",EncryDataUtils.encryData(ExampleUtil.formatUrlMap(lmap, true, true), "updateuseremail"));
        mClient.post("https://m.app-host.example/UserApi/updateuseremail", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Status "1001" saves and closes; "1002" shows the server message and keeps
                    // the screen open for correction; other statuses change nothing.
                    if (response.get("status").toString().equals("1001")) {
                            ToastHelper.showCenterToast("修改成功");
                            Map<String,String>lmap = new HashMap<>();
                            lmap.put("email",email);
                            // Writes only the email pair under the same "login" key that the login
                            // screen fills with the full user record.
                            CacheShare.putValue(MyEmailActivity.this,"login",lmap);
                            finish();
                    }else if (response.get("status").toString().equals("1002")){
                        ToastUtils.showTips(MyEmailActivity.this, response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Leaves the screen open with the typed email, so the user can submit again.
                ToastHelper.showCenterToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }



    /**
     * Assigned as a field initializer, so it already exists when setListener runs in onCreate.
     */
    private View.OnClickListener myClickListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.activity_my_email_back:
                    MyEmailActivity.this.finish();
                    break;
                case R.id.activity_btn_submit://校验邮箱格式后提交
                    updateUserEmail();
                    break;
            }
        }
    };

}
