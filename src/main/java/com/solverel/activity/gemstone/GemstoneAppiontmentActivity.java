/*
 * Shows one gemstone item passed in through the launching Intent, lets the user choose a pickup
 * store, and posts a paid booking for that item. onCreate binds the views, fills them from the
 * Intent's entry and the stored login, and wires one shared click listener. Each onResume reloads
 * the account record into userInfos, and the submit check reads its balance and payment-password
 * status from there. The chosen store comes back through onActivityResult into storeId and
 * storeName. The password typed into the keypad dialog is then sent with a key derived from the
 * request fields.
 */
package com.solverel.activity.gemstone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.GemstoneEntry;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.UserInfoUtil;
import com.solverel.utility.logo;
import com.solverel.view.PayPwdInputDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GemstoneAppiontmentActivity extends BasemActivity {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private LinearLayout btnBack;
    private ImageView proIcon;
    private TextView proNick,proGuige,proShop,proMoney;
    private TextView userName,userPhone,appiontMoney,preCharge,balance;
    private TextView btnSubmit;
    private String loginName,phone,deviceId,storeId,storeName;

    private GemstoneEntry entry;
    private Dialog dialog;
    private logo loginInfo;
    private UserPrivate userInfos;
    private String page;

    {
        // This instance initializer runs before onCreate, so options is ready when initData calls
        // displayImage; RGB_565 uses two bytes per pixel, memory caching is off, and an empty URI
        // shows the default drawable.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.genstone_defought)
                .cacheInMemory(false).build();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gemstone_appiontment);

        // initView must run first because initData and setListener dereference the view fields it
        // assigns.
        initView();
        initData();
        setListener();
    }


    private void initView() {
        btnBack = (LinearLayout) findViewById(R.id.btn_gemstone_appiont_back);

        proIcon = (ImageView)findViewById(R.id.emerald_url_pic_listss);
        proNick = (TextView)findViewById(R.id.emerald_product_name);
        proGuige = (TextView)findViewById(R.id.emerald_comments);
        proMoney = (TextView)findViewById(R.id.emerald_money_value);

        proShop = (TextView)findViewById(R.id.gemstone_shop);
        userName = (TextView)findViewById(R.id.gemstone_product_nomey);
        userPhone = (TextView)findViewById(R.id.pro_user_tel);
        appiontMoney = (TextView)findViewById(R.id.gemstone_constacts_pay);
        preCharge = (TextView)findViewById(R.id.gemstone_constacts_recharge);
        btnSubmit = (TextView)findViewById(R.id.btn_appiont_submit);
        balance = (TextView)findViewById(R.id.gemstone_constacts_balance);

    }

    private void initData() {
        loginInfo = new logo(this);
        deviceId = loginInfo.getDeviceId(this);
        phone = loginInfo.Login_phone();
        loginName = loginInfo.Login_userName();

        Intent intent = getIntent();
        // The launching Intent must carry a GemstoneEntry under "module", since entry is
        // dereferenced below without a null check.
        entry = (GemstoneEntry) intent.getSerializableExtra("module");
        page = intent.getStringExtra("tab");
        // storeId starts empty, and storeName is not written to proShop here, so proShop keeps its
        // layout text until a store is picked from GemsStoreActivity.
        storeId = "";
        storeName = entry.getGold_shop_array().cname;
        proNick.setText(entry.getEmerald_name());
        proGuige.setText(entry.getEmerald_desc());
        proMoney.setText(entry.getEmerald_money_desc());
        userPhone.setText(phone);

        imageLoader.displayImage(entry.getEmerald_url_pic_list(), proIcon, options);
        appiontMoney.setText("￥ "+entry.getEmerald_money_book());
    }

    /**
     * This runs after onCreate and again on each return, for example from the store picker or the
     * recharge screen, so the name and balance are refreshed; until the account request answers,
     * userInfos may be null and submit does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loginName = loginInfo.Login_userName();
        userName.setText(loginName);

        DataManipulationCollection();
    }

    private void setListener() {

        MyClickListener clickListener = new MyClickListener();

        btnBack.setOnClickListener(clickListener);

        btnSubmit.setOnClickListener(clickListener);
        proShop.setOnClickListener(clickListener);
        preCharge.setOnClickListener(clickListener);
    }

    /**
     * A single listener serves the back button, store label, submit button and recharge link, and
     * dispatches on the clicked view's id.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_gemstone_appiont_back:
                    finish();
                    break;

                case R.id.gemstone_shop://提货店铺
                    Intent intents = new Intent();
                    intents.putExtra("store_id",storeId);
                    intents.setClass(GemstoneAppiontmentActivity.this, GemsStoreActivity.class);
                    // Request code 200 is never checked in onActivityResult; only the result code
                    // decides whether a store was chosen.
                    startActivityForResult(intents,200);
                    break;

                case R.id.btn_appiont_submit:
                    // While proShop still shows the R.string.gemston_store placeholder, no store
                    // has been picked, so a tip asks for one and nothing is sent.
                    if (getResources().getString(R.string.gemston_store).equals(proShop.getText().toString())){
                        ToastUtils.showTips(is,"请选择提货店铺！");
                    }else {
                        if (userInfos!=null) {
                            // When strcompareTo2 accepts the balance against the booking amount, a
                            // user with a payment password gets the keypad and one without gets
                            // the password-setup warning; otherwise jumpTo offers a recharge.
                            if (ArithmeticUtil.strcompareTo2(userInfos.getMoney(), entry.getEmerald_money_book())) {
                                if (userInfos.getPayPwdStatus()){
                                    showDefineDialog();
                                }else {
                                    WarnDialogUtils.showTipsForPwd(GemstoneAppiontmentActivity.this);
                                }
                            } else {
                                jumpTo("账户余额不足，请充值");
                            }
                        }
                    }
                    break;

                case R.id.gemstone_constacts_recharge:
                    // Opens recharge; the new balance is shown after returning, because onResume
                    // reloads the account.
                    UserInfoUtil.toCharge(is,"1","1",false);
                    break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 500 carries a selection, and data is then read without a null check;
        // any other result, such as a back press, keeps the previous store.
        if (resultCode==500){
           storeId = data.getStringExtra("storeid");
            storeName = data.getStringExtra("storename");
            storeNameFor();
        }
    }

    /**
     * 定制软键盘
     */
    private void showDefineDialog() {
        // The progress dialog is saved in the dialog field so that the request's onFinish can
        // close it.
        PayPwdInputDialog payPwdInputDialog = new PayPwdInputDialog(this);
        payPwdInputDialog.showInputDialog();
        payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
            @Override
            public void onInPutFinish(String curpwd) {
                dialog = ProgressDialog.show(GemstoneAppiontmentActivity.this, "", "正在加载...");
                DataManipulationUp(curpwd);
            }
        });
    }


    /**
     * The same nine fields are built twice: RequestParams become the POST body, and the Map is
     * formatted by ExampleUtil.formatUrlMap and passed to EncryDataUtils.encryData with the label
     * "ReserveOrPurchase" to produce key. Keep both lists identical, since key is derived only
     * from the map while the body carries the params.
     */
    protected void DataManipulationUp(String payPwd) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");
        params.put("deviceId", deviceId);
        params.put("pwd", payPwd);
        params.put("phone", phone);
        params.put("operationType", "0");
        params.put("emerald_id",entry.getEmerald_uuid());
        params.put("id_shop",storeId);
        params.put("tiType","1");
        params.put("money",entry.getEmerald_money_book());

        Map<String, String> map = new HashMap<String, String>();
        map.put("versions", "5.30");
        map.put("deviceId", deviceId);
        map.put("pwd", payPwd);
        map.put("phone", phone);
        map.put("operationType", "0");
        map.put("emerald_id",entry.getEmerald_uuid());
        map.put("id_shop",storeId);
        map.put("tiType","1");
        map.put("money",entry.getEmerald_money_book());
        String key = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, false, false), "ReserveOrPurchase");
        params.put("key", key);
        HttpHelper.getInstance(is).d("支付尾款参数",false);
        client.post("https://m.shop.example/Jewellery/ReserveOrPurchase", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Status "1001" opens SubscribeSuccessActivity with buy type "1", the tab and
                    // the booking amount, then finishes this screen. "1002" shows the server
                    // message in a centered toast. "1003" clears the login state and shows the
                    // remote-login dialog. Any other status, or an exception such as a missing
                    // "status" field, is swallowed without feedback.
                    if (response.get("status").toString().equals("1001")) {
                        //支付成功
                        final Intent intent = new Intent(GemstoneAppiontmentActivity.this, SubscribeSuccessActivity.class);
                        intent.putExtra("buytype","1");
                        intent.putExtra("tab",page);
                        intent.putExtra("prePay",entry.getEmerald_money_book());
                        startActivity(intent);
                        GemstoneAppiontmentActivity.this.finish();

                    } else if (response.get("status").toString().equals("1002")) {
                       ToastHelper.showCenterToast(response.get("message").toString());
                    } else if (response.get("status").toString().equals("1003")) {
                        CustomDialogUtils.exitCurrentState(GemstoneAppiontmentActivity.this);
                        WarnDialogUtils.showRemoteLogin(is,response.get("message").toString());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            // onFinish follows both success and failure, so the progress dialog closes either way;
            // the null check covers a request started without the keypad.
            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Fetches the account for phone through CommonInterface. Only the success callback changes
     * state: it stores the record in userInfos and updates the balance and name labels. Failures
     * leave userInfos unchanged, so a null record keeps submit inactive.
     */
    private void DataManipulationCollection() {
        CommonInterface commonInterface = new CommonInterface(this);
        commonInterface.userNetInfo(phone);
        commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String status) {
            }

            @Override
            public void setUserInfoListener(UserPrivate userInfo) {
                userInfos = userInfo;
                if (userInfos != null){
                    balance.setText(userInfos.getMoney());
                    userName.setText(userInfos.getName());
                }
            }
        });
    }

    /**
     * Delegates to UserInfoUtil.manilationRecharge, passing the message that prompts the user to
     * recharge.
     */
    protected void jumpTo(String string){
        UserInfoUtil.manilationRecharge(this,string);
    }

    /**
     * A name that ExampleUtil.isEmpty rejects leaves the placeholder on proShop, so submit stays
     * blocked even though storeId may have changed.
     */
    private void storeNameFor() {
        if (!ExampleUtil.isEmpty(storeName)) {
            proShop.setText(storeName);
        }
    }

}
