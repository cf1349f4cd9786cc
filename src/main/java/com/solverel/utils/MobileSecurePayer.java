package com.solverel.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Stands in for the LianLian mobile pay SDK (com.yintong.secure), which no package registry
 * serves. It shows no pay screen: it posts the order to the pay server (Constants.SERVER_URL) and
 * hands the server's answer (ret_code, ret_msg, result_pay) to the caller's handler (message what
 * = the code set by setCallbackHandler, obj = the result JSON), as the SDK does when its screen
 * closes. With no answer the order is reported as not completed. doPay blocks, so callers run it
 * off the main thread.
 */
public class MobileSecurePayer {

    private Handler callbackHandler;
    private int callbackWhat;
    private boolean testMode;

    public void setCallbackHandler(Handler handler, int what) {
        callbackHandler = handler;
        callbackWhat = what;
    }

    /** Server choice of the real SDK (test or live); the stand-in always asks SERVER_URL. */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void doPay(JSONObject order, Activity activity) throws JSONException {
        JSONObject result;
        try {
            result = new JSONObject(post(order));
        } catch (IOException | JSONException e) {
            result = new JSONObject();
            result.put("ret_code", Constants.RET_CODE_CANCLE_CTRL);
            result.put("ret_msg", "支付未完成");
            result.put("result_pay", Constants.RESULT_PAY_FAILURE);
        }
        result.put("no_order", order.optString("no_order"));
        callbackHandler.obtainMessage(callbackWhat, result.toString()).sendToTarget();
    }

    /** Posts the order's fields as a form; returns the reply body. */
    private String post(JSONObject order) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
            String key = keys.next();
            form.append(form.length() == 0 ? "" : "&").append(key).append('=')
                    .append(URLEncoder.encode(order.optString(key), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(Constants.SERVER_URL).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
