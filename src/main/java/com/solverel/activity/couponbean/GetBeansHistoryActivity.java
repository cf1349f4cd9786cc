/*
 * Builds a bean-history screen from four overridable hooks: title(), countLabel(), logType() and
 * createAdapter(). onCreate sets the header from "bean_count" and then posts base_currency_log
 * with logType(). A "1001" reply installs the adapter made by createAdapter.
 * ConvertBeanHistoryActivity overrides all four hooks.
 */
package com.solverel.activity.couponbean;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.GoldBeanLogAdapter;
import com.solverel.entity.GoldBeanLog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金豆获取记录: the bean balance passed as "bean_count" and the list of beans received
 * (base_currency_log type "1"). ConvertBeanHistoryActivity shows the spent side with type "2".
 */
public class GetBeansHistoryActivity extends BasemActivity {
    private ListView mListView;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bean_history);
        uid = new logo(this).Login_();
        mListView = (ListView) findViewById(R.id.bean_history_list);
        // The empty view stays visible until an adapter with rows is set, which also covers a
        // failed request or a status other than 1001.
        mListView.setEmptyView((TextView) findViewById(R.id.bean_history_empty));
        String count = getIntent().getStringExtra("bean_count");
        TextView mBeanCount = (TextView) findViewById(R.id.bean_history_count);
        // A missing or empty extra shows as 0. Example: no "bean_count" gives "可用金豆：0".
        mBeanCount.setText(countLabel() + (ExampleUtil.isEmpty(count) ? "0" : count));
        TopBar topBar = (TopBar) findViewById(R.id.bean_history_top_bar);
        topBar.setTitle(title());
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
        DataManipulationBeanLog();
    }

    /**
     * These hooks are read during onCreate and the request, so an override takes effect before
     * anything is shown.
     */
    protected String title() {
        return "金豆获取记录";
    }

    protected String countLabel() {
        return "可用金豆：";
    }

    protected String logType() {
        return "1";
    }

    /**
     * Receives a list that is never null, because a null parse result is swapped for an empty list
     * first.
     */
    protected BaseAdapter createAdapter(List<GoldBeanLog> list) {
        return new GoldBeanLogAdapter(list, this);
    }

    private void DataManipulationBeanLog() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", logType());
        params.put("versions", "5.30");
        // The map repeats the posted values because the key is computed from it with the method
        // name "base_currency_log".
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("type", logType());
        map.put("versions", "5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "base_currency_log"));
        client.post("https://api.example/Main/base_currency_log", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // 1002 (no records) leaves the list empty, so the empty view shows.
                    if (response.get("status").toString().equals("1001")) {
                        List<GoldBeanLog> list = JSON.parseArray(response.get("data").toString(), GoldBeanLog.class);
                        // A new adapter is set on each successful response, and a null parse
                        // result becomes an empty list.
                        mListView.setAdapter(createAdapter(list == null ? new ArrayList<GoldBeanLog>() : list));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure only shows a toast, so the list keeps its empty view.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("网络不给力，请重试。");
            }
        });
    }
}
