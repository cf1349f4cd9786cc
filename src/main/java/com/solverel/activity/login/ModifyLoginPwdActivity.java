/*
 * Lets a signed-in user change the login password. onCreate reads the user id, device id and phone
 * from logo once. The submit button runs a fixed chain of checks and, if all pass, posts the old
 * and new passwords with a signature. On success, exitCurrentState runs and LoginPwdActivity
 * opens; a remote-login status also calls exitCurrentState and shows a warning. Two toggles switch
 * the new and confirm boxes between masked and plain text.
 */
package com.solverel.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.PwdUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码页面
 */

public class ModifyLoginPwdActivity extends BasemActivity {
    private Button ib;
    private LinearLayout ivBack;//返回
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    /**
     * Read once in onCreate; a null or empty value makes submit open the login screen instead of
     * validating.
     */
    private String uid;
    private String deviceId;
    private String phone;
    private TextView tvIndex;
    private TextView tvIndexs;//密码小星星。
    /**
     * Each flag tracks one toggle: isShowPwd for the new-password box and tvIndex, isShowPwds for
     * the confirm box and tvIndexs. Both start false, so the first tap reveals the text.
     */
    private boolean isShowPwd=false;
    private boolean isShowPwds=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_loginpwd);
        logo logoUtil=new logo(this);
        uid=logoUtil.Login_();
        deviceId=logoUtil.getDeviceId(this);
        phone=logoUtil.Login_phone();
        RelativeLayout showPwd=(RelativeLayout)findViewById(R.id.show_password);
        RelativeLayout showPwds=(RelativeLayout)findViewById(R.id.show_password_second);
        tvIndexs=(TextView)findViewById(R.id.pwd_txt_index_second);
        ib=(Button)findViewById(R.id.fragment_more_changepassword_one_ib);
        ivBack=(LinearLayout)findViewById(R.id.fragment_more_changepwdone_back);
        etOldPwd=(EditText)findViewById(R.id.fragmeng_more_changepassword_oldpwd);
        etNewPwd=(EditText)findViewById(R.id.fragment_more_changepassword_newpwd);
        etConfirmPwd=(EditText)findViewById(R.id.fragment_more_changepassword_confirmpwd);
        tvIndex=(TextView)findViewById(R.id.pwd_txt_index);
        ib.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        showPwd.setOnClickListener(clickListener);
        showPwds.setOnClickListener(clickListener);
        // The old-password box gets no watcher, so only the new and confirm boxes are filtered
        // while typing.
        etNewPwd.addTextChangedListener(watcher);
        etConfirmPwd.addTextChangedListener(watcher);
    }

    /**
     * 确保密码不为中文和特殊字符
     */
    TextWatcher watcher=new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            // One watcher serves both the new and the confirm field. s is whichever field changed,
            // and the rule is the same: only ASCII letters and digits are kept.
            try {
                // An emptied field has nothing to delete and the text stays unchanged.
                int i = PwdUtils.lastNotLetterDigit(s);
                if (i >= 0) {
                    s.delete(i, i + 1);
                    ToastHelper.showCenterToast("密码不能包含中文或特殊字符！");
                }
            }catch (Exception e){

            }
        }
    };

    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id=v.getId();
            // Checks stop at the first failure: old, new and confirm must be non-blank, new and
            // confirm must match after trimming, the trimmed new password needs eight or more
            // characters, and PwdUtils.isLetterDigit must accept the untrimmed text. For
            // "abc12345" against "abc12346" the mismatch toast shows; for "abc123" in both, the
            // length toast shows.
            if(id==R.id.fragment_more_changepassword_one_ib){
            	if (uid==null||uid.equals("")) {
            		// The login screen is started without finishing this one, so returning leads
            		// back here.
            		Intent intent=new Intent(ModifyLoginPwdActivity.this,LoginPwdActivity.class);
                    startActivity(intent);
				}else {
					if (etOldPwd.getText().toString().trim().equals("")) {
		                    ToastHelper.showCenterToast("请输入原登录密码");
		                } else if (etNewPwd.getText().toString().trim().equals("")) {
		                    ToastHelper.showCenterToast("请输入新密码");
		                } else if (etConfirmPwd.getText().toString().trim().equals("")) {
		                    ToastHelper.showCenterToast("请输入确认密码");
		                } else if (!etNewPwd.getText().toString().trim().equals(etConfirmPwd.getText().toString().trim())) {
		                    ToastHelper.showCenterToast("两次密码输入不一致");
		                } else if (etNewPwd.getText().toString().trim().length() < 8) {
		                    ToastHelper.showCenterToast("请输入8-16位字母和数字组合");
		                } else if (!PwdUtils.isLetterDigit(etNewPwd.getText().toString())) {
		                    ToastHelper.showCenterToast("您的密码过于简单，请输入8-16位字母和数字组合");
		                }else {
		                DataManipulation();}
				}
            }else if(id==R.id.fragment_more_changepwdone_back){
                finish();
            }else if(id==R.id.show_password){
            	// Each tap flips the flag, switches the box between plain
            	// (HideReturnsTransformationMethod) and masked (PasswordTransformationMethod)
            	// display, and swaps the icon; the old-password box has no toggle.
            	if (!isShowPwd) {
        			isShowPwd=true;
        			//显示密码
        			etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        			tvIndex.setBackgroundResource(R.drawable.display);
        		}else {
        			isShowPwd=false;
        			//隐藏密码
        			etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        			tvIndex.setBackgroundResource(R.drawable.hidden);
        		}
            }else if (id==R.id.show_password_second) {
            	if (!isShowPwds) {
        			isShowPwds=true;
        			//显示密码
        			etConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        			tvIndexs.setBackgroundResource(R.drawable.display);
        		}else {
        			isShowPwds=false;
        			//隐藏密码
        			etConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        			tvIndexs.setBackgroundResource(R.drawable.hidden);
        		}
			}
        }
    };

    /**
     * 向服务器请求数据
     *
     */
    private void DataManipulation( ) {

        // Box texts are read when the request is built, untrimmed. params and the map hold the
        // same six pairs, and the key is formatUrlMap over the map passed to encryData with
        // "alterPwd", so a pair added to one must be added to the other.
        AsyncHttpClient client = new AsyncHttpClient();

        //账户信息
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("oldPwd", etOldPwd.getText().toString());
        params.put("newPwd", etNewPwd.getText().toString());
        params.put("deviceId", deviceId);
        params.put("versions", "5.30");

        //构建签名
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("oldPwd", etOldPwd.getText().toString());
        map.put("newPwd", etNewPwd.getText().toString());
        map.put("deviceId", deviceId);
        map.put("versions", "5.30");
        params.put("key", EncryDataUtils.encryData(
                ExampleUtil.formatUrlMap(map, true, true), "alterPwd"));

        client.post("https://m.app.example/more/alterPwd/", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                super.onSuccess(statusCode, headers, response);

                try {
                    // Status is compared as a string; statuses other than the three handled are
                    // ignored, and a missing key throws JSONException, which is only printed.
                    if (response.get("status").toString().equals("1001")) {
                        ToastHelper.showCenterToast(response.get("data").toString());
                        // The server's "data" text has been shown; exitCurrentState runs before
                        // the login screen is started and AppManager is asked to finish other
                        // activities.
                        CustomDialogUtils.exitCurrentState(ModifyLoginPwdActivity.this);
                        Intent intent = new Intent(ModifyLoginPwdActivity.this, LoginPwdActivity.class);
                        startActivity(intent);
                        AppManager.getInstance().finishOtherActivity(MainActivity.class);//回退到首页
                    } else if (response.get("status").toString().equals("1002")) {
                        ToastHelper.showCenterToast(response.get("message").toString());
                    } else if(response.get("status").toString().equals("1003")){//异地登录
                        CustomDialogUtils.exitCurrentState(ModifyLoginPwdActivity.this);//退出登录状态
                        WarnDialogUtils.showRemoteLogin(is, response.get("message").toString());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // This overload takes the response body as a String; any failure routed here shows a
            // generic network toast regardless of status code.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("网络不给力，请重试。");
            }
        });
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


}
