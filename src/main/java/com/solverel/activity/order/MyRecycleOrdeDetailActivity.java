/*
 * Shows one buy-back order and lets the user delete it. onCreate reads the login phone and the
 * "gold_hg_id" extra, binds the views and fetches the details. The detail response colours the two
 * status rows, fills the text fields and decides whether the delete button appears. Pressing
 * delete disables the button and posts a removal request with the same order id; the button is
 * re-enabled when that request finishes, whether it succeeded or failed. Resume and pause are
 * reported to the analytics agent.
 */
package com.solverel.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.entity.RecyCleOrderDetail;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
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
 * 我的回购订单详情
 */
public class MyRecycleOrdeDetailActivity extends BasemActivity {

    /**
     * orderId comes from the intent and is used by both the detail and the delete requests. phone
     * comes from logo and is sent only with the detail request.
     */
    private String orderId, phone;
    private TextView orderStatus;//状态
    private TextView orderIv;//箭头
    private TextView orderPls;
    private TextView orderWeight;//质量
    private TextView orderStoreName;//店铺名
    private TextView orderStoreTel;//店铺电话
    private TextView orderStoreAddress;//地址
    private TextView orderUserName;//用户名
    private TextView orderUserPhone;//用户电话
    private TextView orderNum;//订单号
    private TextView descript;
    private Button delete;//删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrecycle_ordedetail);

        logo l = new logo(MyRecycleOrdeDetailActivity.this);
        phone = l.Login_phone();

