/*
 * Sends the logged-in user's remark to the feedback service. A tap on submit trims the text and
 * rejects an empty one; otherwise it posts uid, phone, content and versions together with a key
 * computed from those same values. The button stays disabled while the request runs, and the
 * screen closes only on status "1001".
 */
package com.solverel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 意见反馈: the logged-in user writes a remark and sends it to the service.
 */
public class FeedBackActivity extends BasemActivity {
    private EditText etContent;
    private Button btnSubmit;
    private String uid;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        logo l = new logo(this);
        // uid and phone come from the stored login and are read once here, so both are fixed for
        // the life of the screen.
        uid = l.Login_();
        phone = l.Login_phone();
        etContent = (EditText) findViewById(R.id.feedback_content);
        btnSubmit = (Button) findViewById(R.id.feedback_submit);
        TopBar topBar = (TopBar) findViewById(R.id.feedback_top_bar);
        // There is no right button, which is why onRightClickListener does nothing.
        topBar.setRightVisible(false);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                // The text is trimmed first, so input made only of whitespace counts as empty and
                // is never sent.
                if (ExampleUtil.isEmpty(content)) {
                    ToastHelper.showCenterToast("请输入您的意见或建议");
                } else {
                    DataManipulationFeedBack(content);
                }
            }
        });
    }

    private void DataManipulationFeedBack(String content) {
        // Disabling the button blocks a second submission while one is in flight; onFinish turns
        // it back on.
        btnSubmit.setEnabled(false);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("content", content);
        params.put("versions", "5.30");
        // The map repeats the four posted values because the key is computed from it. A field
        // added to params alone would be left out of the key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("content", content);
        map.put("versions", "5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "FeedBack"));
        client.post("https://m.service.example/More/FeedBack", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The status is compared as a string, so both a numeric and a text "1001" in
                    // the JSON match.
                    if ("1001".equals(response.get("status").toString())) {
                        ToastHelper.showCenterToast("提交成功，感谢您的反馈");
                        finish();
                    } else {
                        ToastHelper.showCenterToast(response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("网络不给力，请重试。");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                btnSubmit.setEnabled(true);
            }
        });
    }
}
