/*
 * Lists the user's expired and used coupons. onCreate reads the login uid, wires the list, its
 * empty view and the back button, then posts one coupon_list request. The reply handler replaces
 * the list with the parsed data and sets the adapter only when status is 1001. Any other status
 * leaves the empty view showing, and a network failure shows a toast.
 */
package com.solverel.activity.couponbean;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.UsedCouponAdapter;
import com.solverel.entity.UserCoupon;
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
 * 已失效优惠券: used and expired coupons, the coupon_list call of UserCouponListActivity with type
 * "2" instead of "1".
 */
public class UsedCouponListActivity extends BasemActivity {
    private ListView mListCoupon;
    /**
     * Starts empty so the adapter always gets a list, even when the reply's data parses to null.
     */
    private List<UserCoupon> list = new ArrayList<UserCoupon>();
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_coupon_list);
        // Read before the request at the end of onCreate, which sends it as uid.
        uid = new logo(this).Login_();
        mListCoupon = (ListView) findViewById(R.id.used_coupon_list);
        // Shown while the list has no adapter or no rows, which is the state until a 1001 reply
        // arrives.
        mListCoupon.setEmptyView((TextView) findViewById(R.id.used_coupon_empty));
        TopBar mTopBar = (TopBar) findViewById(R.id.used_coupon_top_bar);
        mTopBar.setRightVisible(false);
        mTopBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onRightClickListener() {
            }

            @Override
            public void onLeftClickListener() {
                finish();
            }
        });
        // Runs once per creation and there is no refresh, so the list shows the state from when
        // the screen opened.
        DataManipulationTrade();
    }

    /**
     * 请求失效优惠券列表数据.
     */
    private void DataManipulationTrade() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", "2");
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<String, String>();
        map.put("versions", "5.30");
        map.put("uid", uid);
        map.put("type", "2");
        // key is computed from the map, not from params. The map repeats the same three sent
        // values so that the key covers them, and changing a value in one place but not the other
        // makes them differ.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,
                true, true), "coupon_list"));
        client.post("https://m.coupon-host.example/Main/coupon_list", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // status is compared as text, so 1001 sent either as a number or as a string
                // matches. A reply without status or data throws JSONException, which is only
                // logged and leaves the list as it was.
                try {
                    // 1002 (none) keeps the list empty, so the empty view shows.
                    if (response.get("status").toString().equals("1001")) {
                        List<UserCoupon> data = JSON.parseArray(response.get("data").toString(),
                                UserCoupon.class);
                        // A null parse keeps the earlier, empty list, so the adapter still gets a
                        // non-null list.
                        if (data != null) {
                            list = data;
                        }
                        mListCoupon.setAdapter(new UsedCouponAdapter(UsedCouponListActivity.this, list));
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
