/*
 * Shows the logged-in user's bound bank card and routes the one action button to login, to card
 * binding, or to a check of whether the card may be unbound. Each onResume posts a card-info
 * request. A 1001 reply is parsed into BankInfo and handed through mMyCardHandler, which fills the
 * card row, sets hasBankInfo and relabels the button. A 1002 reply opens BindCardActivity and
 * closes this screen. The button's click reads uid and hasBankInfo, so what it does depends on
 * whether the card request has already succeeded.
 */
package com.solverel.activity.cash;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.entity.BankInfo;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ImageShow;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多银行卡Activity类
 *
 */

public class MoreMyCardActivity extends BasemActivity {
    private LinearLayout lvBody;// 内容布局
    private BankInfo mBankInfo;// 银行卡实体类
    private TextView bankCard, bankName;// 银行卡号，银行名称
    /**
     * Starts false and is set only by mMyCardHandler, so until the card request succeeds the
     * button opens binding rather than the unbind check.
     */
    private boolean hasBankInfo = false;
    /**
     * uid and phone are read once in onCreate and sent with both requests; isbindInfo keeps the
     * last 1002 message from the unbind check.
     */
    private String uid, phone, isbindInfo;// 用户id，手机号，解绑提示信息
    private ProgressDialog dialog;// 加载提示
    private ImageView bankLogo;// 银行logo
    private Button btnConfirm;// 绑定or解绑
    ImageShow imageShow;
    /**
     * Options for the bank logo: the bundled bank icon shows while loading and when the URI is
     * empty, and the image is cached in memory and on disk so a reopened screen can reuse it.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)// 参数设置
            .showImageForEmptyUri(R.drawable.bankicon_image)// 图片Uri为空
            .showImageOnLoading(R.drawable.bankicon_image)// 默认加载图片
            .cacheInMemory(true)// 内存缓存
            .cacheOnDisc(true)// 硬盘缓存
            .build();// 建立

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_mycard);//设置布局文件
        imageShow=new ImageShow();
        logo bglogo = new logo(this);
        uid = bglogo.Login_();
        phone = bglogo.Login_phone();
        // 加载动画
        dialog = ProgressDialog.show(MoreMyCardActivity.this, "", "正在加载...");
        LinearLayout ivBack = (LinearLayout) findViewById(R.id.fragment_more_mycard_back);
        lvBody = (LinearLayout) findViewById(R.id.more_mycard_lv_item_ll);
        bankCard = (TextView) findViewById(R.id.more_mycard_card_number);
        bankName = (TextView) findViewById(R.id.more_mycard_lv_item_name);
        bankLogo = (ImageView) findViewById(R.id.more_mycard_lv_item_logo);
        btnConfirm = (Button) findViewById(R.id.fragment_moer_mycard_btnadd);
        ivBack.setOnClickListener(clickListener);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three branches: with no uid the login screen opens; with a known card the server
                // is asked whether unbinding is allowed; otherwise the binding screen opens with
                // the "destroy" extra.
                if (v.getId() == R.id.fragment_moer_mycard_btnadd) {// 解绑or绑卡
                    if (ExampleUtil.isEmpty(uid)) {
                        Intent intent = new Intent(MoreMyCardActivity.this, LoginPwdActivity.class);
                        startActivity(intent);
                    } else {// 账户已登录
                        if (hasBankInfo) {// 已绑卡
                            try {
                                // Any exception while building or posting the request is caught
                                // and printed, so a click never crashes the screen.
                                DataManipulationReceiver();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {// 未绑卡
                            Intent newIntent = new Intent(MoreMyCardActivity.this, BindCardActivity.class);
                            newIntent.putExtra("destroy", "destroy");
                            startActivity(newIntent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 是否能解绑接口
     */
    private void DataManipulationReceiver() {
        // The same three values go into the form parameters and into stringMap; the map is
        // formatted by formatUrlMap and encrypted with the tag "IsRelieveBank" into the "key"
        // parameter, so a field added to one must be added to the other.
        AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象
        RequestParams params = new RequestParams();
        params.put("uid", uid);// 用户id
        params.put("phone", phone);// 手机号
        params.put("versions", "5.30");// app版本号
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("uid", uid);
        stringMap.put("phone", phone);
        stringMap.put("versions", "5.30");
        String key = ExampleUtil.formatUrlMap(stringMap, true, true);
        params.put("key", EncryDataUtils.encryData(key, "IsRelieveBank"));
        client.post("https://m.service.example/CustomerAPI/IsRelieveBank", params, new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // On 1001 the unbind screen opens; data "1" gives flowType 2, data "2" gives
                    // flowType 3, and any other data starts it with no flowType extra.
                    if (response.get("status").toString().equals("1001")) {// 返回是否能解绑银行卡信息
                        Intent intent = new Intent(MoreMyCardActivity.this, MoreCardUnbundActvity.class);
                        if ("1".equals(response.get("data").toString())) {
                            intent.putExtra("flowType", 2);
                        } else if ("2".equals(response.get("data").toString())) {
                            intent.putExtra("flowType", 3);
                        }
                        startActivity(intent);
                    } else if (response.get("status").toString().equals("1002")) {// 获取失败
                        isbindInfo = response.getString("message");
                        if (!ExampleUtil.isEmpty(isbindInfo)) {
                            ToastUtils.showTips(MoreMyCardActivity.this, isbindInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("网络不给力，请重试。");

                dialog.dismiss();
            }
        });
    }

    /**
     * Handles only the back layout; the confirm button has its own listener set in onCreate.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fragment_more_mycard_back) {
                finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取银行卡信息接口
     */
    private void DataManipulationCardDoorUp() {
        // Builds the card-info request like the unbind check, adding reqIndentfy "android" to both
        // the parameters and the signed map, with "newbank_info" as the encryption tag.
        AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("uid", uid);
        stringMap.put("phone", phone);
        stringMap.put("reqIndentfy", "android");
        stringMap.put("versions", "5.30");
        String key = ExampleUtil.formatUrlMap(stringMap, true, true);
        RequestParams params = new RequestParams();
        params.put("uid", uid);// 用户id
        params.put("phone", phone);// 手机号
        params.put("reqIndentfy", "android");
        params.put("versions", "5.30");// app版本号
        params.put("key", EncryDataUtils.encryData(key, "newbank_info"));
        client.post("https://m.service.example/Main/newbank_info", params, new JsonHttpResponseHandler() {// 银行卡管理接口(新)
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so the loading dialog is dismissed and
                // the button re-enabled however the request ends.
                dialog.dismiss();
                btnConfirm.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if ("1001".equals(response.get("status").toString())) {// 返回银行卡信息
                        // The "data" field is parsed by fastjson into BankInfo; a null result
                        // posts nothing and leaves the row as laid out.
                        mBankInfo = JSON.parseObject(response.get("data").toString(), BankInfo.class);
                        if (mBankInfo != null) {
                            // The result is passed as a message with what 0; the handler was
                            // created on the thread that built the activity, so the view updates
                            // in handleMessage run on that thread.
                            Message msg = mMyCardHandler.obtainMessage();
                            msg.obj = mBankInfo;
                            msg.what = 0;
                            mMyCardHandler.sendMessage(msg);
                        }
                    } else if ("1002".equals(response.get("status").toString())) {// 没有绑银行卡
                        // 1002 means no card is bound: this screen is replaced by the binding
                        // screen and finished so it is not left behind in the back stack.
                        Intent newIntent = new Intent(MoreMyCardActivity.this, BindCardActivity.class);
                        newIntent.putExtra("destroy", "destroy");
                        startActivity(newIntent);
                        MoreMyCardActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("网络不给力，请重试。");

                dialog.dismiss();
            }
        });
    }

    /**
     * 显示银行卡信息
     */
    @SuppressLint("HandlerLeak")
    private Handler mMyCardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled; other messages are ignored.
            switch (msg.what) {
                case 0:// 获取银行卡信息成功
                    mBankInfo = (BankInfo) msg.obj;
                    if (mBankInfo != null) {
                        // From here on clicks go to the unbind check. Each of logo, name and
                        // number is updated only when its value is non-empty, otherwise the
                        // layout's default stays.
                        hasBankInfo = true;
                        lvBody.setVisibility(View.VISIBLE);
                        if (!ExampleUtil.isEmpty(mBankInfo.getLitpic())) {
                            imageShow.displayImage(MoreMyCardActivity.this, mBankInfo.getLitpic(), bankLogo, options, true);
                        }
                        if (!ExampleUtil.isEmpty(mBankInfo.getTitle())) {
                            bankName.setText(mBankInfo.getTitle());
                        }
                        if (!ExampleUtil.isEmpty(mBankInfo.getCard())) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(mBankInfo.getCard());
                            // Keeps the last four characters; for a card "6222020200001234" the
                            // text becomes "**** **** **** 1234".
                            CharSequence charSequence = sb.subSequence(sb.length() - 4, sb.length());
                            bankCard.setText("**** **** **** " + charSequence);

                        }
                        btnConfirm.setEnabled(true);
                        // The label switches to unbinding, matching the hasBankInfo branch in the
                        // click handler.
                        btnConfirm.setText("解除绑定");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(MoreMyCardActivity.this);
        // Requested on every resume, so returning from the binding or unbind screens reloads the
        // card and resets the dialog-driven state.
        DataManipulationCardDoorUp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MoreMyCardActivity.this);
    }
}
