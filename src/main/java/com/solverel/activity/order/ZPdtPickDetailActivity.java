/*
 * Shows the detail of one pick-up order and lets the user confirm receipt. onCreate reads the
 * logged-in phone and the order id and type from the launching Intent before initView binds the
 * views and starts DataPickData. DataPickData posts those values with a derived key and, on status
 * "1001", parses the data into a ZOrderDetailBean for setInfo. setInfo fills the text, colors the
 * progress steps by status and, for status "2", reveals the bottom container whose button runs
 * ensureTakeGoods. ensureTakeGoods posts to a second endpoint and on success recolors the last
 * step and hides the container again.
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

public class ZPdtPickDetailActivity extends BasemActivity {

    private TopBarWhite topTitle;
    private TextView tvOrderNum, tvName, tvBuyTime, tvPickTime, tvShouName,
            tvShouPhone , tvMailNum, tvFaPiao, tvBeizhu, tvShouAddress;
    private TextView orderState_02, orderState_03;
    private ImageView orderState_02_;
    private LinearLayout fapiaoLay, beizhuLay;
    /**
     * Order id from the "id_order" extra; sent with both requests and used in both keys, and null
     * when the extra is absent.
     */
    private String idOrder;
    private LinearLayout llContainer;
    /**
     * From the "order_type" extra; sent only with the detail request.
     */
    private String type;
    /**
     * Logged-in phone from logo.Login_phone(), posted with both requests.
     */
    private String phone;
    private Button btnEnsureTakeGoods;

    /**
     * Lists bean.getGuige_num() through GuigeListAdapter; its layout manager and adapter are set
     * only once the detail response arrives.
     */
    RecyclerView mRvGuigeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zpdt_pick_detail);
        // The phone is read here, before initView, because initView ends by calling DataPickData,
        // which posts it at once.
        logo _logo = new logo(this);
        phone = _logo.Login_phone();
        if (getIntent() != null) {
            Intent intent = getIntent();
            idOrder = intent.getStringExtra("id_order");
            type = intent.getStringExtra("order_type");
        }
        // Must come after idOrder, type and phone are set, since it triggers the network load that
        // reads them.
        initView();
    }

    /**
     * Called from the detail response callback; a null bean leaves every view as the layout
     * defines it.
     */
    private void setInfo(ZOrderDetailBean bean) {
        if (bean != null) {
            tvOrderNum.setText(bean.getUuid());
            tvName.setText(bean.getName());
            tvBuyTime.setText(bean.getCreate_time());
            tvPickTime.setText(bean.getIs_pick_time());
            tvShouName.setText(bean.getUname());
            tvShouPhone.setText(bean.getUphone());
            tvShouAddress.setText(bean.getUaddress());
            // With no tracking number a fixed placeholder text is shown instead of an empty field.
            if (ExampleUtil.isEmpty(bean.getYunhuo_sn())) {
                tvMailNum.setText("暂未发货");
            } else {
                tvMailNum.setText(bean.getYunhuo_sn());
            }
            // The invoice and remark rows are hidden entirely when their value is empty, so no
            // blank labeled rows remain.
            if (ExampleUtil.isEmpty(bean.getFapiao())) {
                fapiaoLay.setVisibility(View.GONE);
            } else {
                tvFaPiao.setText(bean.getFapiao());
            }
            if (ExampleUtil.isEmpty(bean.getComments())) {
                beizhuLay.setVisibility(View.GONE);
            } else {
                tvBeizhu.setText(bean.getComments());
            }
            tvFaPiao.setText(bean.getFapiao());
            tvBeizhu.setText(bean.getComments());

            // Statuses "0" and "1" grey out both later steps and swap the arrow image; "2" greys
            // only the final step and shows the confirm container; any other status keeps the
            // layout's defaults. For example, status "2" gives a grey orderState_03 and a visible
            // llContainer.
            if ("1".equals(bean.getStatus()) || "0".equals(bean.getStatus())) {
                orderState_02.setTextColor(Color.parseColor("#9E9E9E"));
                orderState_02_.setImageDrawable(getResources().getDrawable(R.drawable.jiantou2));
                orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
            } else if("2".equals(bean.getStatus())){
                orderState_03.setTextColor(Color.parseColor("#9E9E9E"));
                llContainer.setVisibility(View.VISIBLE);
            }

            // A new layout manager and adapter are built on each call, so a repeated load replaces
            // the list rather than appending to it.
            mRvGuigeList.setLayoutManager(new LinearLayoutManager(this));
            GuigeListAdapter mGuigeListAdapter = new GuigeListAdapter(this, bean.getGuige_num());
            mRvGuigeList.setAdapter(mGuigeListAdapter);
        }

    }

    // 初始化view

    private void initView() {
        // Binds every view that setInfo and the two request callbacks write to; all of them must
        // be found before DataPickData is called at the end.
        fapiaoLay = (LinearLayout) findViewById(R.id.fapiao_lay);
        beizhuLay = (LinearLayout) findViewById(R.id.beizhu_lay);
        tvShouAddress = (TextView) findViewById(R.id.zorder_details_pickaddress);
        tvOrderNum = (TextView) findViewById(R.id.zorder_details_num);
        tvName = (TextView) findViewById(R.id.zorder_details_name);
        tvBuyTime = (TextView) findViewById(R.id.zorder_details_buytime);
        tvPickTime = (TextView) findViewById(R.id.zorder_details_picktime);
        tvShouName = (TextView) findViewById(R.id.zorder_details_pickperson);
        tvShouPhone = (TextView) findViewById(R.id.zorder_details_pickphone);
        tvMailNum = (TextView) findViewById(R.id.zorder_details_picknum);

        tvFaPiao = (TextView) findViewById(R.id.zorder_details_fapiao);
        tvBeizhu = (TextView) findViewById(R.id.zorder_details_descrip);
        orderState_02 = (TextView) findViewById(R.id.zorder_details_status_02);
        orderState_02_ = (ImageView) findViewById(R.id.zorder_details_status_02_);
        orderState_03 = (TextView) findViewById(R.id.zorder_details_status_03);
        topTitle = (TopBarWhite) findViewById(R.id.zpick_details_title);
        // The white top bar is shown without its bottom divider line on this screen.
        topTitle.hidenBottomLine();

        mRvGuigeList = findViewById(R.id.rv_guige_list);
        btnEnsureTakeGoods = findViewById(R.id.btn_ensure_take_goods);
        llContainer = findViewById(R.id.ll_bottom_container);


        // Only the left button acts, closing the screen; the right callback is required by the
        // interface but does nothing here.
        topTitle.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {

                ZPdtPickDetailActivity.this.finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });

        // This button sits inside llContainer, so it is reachable only after setInfo has made the
        // container visible.
        btnEnsureTakeGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureTakeGoods();
            }
        });
        // Started last because its callbacks write into the views bound above.
        DataPickData();

    }

    /**
     * Builds two parameter sets: requestParams is what gets posted, while paraMap is formatted by
     * formatUrlMap and passed with the endpoint name to encryData to produce the "key" field, so
     * the key covers only what paraMap holds.
     */
    private void DataPickData() {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id_order", idOrder);
        requestParams.put("type", type);
        requestParams.put("phone", phone);
        // Fixed "versions" value, also placed in paraMap so it is part of the key.
        requestParams.put("versions", "5.30");

        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("id_order", idOrder);
        paraMap.put("type", type);
        requestParams.put("phone", phone);
        paraMap.put("versions", "5.30");
        requestParams.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(paraMap, true, true), "getmadeorderinfo"));

        String url = "https://m.shop.example/n2020api/getmadeorderinfo";
        // Loopj delivers callbacks to the thread that issued the request, here the UI thread, so
        // setInfo can touch views directly.
        client.post(url, requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any status other than "1001" leaves the screen unchanged without a message;
                    // a missing "status" field throws JSONException, which is only logged.
                    if (response.get("status").toString().equals("1001")) {
                        // fastjson maps the "data" object onto the bean by its property names.
                        ZOrderDetailBean bean = JSON.parseObject(response.get("data").toString(), ZOrderDetailBean.class);
                        setInfo(bean);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Loopj calls one of the two onFailure overloads depending on whether the error
                // body parsed as JSON; both show the same toast.
                ToastHelper.showCenterToast("获取数据失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("获取数据失败");
            }
        });
    }

    /**
     * Same request pattern as DataPickData, but the key is derived only from id_order and the
     * endpoint name "finalUserRece".
     */
    private void ensureTakeGoods() {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id_order", idOrder);
        requestParams.put("phone", phone);
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("id_order", idOrder);
        requestParams.put("phone", phone);
        requestParams.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(paraMap, true, true), "finalUserRece"));
        String url = "https://m.shop.example/n2020api/finalUserRece";
        client.post(url, requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // On success the final step is highlighted and the container hidden, so the
                    // confirm button cannot be pressed again on this screen.
                    if (response.get("status").toString().equals("1001")) {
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
                // Both failure paths show the same toast text as the detail load.
                ToastHelper.showCenterToast("获取数据失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("获取数据失败");
            }
        });
    }
}
