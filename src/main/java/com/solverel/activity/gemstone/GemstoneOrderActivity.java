/*
 * Lists the logged-in user's gemstone orders. onCreate reads uid and phone from the login info and
 * the "more" and "pay" extras, binds the list with the no-data view as its empty view, requests
 * the orders and wires item clicks and back navigation. The list arrives asynchronously from
 * MyOrderList and replaces both dataList and the adapter, so click positions index the latest
 * parsed list. The "pay" extra decides whether leaving restarts MainActivity with a "sell" extra
 * or only finishes.
 */
package com.solverel.activity.gemstone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.adapter.GemstOrderAdapter;
import com.solverel.entity.GemstOrderEntity;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GemstoneOrderActivity extends BasemActivity {

    private ListView listView;
    private GemstOrderAdapter adapter;
    private List<GemstOrderEntity> dataList = new ArrayList<>();
    private LinearLayout btnBack;
    /**
     * Passed on to the adapter and to both order screens; a value of "more" also selects "sell"
     * rather than "gem" for the MainActivity extra.
     */
    private String more = "";
    /**
     * When this equals "pay", back navigation starts MainActivity instead of only finishing.
     */
    private String pay;

    private String uid;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gemstone_order);
        Intent intent = getIntent();
        logo loginInfo = new logo(this);
        uid = loginInfo.Login_();
        phone = loginInfo.Login_phone();

        more = intent.getStringExtra("more");
        pay = intent.getStringExtra("pay");

        initView();
        initData();
        initLisener();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.gemstone_order_list_view);
        btnBack = (LinearLayout) findViewById(R.id.btn_gemst_order_back);
        // The no-data view stays visible until a non-empty adapter is set by the MyOrderList
        // reply.
        listView.setEmptyView(findViewById(R.id.nodata_layout));
    }

    private void initData() {
        DataManipulationEmeralList();
    }

    private void initLisener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Orders whose status is "0" open EnsureReciveActivity; all others open
                // GemsOrderDetailsActivity. Both receive the order object and "more".
                if ("0".equals(dataList.get(position).getStatusOrder())) {
                    Intent intent = new Intent(GemstoneOrderActivity.this, EnsureReciveActivity.class);
                    intent.putExtra("gemstorder", (Serializable) dataList.get(position));
                    intent.putExtra("more", more);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GemstoneOrderActivity.this, GemsOrderDetailsActivity.class);
                    intent.putExtra("gemstorder", (Serializable) dataList.get(position));
                    intent.putExtra("more", more);
                    startActivity(intent);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GemstoneOrderActivity.this, MainActivity.class);
                // With pay equal to "pay" and more equal to "more", MainActivity gets sell="sell";
                // with any other more it gets "gem". Without "pay" the screen simply finishes.
                if ("pay".equals(pay)) {
                    if ("more".equals(more))
                        intent.putExtra("sell", "sell");
                    else
                        intent.putExtra("sell", "gem");
                    startActivity(intent);
                } else finish();
            }
        });
    }

    /**
     * Posts versions, uid and phone plus a key encrypted under "MyOrderList" from a map of the
     * same three pairs; the map and the params must stay in step.
     */
    protected void DataManipulationEmeralList() {

        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();

        param.put("versions", "5.30");
        param.put("uid", uid);
        param.put("phone", phone);

        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("uid", uid);
        map.put("phone", phone);
        param.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "MyOrderList"));

        client.post("https://m.jewelshop.example/Jewellery/MyOrderList", param, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Status 1001 parses the "data" array with fastjson into order entities and
                    // installs a new adapter; status 1002 keeps the empty view shown.
                    if (response.get("status").toString().equals("1001")) {
                        HttpHelper.getInstance(is).logDebug(response.get("data").toString(), false);
                        dataList = JSON.parseArray(response.get("data").toString(), GemstOrderEntity.class);
                        adapter = new GemstOrderAdapter(GemstoneOrderActivity.this, dataList, more);
                        listView.setAdapter(adapter);
                    } else if (response.get("status").toString().equals("1002")) {
                        listView.setEmptyView(findViewById(R.id.nodata_layout));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the same pay/more routing as the back button
        // decides whether MainActivity is started.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        if ("pay".equals(pay)) {
            if ("more".equals(more))
                intent.putExtra("sell", "sell");
            else
                intent.putExtra("sell", "gem");
            startActivity(intent);
        } else finish();
    }
}
