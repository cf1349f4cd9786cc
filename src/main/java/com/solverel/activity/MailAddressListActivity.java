/*
 * Loads the user's addresses from siteList each time the screen resumes and shows them through an
 * adapter that shares this activity's list. The adapter reports delete and set-default actions
 * through mHandler with the Address as msg.obj. The handler sends delSite or defaultSite, and a
 * success reloads the list. Every request passes through signedParams, which adds versions and the
 * key. A row tap returns the address to the caller unless the "more" extra is exactly "more".
 */
package com.solverel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.MailAddressListAdapter;
import com.solverel.entity.Address;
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
 * The user's mailing addresses. Rows can be set as default, edited or deleted; "添加" opens
 * MailAddressAddActivity. Opened for a result by a pick-up or buy screen (no "more" extra), a tap
 * on a row hands that address back as result 300 with the "mail_address" extra.
 */
public class MailAddressListActivity extends BasemActivity {
    private ListView lvAddress;
    private TextView tvEmpty;
    private MailAddressListAdapter adapter;
    /**
     * The same instance is given to the adapter, so it is cleared and refilled in place, followed
     * by notifyDataSetChanged, and never replaced.
     */
    private List<Address> list = new ArrayList<Address>();
    private String uid;
    /**
     * Only the exact value "more" disables picking; a null or any other extra lets a row tap
     * return the address.
     */
    private String more;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both codes expect msg.obj to hold the Address of the row acted on.
            Address address = (Address) msg.obj;
            if (msg.what == 1) {
                DataManipulationSite("delSite", address.getId());
            } else if (msg.what == 2) {
                DataManipulationSite("defaultSite", address.getId());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_address_list);
        uid = new logo(this).Login_();
        more = getIntent().getStringExtra("more");
        lvAddress = (ListView) findViewById(R.id.mail_address_list);
        tvEmpty = (TextView) findViewById(R.id.mail_address_empty);
        adapter = new MailAddressListAdapter(this, list, mHandler);
        lvAddress.setAdapter(adapter);
        lvAddress.setEmptyView(tvEmpty);
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The constant goes first, so the check works when the extra is null.
                if (!"more".equals(more)) {
                    Address address = list.get(position);
                    adapter.setBack(address.getId());
                    Intent data = new Intent();
                    data.putExtra("mail_address", address);
                    // Result code 300 carries the chosen Address under "mail_address" for the
                    // screen that opened this one for a result.
                    setResult(300, data);
                    finish();
                }
            }
        });
        TopBar topBar = (TopBar) findViewById(R.id.mail_address_top_bar);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {
                // No reload happens here; onResume refreshes the list when the add screen returns.
                startActivity(new Intent(MailAddressListActivity.this, MailAddressAddActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so an address added or edited on the next screen shows up.
        DataManipulationList();
    }

    /**
     * versions goes into the map before it is copied, so the posted fields and the key cover the
     * same set. Example: delSite posts uid, id, versions and key. The map passed in is changed by
     * this call.
     */
    private RequestParams signedParams(Map<String, String> map, String method) {
        map.put("versions", "5.30");
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), method));
        return params;
    }

    /**
     * 地址列表
     */
    private void DataManipulationList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        new AsyncHttpClient().post("https://api.shop.example/more/siteList", signedParams(map, "siteList"),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            String status = response.get("status").toString();
                            // 1002 means the user has no address yet.
                            if ("1001".equals(status)) {
                                // A null parse result still clears the list, so the screen then
                                // shows the empty view.
                                List<Address> data = JSON.parseArray(response.get("data").toString(), Address.class);
                                list.clear();
                                if (data != null) {
                                    list.addAll(data);
                                }
                                adapter.notifyDataSetChanged();
                            } else if ("1002".equals(status)) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        ToastHelper.showCenterToast("网络不给力，请重试。");
                    }
                });
    }

    /**
     * 删除地址 (delSite) / 设为默认地址 (defaultSite), then the list is loaded again.
     */
    private void DataManipulationSite(final String method, String addressId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("id", addressId);
        new AsyncHttpClient().post("https://api.shop.example/more/" + method, signedParams(map, method),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if ("1001".equals(response.get("status").toString())) {
                                // Only a delete is confirmed with a toast; setting the default
                                // just reloads the list.
                                if ("delSite".equals(method)) {
                                    ToastHelper.showCenterToast("删除成功");
                                }
                                // The reload fetches the whole list again to pick up the removed
                                // row or the new default.
                                DataManipulationList();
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
                        ToastHelper.showCenterToast("网络不给力，请重试。");
                    }
                });
    }
}
