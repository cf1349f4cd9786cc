/*
 * Lists the user's buy-back orders. onCreate wires the views and shows a loading dialog, which a
 * background thread closes after about one second, independent of the request. onResume posts the
 * list request, so the list reloads every time the screen comes back, for example when the detail
 * screen closes. The parsed list is kept in data, and both the adapter and the item click listener
 * read it. A tap opens MyRecycleOrdeDetailActivity with that row's uuid.
 */
package com.solverel.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.ReCycleOrderAdapter;
import com.solverel.entity.RecycleGoldOrder;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的回购订单
 */
public class MyReCycleOrderActivity extends BasemActivity {

    private ProgressDialog dialog;
    private ReCycleOrderAdapter adapter;
    /**
     * Replaced on each successful load. The item listener indexes it by position, and this matches
     * the rows because the same list is handed to the adapter.
     */
    private List<RecycleGoldOrder> data;
    private ListView lvBody;
    /**
     * User id from logo, used both as the posted uid and inside the signing key.
     */
    private String uid;
    private View noList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrecycle_order);
        noList = findViewById(R.id.nodata_layout);
        lvBody = (ListView) findViewById(R.id.activity_my_re_cycle_order_lvbody);
        LinearLayout btnBack = (LinearLayout) findViewById(R.id.activity_my_re_cycle_order_back);
        // The dialog closes after the one-second sleep whether or not the list has arrived.
        // onDestroy also dismisses it if the activity ends while it is still showing.
        dialog = ProgressDialog.show(MyReCycleOrderActivity.this, "", "正在加载...");
        new Thread() {
            public void run() {
                try {
                    sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }
            }
        }.start();
        logo l = new logo(MyReCycleOrderActivity.this);
        uid = l.Login_();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvBody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(MyReCycleOrderActivity.this, MyRecycleOrdeDetailActivity.class);
                // Sends the row's uuid under "gold_hg_id", the extra the detail screen reads as
                // its order id.
                intent.putExtra("gold_hg_id", data.get(arg2).getUuid());
                startActivity(intent);
            }
        });
    }


    /**
     * The "key" is encryData over the formatted uid and versions map plus the name "gold_hg_list",
     * the same signing pattern as the other order requests.
     */
    private void DataManipulationReceiver() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("versions","5.30");
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("versions","5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"gold_hg_list"));
        client.post("https://m.shop-api.example/More/gold_hg_list", params,
                new JsonHttpResponseHandler() {
                    // Status "1001" with a parsed list shows the list view. A null list or any
                    // other status shows the no-data layout instead. An empty but non-null list
                    // still takes the list branch, so the list view appears with no rows.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.get("status").toString().equals("1001")) {
                                data = JSON.parseArray(response.get("data").toString(), RecycleGoldOrder.class);

                                if (data != null) {
                                    noList.setVisibility(View.GONE);
                                    lvBody.setVisibility(View.VISIBLE);
                                    adapter = new ReCycleOrderAdapter(MyReCycleOrderActivity.this, data);
                                    lvBody.setAdapter(adapter);
                                } else {
                                    noList.setVisibility(View.VISIBLE);
                                    lvBody.setVisibility(View.GONE);
                                }
                            }else{
                                noList.setVisibility(View.VISIBLE);
                                lvBody.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure only shows a toast; the views keep whatever state they
                    // had.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        ToastHelper.showCenterToast("网络不给力，请重试。");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-visible dialog before the activity is torn down keeps it from
        // outliving its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate is what refreshes the list each time the user
        // returns.
        DataManipulationReceiver();
    }
}
