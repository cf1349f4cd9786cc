/*
 * Shows the details of one pick-up order and lets the user confirm receipt of the goods. onCreate
 * reads the logged-in phone and the order id and type from the Intent into fields, and initView
 * binds the views, wires the buttons and starts the detail request. The detail request's callback
 * parses the JSON "data" into a ZOrderDetailBean and hands it to setInfo, which fills the views.
 * The confirm button sends a second signed request whose success recolours the last status step
 * and hides the bottom container.
 */
package com.solverel.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.GuigeListAdapter;
import com.solverel.entity.ZOrderDetailBean;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBarWhite;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提货单详情
 */
public class ZOrderPickActivity extends BasemActivity {
    private TopBarWhite topTitle;
    private TextView tvOrderNum, tvName, tvBuyTime,tvPickTime, tvShouName, tvShouCard,tvFeeSale,tvDapanPrice;
    private TextView tvBeizhu, orderState_02,orderState_03,tvOpenBankName;
    private LinearLayout llContainer, beizhuLay;
    private ImageView orderState_02_;
    private RecyclerView mRvGuigeList;
    private Button btnEnsureOrder;
    /**
     * Set once in onCreate and read by both requests; the order id and type come from the
     * "id_order" and "order_type" extras.
     */
    private String phone,idOrder,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there looks up
        // views in it.
        setContentView(R.layout.activity_zorder_pick);
        logo l = new logo(this);
        phone = l.Login_phone();
        // When an extra is missing, idOrder or type stays null and goes into the requests
        // unchanged.
        if (getIntent() != null) {
            Intent intent = getIntent();
            idOrder = intent.getStringExtra("id_order");
            type = intent.getStringExtra("order_type");
        }
        // Also starts the network load, so the screen first shows the layout's own text until the
        // response arrives.
        initView();
    }

    private void setInfo(ZOrderDetailBean orderDetailBean){
        // A null bean (for example when "data" parses to nothing) leaves every view as the layout
        // set it.
        if(orderDetailBean!=null){
            tvOrderNum.setText(orderDetailBean.getUuid());
            tvName.setText(orderDetailBean.getName());
            tvBuyTime.setText(orderDetailBean.getCreate_time());
            tvPickTime.setText(orderDetailBean.getIs_pick_time());
            tvShouName.setText(orderDetailBean.getUser_name());
            tvShouCard.setText(orderDetailBean.getBank_card());
            tvOpenBankName.setText(orderDetailBean.getBank_addr());
            tvDapanPrice.setText(orderDetailBean.getDapan_price_ti()+"元/克");
            // A zero fee is shown as "0" rather than the raw string, so "0.00" becomes "0" while
            // "1.50" stays "1.50". Double.valueOf throws on a null or non-numeric fee, and that
            // exception is not caught here.
            String feeSale = Double.valueOf(orderDetailBean.getFee_sale())==0.0?"0": orderDetailBean.getFee_sale();
            tvFeeSale.setText(feeSale+"元/克");
            // The remarks row is hidden entirely when there are no comments rather than shown
            // empty.
            if (ExampleUtil.isEmpty(orderDetailBean.getComments())) {
                beizhuLay.setVisibility(View.GONE);
            } else {
                tvBeizhu.setText(orderDetailBean.getComments());
            }
            // Status "0" or "1" turns step 2, its arrow and step 3 to #9E9E9E. Status "2" turns
            // only step 3 to that colour and reveals the bottom container. Any other status keeps
            // the layout's defaults.
            if("1".equals(orderDetailBean.getStatus()) || "0".equals(orderDetailBean.getStatus())){
                orderState_02.setTextColor(Color.parseColor("#9E9E9E"));
                orderState_02_.setImageDrawable(getResources().getDrawable(R.drawable.jiantou2));
                orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
            }else if("2".equals(orderDetailBean.getStatus())){
                orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
                llContainer.setVisibility(View.VISIBLE);
            }

            // A fresh layout manager and adapter are set on each call, so a repeated setInfo
            // replaces the list instead of appending to it.
            mRvGuigeList.setLayoutManager(new LinearLayoutManager(this));
            GuigeListAdapter detailListAdapter = new GuigeListAdapter(this, orderDetailBean.getGuige_num());
            mRvGuigeList.setAdapter(detailListAdapter);
        }
    }

    private void initView() {
        beizhuLay = findViewById(R.id.beizhu_lay);
        tvOrderNum = findViewById(R.id.zorder_details_num);
        tvName = findViewById(R.id.zorder_details_name);
        tvBuyTime = findViewById(R.id.zorder_details_buytime);
        tvPickTime = findViewById(R.id.zorder_details_picktime);
        tvShouName = findViewById(R.id.zorder_details_renname);
        tvShouCard = findViewById(R.id.zorder_details_card);
        tvBeizhu = findViewById(R.id.zorder_details_descrip);
        orderState_02= findViewById(R.id.zorder_details_pickstatus_02);
        orderState_02_= findViewById(R.id.zorder_details_pickstatus_02_);
        orderState_03= findViewById(R.id.zorder_details_pickstatus_03);
        topTitle = findViewById(R.id.zpick_details_title);
        mRvGuigeList = findViewById(R.id.rv_guige_list);
        llContainer = findViewById(R.id.ll_bottom_container);
        tvDapanPrice= findViewById(R.id.zorder_details_price);
        tvFeeSale= findViewById(R.id.zorder_details_fee);
        tvOpenBankName= findViewById(R.id.zorder_details_open_bank);

        topTitle.hidenBottomLine();
        btnEnsureOrder = findViewById(R.id.btn_ensure_order);
        // Only the left action does anything: it closes the screen. The right action is a no-op.
        topTitle.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });


        btnEnsureOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureTakeGoods();
            }
        });

        // Called last so that every view field is assigned before the response callback can use
        // it.
        DataPickData();
    }

    /**
     * 获取提货单详情数据
     */
    private void DataPickData() {

        // A new client is built for each call, and nothing cancels the request if the screen is
        // closed first.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("id_order",idOrder);
        param.put("type",type);
        param.put("phone", phone);
        param.put("versions","5.30");

        // The map that is signed holds only id_order, type and versions. It is flattened by
        // formatUrlMap and encrypted with the endpoint name "getmadeorderinfo" to form the "key"
        // parameter.
        Map<String,String> parameters = new HashMap<>();
        parameters.put("id_order",idOrder);
        parameters.put("type",type);
        param.put("phone",phone);
        parameters.put("versions","5.30");
        String keys = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(parameters, true, true),"getmadeorderinfo");
        param.put("key",keys);
        // The response handler is created on the main thread, so its callbacks run there and may
        // update views directly.
        client.post("https://m.shopapi.example/n2020api/getmadeorderinfo", param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A missing "status" throws JSONException, which is only printed. A status
                    // other than "1001" is ignored silently, with no message to the user.
                    String code = response.get("status").toString();
                    if (code.equals("1001")) {
                        // fastjson maps the "data" object onto the bean by property names.
                        ZOrderDetailBean orderDetailBean = JSON.parseObject(response.get("data").toString(),ZOrderDetailBean.class);
                        setInfo(orderDetailBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showCenterToast("获取数据失败");
            }
        });
    }

    /**
     * 确认取货
     */
    private void ensureTakeGoods(){
        // Signs only id_order, using the endpoint name "finalUserRece", while id_order and phone
        // are sent as form fields.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("id_order", idOrder);
        param.put("phone", phone);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("id_order", idOrder);
        param.put("phone", phone);
        String keys = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(parameters, true, true),"finalUserRece");
        param.put("key",keys);
        client.post("https://m.shopapi.example/n2020api/finalUserRece", param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String code = response.get("status").toString();
                    // On status "1001" step 3 is recoloured to #FF732D and the bottom container is
                    // hidden. The details are not reloaded, and any other status changes nothing
                    // on screen.
                    if (code.equals("1001")) {
                        orderState_03.setTextColor(Color.parseColor("#FF732D"));
                        llContainer.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Confirmation failures show the same toast as load failures.
                ToastHelper.showCenterToast("获取数据失败");
            }
        });
    }


}
