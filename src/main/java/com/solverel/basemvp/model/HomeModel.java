/*
 * Loads the home banner and media data over HTTP for the presenter. Each request posts the version
 * plus a "key" made by formatting the same parameters and encrypting them with a per-endpoint
 * string. The JSON reply is checked for status "1001". If it matches, the "data" field is parsed
 * with fastjson and handed to the callback. Status "1002" only shows the server message as a
 * toast. All results arrive asynchronously in the handler methods.
 */
package com.solverel.basemvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solverel.basemvp.contract.HomeContract;
import com.solverel.entity.Advertising;
import com.solverel.entity.MediaNews;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeModel implements HomeContract.MainModel {
    @Override
    public void getBannerDatas(Context context, final HomeContract.IBannerModelCallback callback) {
        //采用https协议
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The version is sent both as a plain parameter and inside the map that the key is
        // computed from, so the two must stay equal.
        params.put("versions", "5.30");

        //加入加密key
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        // The second argument is this endpoint's encryption string. The media request uses its own
        // string.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"ad"));

        client.post("https://m.api-host.example/main/ad/", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    //解析数据
                    if (response.get("status").toString().equals("1001")) {
                        List<Advertising> ad = JSON.parseArray(response.get("data").toString(), Advertising.class);
                        // A null or empty list produces no callback at all, so the view keeps
                        // whatever it showed before.
                        if (ad != null && ad.size() > 0) {
                            callback.onSuccess(ad);
                        }
                    } else if (response.get("status").toString().equals("1002")) {
                        if (!ExampleUtil.isEmpty(response.get("message").toString())) {
                            ToastHelper.showToast(response.get("message").toString());
                        }
                    }
                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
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
    public void getMediaDatas(Context context, final HomeContract.IMediaModelCallback callback) {
        //采用https协议
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");

        //加入加密key
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"VideoNews"));

        client.post("https://m.api-host.example/Main/VideoNews", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // "data" here is a single object that is parsed into MediaNews.
                    if (response.get("status").toString().equals("1001")) {
                        MediaNews media_info = JSON.parseObject(response.get("data").toString(), MediaNews.class);
                        callback.onSuccess(media_info);
                    } else {
                        // A "1002" status shows the non-empty server message. It calls no
                        // callback, so the view gets neither success nor failure.
                        if (response.get("status").toString().equals("1002")) {
                            if (!ExampleUtil.isEmpty(response.get("message").toString())) {
                                ToastHelper.showToast(response.get("message").toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A transport failure is the only path in this method that reaches onFail.
                callback.onFail();
            }
        });
    }

}
