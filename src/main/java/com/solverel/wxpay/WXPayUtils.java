package com.solverel.wxpay;

import com.solverel.MyApplication;
import com.solverel.tool.CacheShare;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Stands in for the WeChat Pay SDK step, which no package registry serves: instead of handing the
 * prepay order to the WeChat app, it asks the pay service's result query for that order and puts
 * the outcome where the WeChat result would go: payres in the "pay" preferences, which
 * RentConfirmActivity reads on resume ("succesful", "fail" or "cancle").
 */
public class WXPayUtils {

    public static void Pay(String prepayId, String nonceStr) {
        RequestParams params = new RequestParams();
        params.put("prepay_id", prepayId);
        params.put("nonce_str", nonceStr);
        new AsyncHttpClient().post("https://m.shop.example/payapi/wxPayResult", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject data = "1001".equals(response.optString("status")) ? response.optJSONObject("data") : null;
                save(data == null ? "fail" : data.optString("payres", "fail"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                save("fail");
            }
        });
    }

    private static void save(String payres) {
        CacheShare.putValue(MyApplication.getContext(), "pay", "payres", payres);
    }
}
