package com.solverel.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the LianLian mobile pay SDK (com.yintong.secure), which no package registry
 * serves. No payment is made: every order is answered unpaid, with the failure result the SDK
 * reports to the caller's handler (message what = the code set by setCallbackHandler, obj = the
 * result JSON with ret_code and ret_msg).
 */
public class MobileSecurePayer {

    private Handler callbackHandler;
    private int callbackWhat;
    private boolean testMode;

    public void setCallbackHandler(Handler handler, int what) {
        callbackHandler = handler;
        callbackWhat = what;
    }

    /** Server choice of the real SDK (test or live); the stand-in has no server. */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void doPay(JSONObject order, Activity activity) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("ret_code", Constants.RET_CODE_CANCLE_CTRL);
        result.put("ret_msg", "支付未完成");
        result.put("result_pay", Constants.RESULT_PAY_FAILURE);
        result.put("no_order", order.optString("no_order"));
        callbackHandler.obtainMessage(callbackWhat, result.toString()).sendToTarget();
    }
}
