/*
 * Shows the details and progress of one gold-save order and lets the user delete it. onCreate
 * reads the phone number from the login helper, binds the views, then reads "saveid" from the
 * launching intent and posts the details request. A "1001" response is parsed into SaveGoldDetails
 * and sent to mhandler as message 1, which fills the text fields and colours four progress steps
 * from status_customer, status_goldshop and status_document. The delete button sends the order
 * number currently shown in userIdNum, so it relies on the details having been rendered first.
 * Other statuses show the server message in a toast, and a network failure shows a retry toast.
 */
package com.solverel.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.entity.SaveGoldDetails;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.DataUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存金详情页面
 */
public class MySaveGoldOrderDetailActivity extends Activity {

    private TextView customer;//客户确认
    private TextView shop;//金店审核
    private TextView document;//资料审核
    private TextView settle;//成功结算
    private TextView info1;//客户确认
    private TextView info2;//金店审核
    private TextView info3;//资料审核
    private TextView info4;//成功结算
    private TextView errorRoval;//拒绝原因

    private TextView userIdNum;//存金订单号
    private TextView saveGoldtime;//存金时间
    private TextView saveGoldSize;//存金克数
    private TextView saveGoldprice;//存金大盘价
    private TextView shopName;//存金门店名称
    private TextView shopAddress;//门店地址
    private TextView shoPhone;//门店电话
    private TextView userName;//存金人姓名
    private TextView userPhone;//存金人电话
    private TextView saveDate ;//存金产品

