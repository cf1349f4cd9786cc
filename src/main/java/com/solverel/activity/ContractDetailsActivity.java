/*
 * Shows the details of one paper contract, looked up by the name, ID card number and contract
 * number passed in as intent extras. onCreate binds the views, reads the extras and posts them to
 * the QueryPaperContract endpoint along with a signed "key" parameter. A "1001" status passes the
 * response's data string to mhandler. mhandler parses it and, based on its Type value, fills and
 * shows either the physical-contract layout or the shop-contract layout. Any other status shows
 * the server message and hides both layouts, and the progress dialog is dismissed in onFinish
 * however the request ends.
 */
package com.solverel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.entity.ContractDetails;
import com.solverel.entity.ShopContract;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ProgressBarUtils;
import com.solverel.utility.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractDetailsActivity extends BasemActivity {
    private LinearLayout btnBack;
    /**
     * The launching intent, stored in onCreate so that initData can read its extras.
     */
    private Intent intent;
    private TextView invesmnentName,
                    orderKe,
                    orderMoney,
                    creatTime,
                    investType,
                    tiDate,
                    tiKe,
                    feeTi,
                    benefitKe;

    /**
     * initData overwrites these empty defaults with getStringExtra, which yields null for any
     * extra the caller did not set. type holds the Type value of the last parsed response.
     */
    private String name = "",
    idCard = "",
    contractNo = "",
            type = "";
//    -----宝石类
    private LinearLayout physiContainer,gemsContract;
    /**
     * These views and those on the next line are filled only in the shop-contract branch of
     * handleMessage. The TextViews declared above are used only by the physical-contract branch.
     */
    private TextView tvTitle,tvProName,tvProNum,contractNum,contractMoney;
    private TextView gemsSignStore,gemsSignDate,gemsReturnDay,gemsPickWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_details);
        intent = getIntent();
        // initView must run before initData, because the request that initData starts writes to
        // these views from its callbacks. initData also needs intent to be assigned first.
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        MyClickListener myclick = new MyClickListener();
        btnBack.setOnClickListener(myclick);
    }

    /**
     * This listener is registered only on btnBack, so it finishes without checking which view was
     * clicked.
     */
    class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            finish();
        }
    }
    /**
     * 初始化View
     * */
    private void initView() {
         btnBack = findViewById(R.id.contract_detailsa_ctivity_back);
        invesmnentName = findViewById(R.id.contract_details_activity_inviestment);
        orderKe = findViewById(R.id.contract_details_activity_order_ke);
        orderMoney = findViewById(R.id.contract_details_activity_order_money);
        creatTime = findViewById(R.id.contract_details_activity_order_creattime);
        investType = findViewById(R.id.contract_details_activity_invest_type);
        tiDate = findViewById(R.id.contract_details_activity_ti_date);
        tiKe = findViewById(R.id.contract_details_activity_ti_ke);
        feeTi = findViewById(R.id.contract_details_activity_fee_ti);
        benefitKe = findViewById(R.id.contract_details_activity_benefit_ke);

        tvTitle = findViewById(R.id.fragment_solverel_bonus_use_construct);
        tvProName = findViewById(R.id.gemstone_pro_name);
        tvProNum = findViewById(R.id.gemstone_product_num);
        contractNum = findViewById(R.id.gemstone_contract_num);
        contractMoney = findViewById(R.id.gemstone_contract_money);
        physiContainer = findViewById(R.id.physic_contract_container);
        gemsContract = findViewById(R.id.gemstone_contract_container);
        gemsSignStore = findViewById(R.id.gemstone_product_signstore);
        gemsSignDate = findViewById(R.id.gemstone_product_signdays);
        gemsReturnDay = findViewById(R.id.gemstone_product_daylimits);
        gemsPickWay = findViewById(R.id.gemstone_product_sendway);

    }

    /**
     * 初始化view的数据
     * */
    private void initData() {
        // These extra names must match the ones ContractSearchActivity puts, including the
        // capitalised "contractNO".
        name = intent.getStringExtra("name");

        idCard = intent.getStringExtra("idCard");

        contractNo = intent.getStringExtra("contractNO");

        DataManipulation();
    }

    /**
     * 网络请求，获取合同详情
     * */
    private void DataManipulation() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("name",name);
        param.put("idCard",idCard);
        param.put("contractNo",contractNo);
        param.put("versions","5.30");

        // The map repeats every posted field so that the key is computed over the same values the
        // server receives. If a field is added to param but not here, or with a different value,
        // the key no longer covers what is posted.
        Map<String, String> map = new HashMap<>();
        map.put("name",name);
        map.put("idCard",idCard);
        map.put("contractNo",contractNo);
        map.put("versions","5.30");
        // formatUrlMap turns the map into one string, with both flags passed as true. encryData
        // derives the key from that string together with the endpoint name QueryPaperContract.
        param.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true),"QueryPaperContract"));

        client.post("https://api.shop.example/More/QueryPaperContract", param, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The status is compared as text, so it matches whether the server sends it as
                    // a number or a string. A missing status or message field throws
                    // JSONException, which is only printed, and the screen is left unchanged.
                    if("1001".equals(response.get("status").toString())) {
                        // obtainMessage returns a Message already targeted at mhandler. what=1 is
                        // the only code that handleMessage acts on.
                        Message msg = mhandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = response.get("data").toString();
                        mhandler.sendMessage(msg);
                    }else {
                        ToastUtils.showTips(ContractDetailsActivity.this,response.getString("message").toString());
                        physiContainer.setVisibility(View.GONE);
                        gemsContract.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showToast("网络不给力，请重试。");
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the progress dialog opened by
                // ContractSearchActivity before it launched this screen is closed either way.
                ProgressBarUtils.dismiss(ContractDetailsActivity.this);
            }
        });

    }

    /**
     * The handler is created with the no-argument constructor during field initialization, so it
     * is bound to the looper of the thread that constructs the activity, and handleMessage runs
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {

                String result = (String) msg.obj;
                // An empty data string is skipped and the views are left as they are.
                if (!ExampleUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // A missing Type or Contract key throws, and the catch below swallows it.
                        // "0" selects ContractDetails, and any other value is treated as a shop
                        // contract.
                        type = jsonObject.get("Type").toString();
                        if("0".equals(type)){
                            ContractDetails details = JSON.parseObject(jsonObject.get("Contract").toString(),ContractDetails.class);

                            // When parsing yields null, neither container's visibility is changed.
                            if(!(null == details)){
                                physiContainer.setVisibility(View.VISIBLE);
                                gemsContract.setVisibility(View.GONE);

                                invesmnentName.setText(details.getType());
                                orderKe.setText(details.getKe());
                                orderMoney.setText(details.getMoney());
                                creatTime.setText(details.getTime_from());
                                investType.setText(details.getDays_limit());
                                tiDate.setText(details.getTime_to());
                                tiKe.setText(details.getTotal());
                                feeTi.setText(details.getFee_ti());
                                benefitKe.setText(details.getInterest());
                            }
                        }else {
                            ShopContract shopDetails = JSON.parseObject(jsonObject.get("Contract").toString(),ShopContract.class);

                            if(!(null == shopDetails)){
                                physiContainer.setVisibility(View.GONE);
                                gemsContract.setVisibility(View.VISIBLE);
                                // The shared title view gets this heading only in the shop branch;
                                // the physical branch leaves its text untouched.
                                tvTitle.setText("实体店纸质合同详情");
                                tvProName.setText(shopDetails.getName());
                                tvProNum.setText(shopDetails.getCode());
                                contractNum.setText(shopDetails.getOrder_uuid());
                                contractMoney.setText(shopDetails.getMoney());

                                gemsSignStore.setText(shopDetails.getSignShop());
                                gemsSignDate.setText(shopDetails.getSignDate());
                                gemsReturnDay.setText(shopDetails.getDays());
                                gemsPickWay.setText(shopDetails.getTi_Desc());

                            }
                        }
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

}
