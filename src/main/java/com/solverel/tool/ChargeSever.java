/*
 * Reads uid and phone once from the login helper at construction. DataManipulationBindDetails then
 * builds a signed parameter map and posts it through HttpService to Main/newbank_info. Results are
 * relayed to the listener: success passes data and status through, failure shows a toast first,
 * and onFinish is relayed too. setOnResSimpleListener must be called before a result arrives,
 * because each relayed callback uses listener without a null check.
 */
package com.solverel.tool;

import android.app.Activity;

import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the logged-in user's bound bank card (Main/newbank_info). The listener gets the card
 * JSON with status 1001, or status 1002 when no card is bound.
 */
public class ChargeSever {

    private String uid, phone;
    private OnResSimpleListener listener;

    public interface OnResSimpleListener {
        void onSuccess(String jsonString, String status);

        void onFailure();

        void onFinish();
    }

    public ChargeSever(Activity activity) {
        logo l = new logo(activity);
        uid = l.Login_();
        phone = l.Login_phone();
    }

    public void setOnResSimpleListener(OnResSimpleListener listener) {
        this.listener = listener;
    }

    public void DataManipulationBindDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("reqIndentfy", "android");
        map.put("versions", "5.30");
        // key is computed over the four entries above before it is added itself, sorted and
        // lowercased, e.g. phone=…&reqindentfy=android&uid=…&versions=5.30.
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "newbank_info"));
        HttpService httpService = new HttpService(new AsyncHttpClient());
        httpService.getData(map, "https://m.service.example/", "Main/newbank_info");
        // Attached right after getData; every result reaches the caller through this listener.
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String data, String status, String message) {
                // message is dropped; only data and status reach the caller.
                listener.onSuccess(data, status);
            }

            @Override
            public void onFail() {
                ToastHelper.showCenterToast("网络不给力，请重试。");
                listener.onFailure();
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }
}
