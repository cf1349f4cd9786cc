/*
 * Loads the main-page popup data over HTTP. It posts the version and an encrypted key built from
 * it, then parses the "data" field of a status "1001" reply into HomePageTips. Unlike the home
 * model, every status other than "1001", a parse error and a network failure all reach
 * callback.onFail. A network failure also shows a centred toast first.
 */
package com.solverel.basemvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solverel.basemvp.contract.MainActivityContract;
import com.solverel.entity.HomePageTips;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainPageModel implements MainActivityContract.MainModel {

    @Override
    public void getPopDatas(final Context context, final MainActivityContract.IPopModelCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");

        //加入加密key
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        // The encryption string is the endpoint's method name, following the rule for requests
        // that have no extra parameters.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"TanKuang_Index"));//没有参数的加密密钥定为方法名

        client.post("https://m.api-host.example/More/TanKuang_Index", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.get("status").toString().equals("1001")) {
                        HomePageTips entry = JSON.parseObject(response.get("data").toString(), HomePageTips.class);
                        callback.onSuccess(entry);
                    } else {
                        // Any status other than "1001" counts as failure, including "1002", and no
                        // server message is shown.
                        callback.onFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The toast appears before onFail, so the view's failure handler runs after it.
                ToastHelper.showCenterToast("网络不给力，请重试。");
                callback.onFail();
            }
        });
    }
}