    private Button saveBtn;//删除按钮
    private TextView saveFrom;//存金来源
    private String saveId;
    private String phone;
    private Intent intent;
    private RelativeLayout btnContainer;
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DecimalFormat df = new DecimalFormat("#0.00");//大盘价保留两位小数
                SaveGoldDetails saveDetail = (SaveGoldDetails) msg.obj;
                userIdNum.setText(saveDetail.getUuid());//存金订单号
                // time_schedule is in seconds; appending "000" turns it into milliseconds before
                // formatting, e.g. "1500000000" becomes 1500000000000.
                saveGoldtime.setText(DataUtils.getCurrentDateYymmddhhmmss(Long.parseLong(saveDetail.getTime_schedule() + "000")));//存金时间
                // dapan_price is parsed as a double and shown with two decimals, e.g. "271.5"
                // becomes "271.50元/克".
                saveGoldprice.setText(df.format(Double.valueOf(saveDetail.getDapan_price())) + "元/克");//存金大盘价
                // Strips only a literal ".000", e.g. "10.000" becomes "10" while "10.500" stays
                // unchanged.
                saveGoldSize.setText(saveDetail.getKe().replace(".000", ""));//存金数量
                shopName.setText(saveDetail.getShopName());//门店名称
                shopAddress.setText(saveDetail.getAddress());//门店地址
                shoPhone.setText(saveDetail.getTel());//门店电话
                userName.setText(saveDetail.getName());//存金人姓名
                userPhone.setText(saveDetail.getPhone());//存金人电话
                saveDate.setText(saveDetail.getProductname());//存金产品
                saveFrom.setText(saveDetail.getSource_from());//存金来源
                // Each status is compared as a string, and only "2" and "0" change the styling.
                // The stages are checked in order, and each later "2" resets the earlier steps'
                // backgrounds, so the highlight colour stays on the furthest completed step.
                if(saveDetail.getStatus_customer().equals("2")){
                    info1.setTextColor(Color.parseColor("#61b06e"));
                    customer.setBackgroundColor(Color.parseColor("#FF5D38"));
                }else if(saveDetail.getStatus_customer().equals("0")){
                    info1.setTextColor(Color.parseColor("#999999"));
                    customer.setBackgroundColor(Color.parseColor("#FFFCFA"));
                    btnContainer.setVisibility(View.VISIBLE);
                    errorRoval.setVisibility(View.VISIBLE);
                    errorRoval.setText("拒绝原因："+saveDetail.getComments_approval());
                }
                if(saveDetail.getStatus_goldshop().equals("2")){
                    info2.setTextColor(Color.parseColor("#61b06e"));
                    shop.setBackgroundColor(Color.parseColor("#FF5D38"));
                    customer.setBackgroundColor(Color.parseColor("#FFFCFA"));
                }else if(saveDetail.getStatus_goldshop().equals("0")){
                    info2.setTextColor(Color.parseColor("#999999"));
                    shop.setBackgroundColor(Color.parseColor("#FFFCFA"));
                }
                // Document status "2" also turns the settle step green and highlights it, so
                // settlement shows as reached together with document review.
                if(saveDetail.getStatus_document().equals("2")){
                    info3.setTextColor(Color.parseColor("#61b06e"));
                    info4.setTextColor(Color.parseColor("#61b06e"));
                    document.setBackgroundColor(Color.parseColor("#FFFCFA"));
                    settle.setBackgroundColor(Color.parseColor("#FF5D38"));
                    shop.setBackgroundColor(Color.parseColor("#FFFCFA"));
                    customer.setBackgroundColor(Color.parseColor("#FFFCFA"));
                }else if(saveDetail.getStatus_document().equals("0")){
                    info3.setTextColor(Color.parseColor("#999999"));
                    info4.setTextColor(Color.parseColor("#999999"));
                    document.setBackgroundColor(Color.parseColor("#FFFCFA"));
                    settle.setBackgroundColor(Color.parseColor("#FFFCFA"));
                }
            }
        }
    };
    /**
     * One listener serves both the back layout and the delete button and dispatches on the view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.activity_my_resa_order_back) {
                finish();
            } else if (i == R.id.save_gold_confirm) {
                DataManipulationCollection();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysavegold_orderdetail);
        intent = getIntent();
        logo loginHelper = new logo(this);
        phone = loginHelper.Login_phone();
        initView();
        initData();
    }

    private void initData() {
        // Must be read before the request below, which sends it as gold_save_id.
        saveId = intent.getStringExtra("saveid");
        DataManipulationReceiver();
    }

    private void initView() {
        customer = (TextView) findViewById(R.id.schedule_order_customer);
        shop = (TextView) findViewById(R.id.schedule_order_shop);
        document = (TextView) findViewById(R.id.schedule_order_document);
        settle = (TextView) findViewById(R.id.schedule_order_settle);
        info1 = (TextView) findViewById(R.id.save_user_cal);
        info2 = (TextView) findViewById(R.id.save_goldshop_iv);
        info3 = (TextView) findViewById(R.id.save_personal_jia);
        info4 = (TextView) findViewById(R.id.save_gold_succes);
        errorRoval = (TextView)findViewById(R.id.save_gold_comments_approval);
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.activity_my_resa_order_back);
        userIdNum = (TextView) findViewById(R.id.save_gold_details_ordernum);
        saveGoldtime = (TextView) findViewById(R.id.save_gold_details_time);
        saveGoldprice = (TextView) findViewById(R.id.save_gold_details_price);
        saveGoldSize = (TextView) findViewById(R.id.save_gold_details_size);
        shopName = (TextView) findViewById(R.id.save_gold_shop_names);
        shopAddress = (TextView) findViewById(R.id.save_gold_details_addresss);
        shoPhone = (TextView) findViewById(R.id.save_gold_details_tel);
        userName = (TextView) findViewById(R.id.save_gold_details_name);
        userPhone = (TextView) findViewById(R.id.save_gold_details_phone);
        saveDate = (TextView) findViewById(R.id.activity_de_save_gold_date);
        saveFrom = (TextView) findViewById(R.id.de_save_schdule_gold_source);
        btnContainer = (RelativeLayout)findViewById(R.id.id_save_gold_container);
        saveBtn = (Button) findViewById(R.id.save_gold_confirm);
        mLayout.setOnClickListener(clickListener);
        saveBtn.setOnClickListener(clickListener);
    }

    private void DataManipulationReceiver() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("gold_save_id", saveId);
        params.put("phone", phone);
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<String, String>();
        map.put("gold_save_id", saveId);
        map.put("phone", phone);
        map.put("versions", "5.30");
        // Same key scheme as the list screen: the encrypted key covers exactly the three plain
        // parameters, with the endpoint name as the second argument.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "gold_save_details"));
        client.post("https://m.goldsave.example/More/gold_save_details", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // On "1001" the parsed object goes to mhandler instead of being applied here;
                    // any other status shows the server's message as a centred toast.
                    if (response.get("status").toString().equals("1001")) {
                        SaveGoldDetails sgold = JSON.parseObject(response.get("data").toString(), SaveGoldDetails.class);
                        Message msg = mhandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = sgold;
                        mhandler.sendMessage(msg);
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
                // Any HTTP or network failure shows the same generic retry toast, and the fields
                // keep whatever they showed before.
                ToastHelper.showCenterToast("网络不给力，请重试。");
            }
        });
    }


    /**
     * 删除存金订单
     */
    private void DataManipulationCollection() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The id comes from the displayed order-number text, not from saveId, so it matches
        // whatever the last details response rendered.
        params.put("goldSaveId", userIdNum.getText().toString().trim());
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<String, String>();
        map.put("goldSaveId", userIdNum.getText().toString().trim());
        map.put("versions", "5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "remove_gold_save"));
        client.post("https://m.goldsave.example/more/remove_gold_save/", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Status "1001" passes the data field to showTips_for_back; "1002" shows the
                    // message and restores the button's label and enabled state; any other status
                    // does nothing.
                    if (response.get("status").toString().equals("1001")) {
                        ToastUtils.showTips_for_back(MySaveGoldOrderDetailActivity.this, response.get("data").toString());
                    } else if (response.get("status").toString().equals("1002")) {
                        ToastUtils.showTips(MySaveGoldOrderDetailActivity.this, response.get("message").toString());
                        saveBtn.setText("删除");
                        saveBtn.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