        orderNum = (TextView) findViewById(R.id.activity_my_recycle_order_ordernum);
        orderStatus = (TextView) findViewById(R.id.activity_my_recycle_order_status);
        orderWeight = (TextView) findViewById(R.id.activity_my_recycle_order_size);
        orderStoreName = (TextView) findViewById(R.id.rycycle_gold_order_detail_store_name);
        orderStoreTel = (TextView) findViewById(R.id.activity_my_recycle_order_shopTel);
        orderStoreAddress = (TextView) findViewById(R.id.activity_my_recycle_order_address);
        orderUserName = (TextView) findViewById(R.id.my_recycle_order_user_name);
        orderUserPhone = (TextView) findViewById(R.id.activity_my_recycle_order_phone);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.activity_my_recycle_order_back);
        orderPls = (TextView) findViewById(R.id.activity_my_recycle_order_pls);
        orderIv = (TextView) findViewById(R.id.activity_my_recycle_order_iv);
        descript = (TextView) findViewById(R.id.activity_my_recycle_order_descript);
        delete = (Button) findViewById(R.id.activity_my_recycle_order_delete);

        llBack.setOnClickListener(clickListener);

        // If the extra is missing, orderId stays null and is passed to both requests as it is.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("gold_hg_id");
        }
        DataManipulationReceiver();//详情
        /**
         * 删除
         */
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before the request stops repeated taps from sending several
                // deletions. onFinish in RemoveListDetail turns it back on.
                delete.setEnabled(false);
                RemoveListDetail();
            }
        });
    }

    /**
     * 删除详情
     */
    protected void RemoveListDetail() {
        // Posts goldHgId and versions, signed by encryData over the same two values and the name
        // "remove_gold_hg". The order id goes out as goldHgId here but as gold_hg_id in the detail
        // request.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("goldHgId", orderId);
        params.put("versions","5.30");
        Map<String,String> map = new HashMap<>();
        map.put("goldHgId",orderId);
        map.put("versions","5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"remove_gold_hg"));
        client.post("https://m.shop-api.example/More/remove_gold_hg", params,
                new JsonHttpResponseHandler() {
                    // Status "1001" passes the server's "data" text to
                    // ToastUtils.showTips_for_back. Status "1002" shows the server's "message" as
                    // a toast. Any other status shows nothing.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.get("status").toString().equals("1001")) {
                                ToastUtils.showTips_for_back(MyRecycleOrdeDetailActivity.this, response.get("data").toString());
                            }else if(response.get("status").toString().equals("1002")){
                                ToastHelper.showCenterToast(response.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        ToastHelper.showCenterToast("网络不给力，请重试。");
                    }

                    // onFinish runs after both success and failure, so the delete button cannot
                    // stay disabled after one attempt.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        delete.setEnabled(true);
                    }
                });
    }
    /**
     * 订单详情
     */
    private void DataManipulationReceiver() {
        // Posts the order id, phone and versions, with a key from encryData over those three
        // values and the name "gold_hg_details".
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("gold_hg_id", orderId);
        params.put("phone", phone);
        params.put("versions","5.30");
        Map<String,String> map = new HashMap<>();
        map.put("gold_hg_id",orderId);
        map.put("phone",phone);
        map.put("versions","5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"gold_hg_details"));
        client.post("https://m.shop-api.example/More/gold_hg_details", params,
                new JsonHttpResponseHandler() {
                    // Only status "1001" fills the screen. Other statuses show the server's
                    // "message" as a toast and leave the views as laid out.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.get("status").toString().equals("1001")) {

                                //有值，无值，需要转变成实体
                                RecyCleOrderDetail entry = JSON.parseObject(response.get("data").toString(), RecyCleOrderDetail.class);
                                // The order number field shows the order's uuid.
                                orderNum.setText(entry.getUuid());

                                // Shop status "0" greys the status text and "2" turns it orange.
                                // Any other value keeps the current colour.
                                if (entry.getStatus_goldshop().equals("0")){
                                    orderStatus.setTextColor(Color.parseColor("#9E9E9E"));
                                }else if (entry.getStatus_goldshop().equals("2")){
                                    orderStatus.setTextColor(Color.parseColor("#FF732D"));
                                }

                                // Customer status "2" uses the jiantou1 arrow with orange text,
                                // and "0" uses jiantou2 with grey text.
                                if (entry.getStatus_customer().equals("2")) {
                                    orderIv.setBackgroundResource(R.drawable.jiantou1);
                                    orderPls.setTextColor(Color.parseColor("#FF732D"));
                                } else if (entry.getStatus_customer().equals("0")) {
                                    orderIv.setBackgroundResource(R.drawable.jiantou2);
                                    orderPls.setTextColor(Color.parseColor("#9E9E9E"));
                                }
                                // A null or empty string hides the reason line. Any other value is
                                // shown after the "拒绝原因：" prefix.
                                if (entry.getComments_approval() != null && !"".equals(entry.getComments_approval())) {
                                    descript.setVisibility(View.VISIBLE);
                                    descript.setText("拒绝原因："+entry.getComments_approval());
                                }else{
                                    descript.setVisibility(View.GONE);
                                }
                                // This code only ever makes the delete button visible, and only
                                // when both statuses are "0". Otherwise the button keeps the
                                // visibility set in the layout.
                                if ("0".equals(entry.getStatus_customer()) && "0".equals(entry.getStatus_goldshop())){
                                    delete.setVisibility(View.VISIBLE);
                                }
                                // Only the literal ".000" is removed. So "5.000" shows as
                                // "换购克重：5克黄金", while "5.500" stays "5.500".
                                orderWeight.setText("换购克重："+entry.getKe().replace(".000", "") + "克黄金");
                                orderStoreName.setText("换购金店："+entry.getShopName());
                                orderStoreTel.setText(entry.getTel());
                                orderStoreAddress.setText(entry.getAddress());
                                orderUserName.setText("个人信息："+entry.getName());
                                // Shows the phone stored on the order, not the login phone that
                                // was sent with the request.
                                orderUserPhone.setText(entry.getPhone());
                            } else {
                                ToastHelper.showCenterToast(response.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        ToastHelper.showCenterToast("网络不给力，请重试。");
                    }

                });
    }

    /**
     * Handles only the back layout, which closes the screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_my_recycle_order_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes the activity here, and the event still goes on to the superclass.
        // All other keys get only the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so the analytics agent records each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
