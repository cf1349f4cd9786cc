/*
 * Starts a verification-code login by checking a phone number and asking the server whether it
 * belongs to a member. initView fills the field from the "phone" extra and wires the top bar; the
 * next button validates the input before DataManipulationNewUser posts it with a signed key.
 * Status 1001 opens VerifyRealActivity with the number, and status 1002 with a non-empty message
 * shows the isLogin dialog. Both routes to RegisteredActivity pass the trimmed number when it is
 * not empty and then close this screen.
 */
package com.solverel.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 验证码登录
 */
public class VerifyLoginActivity extends BasemActivity {

    private EditText mPhone;
    private Intent intent;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static VerifyLoginActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login);
        instance=this;
        // Kept so that initView can read the "phone" extra.
        intent = getIntent();
        initView();
    }

    private void initView(){
        TopBar topBar = (TopBar) findViewById(R.id.verigfy_login_top_bar);
        Button mNextBtn = (Button) findViewById(R.id.verify_login_myorder_next);
        mPhone = (EditText) findViewById(R.id.verify_login_myorder_etphone);
        // Caps input at 11 characters, matching the exact-length test in the click handler.
        mPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        String phone = intent.getStringExtra("phone");
        // "".equals(null) is false, so a null extra passes the first test and is stopped by the
        // null check.
        if (!"".equals(phone) && phone != null) {
            mPhone.setText(phone);
        }
        mNextBtn.setOnClickListener(clickListener);
        topBar.setTitle("验证码登录");
        topBar.setRightText("注册");
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {
                // The trimmed number is passed only when non-empty; finish removes this screen so
                // Back does not return to it.
                Intent intent = new Intent(VerifyLoginActivity.this,RegisteredActivity.class);
                if(!"".equals(mPhone.getText().toString().trim())){
                    intent.putExtra("phone",mPhone.getText().toString().trim());
                }
                startActivity(intent);
                finish();
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.verify_login_myorder_next:
					// The first test uses raw text, so input of only spaces gets past it; trimmed
					// to length 0, it then fails the 11-character test and shows the wrong-number
					// toast.
					if (!"".equals(mPhone.getText().toString())){
						if (mPhone.getText().toString().trim().length()==11){
							// logo.isMobileNO runs only after the length test has passed.
							if (logo.isMobileNO(mPhone.getText().toString().trim())){
								DataManipulationNewUser(mPhone.getText().toString().trim());
							}else{
								ToastHelper.showCenterToast("请输入正确的手机号");
							}
						}else{
							ToastHelper.showCenterToast("请输入正确的手机号");
						}
						
					}else{
						ToastHelper.showCenterToast("请输入手机号");
					}
					break;

		}

	}
};
	/**
	 * Puts the same two fields into the form params and into a map; the map is formatted and
	 * encrypted with the "member" tag and sent as "key", so both sets must stay the same.
	 */
	private void DataManipulationNewUser(final String userPhone) {
			AsyncHttpClient client = new AsyncHttpClient();
			Map<String, String> map = new HashMap<String, String>();
			map.put("versions", "5.30");
			map.put("phone", userPhone);
			RequestParams params = new RequestParams();
			params.put("phone", userPhone);
			params.put("versions", "5.30");
			String formatUrlMap = ExampleUtil.formatUrlMap(map, true, true);
			String encryData = EncryDataUtils.encryData(formatUrlMap,"member");
			params.put("key", encryData);

            String url = "https://m.api-host.example/UserApi/member";
			client.post(url,params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// Status 1001 opens the real verification screen with the number; this
						// screen is not finished, so Back returns here.
						if (response.get("status").toString().equals("1001")) {
							Intent intents = new Intent(VerifyLoginActivity.this,VerifyRealActivity.class);
							intents.putExtra("phone", userPhone);
							startActivity(intents);
						} else if(response.get("status").toString().equals("1002")){
                            // An empty message produces no dialog, so the user sees no response.
                            if(!ExampleUtil.isEmpty(response.get("message").toString())){
							    isLogin(response.get("message").toString());
                            }
						}
					} catch (JSONException e) {
						// A response without "status" or "message" is only logged, with no
						// feedback to the user.
						e.printStackTrace();					
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
									  Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					ToastHelper.showCenterToast("网络不给力，请重试。");
				}
			});
	}
/**
 * Shows a custom dialog with the server message. OK opens registration with the trimmed number
 * when present, cancels the dialog and finishes this screen; Cancel only dismisses the dialog.
 */
public void isLogin(String message){
    final Dialog dialog = new Dialog(this, R.style.MyDialog);
    View view = View.inflate(this, R.layout.custom_dialog, null);
    TextView tvTips = (TextView) view.findViewById(R.id.info_to_customer);
    tvTips.setText(message);
    Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
    Button button2 =  (Button) view.findViewById(R.id.dialog_button_cancel);
    button1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(VerifyLoginActivity.this,RegisteredActivity.class);
            if(!"".equals(mPhone.getText().toString().trim())){
                intent.putExtra("phone",mPhone.getText().toString().trim());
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

        }
    });
    dialog.setContentView(view);
    dialog.show();
}
}
