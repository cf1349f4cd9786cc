package com.solverel.tool;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Posts a form to base + path and hands the {status, data, message} reply to the listener. The
 * caller's map is sent as it is, so it already holds versions and the signed key.
 */
public class HttpService {

    private AsyncHttpClient client;
    private OnReListener listener;

    public interface OnReListener {
        /** data is the reply's "data" as text ("" when absent). */
        void onSuccess(String data, String status, String message);

        void onFail();

        void onFinish();
    }

    public HttpService(AsyncHttpClient client) {
        this.client = client;
    }

    /** The listener may be set after getData: replies arrive later on the main thread. */
    public void setOnReListener(OnReListener listener) {
        this.listener = listener;
    }

    public void getData(Map<String, String> map, String base, String path) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        client.post(base + path, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Object data = response.opt("data");
                listener.onSuccess(data == null || data == JSONObject.NULL ? "" : data.toString(),
                        String.valueOf(response.opt("status")), response.optString("message"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                listener.onFail();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                listener.onFail();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onFail();
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }
}
