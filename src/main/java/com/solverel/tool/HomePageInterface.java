/*
 * Sends the home page's network requests through HttpService and hands successful JSON bodies to
 * listeners the caller registers beforehand. Each request method builds a parameter map, adds a
 * key computed from the parameters already in it, calls getData with a base address and a path,
 * and then attaches a callback. Status 1001 is passed to a listener; other statuses are ignored or
 * shown as a toast. One AsyncHttpClient serves every request, and uid and phone are read once at
 * construction. The list config, user assets, reminder and system info requests all report to the
 * same OnResListener.
 */
package com.solverel.tool;

import android.app.Activity;
import android.app.ProgressDialog;

import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页所有接口的调用
 */
public class HomePageInterface {
    /**
     * Shown only by manipulationStar and replaced on each call.
     */
    private ProgressDialog dialog;
    /**
     * Shared by every HttpService created in this class.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    private Activity activity;
    /**
     * Read once from logo in the constructor; each request sends the values as they were at that
     * moment.
     */
    private String uid, phone;


    public HomePageInterface(Activity activity) {
        this.activity = activity;
        logo l = new logo(activity);
        uid = l.Login_();
        phone = l.Login_phone();
    }


    public interface OnVideoListener {
        void onSuccess(String response, String tipType);

        void onFailure();

        void onFinish();
    }

    private OnVideoListener onVideoListener;

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        this.onVideoListener = onVideoListener;
    }


    public interface OnDataListener {
        void onSuccess(String response, String tipType);

        void onFailure();

        void onFinish();
    }

    /**
     * Must be set before dataHomeMedia runs, which calls it on status 1001.
     */
    private OnDataListener onDataListener;

    public void setOnDataListener(OnDataListener onDataListener) {
        this.onDataListener = onDataListener;
    }


    public interface OnResListener {
        void onSuccess(String response, String tipType);
    }

    /**
     * Shared by four requests; each passes tipType 1001, so the receiver cannot tell from tipType
     * which request answered.
     */
    private OnResListener onResListener;

    public void setOnResListener(OnResListener onResListener) {
        this.onResListener = onResListener;
    }


    public interface OnBannerResListener {
        void onSuccess(String response, String tipType);
    }

    /**
     * Receives the result of manipulationAdvertising.
     */
    private OnBannerResListener onResBannerListener;

    public void setOnBannerResListener(OnBannerResListener onResbListener) {
        this.onResBannerListener = onResbListener;
    }

    /**
     * 首页下方数据
     */
    public void manipulationStar() {
        // The dialog is shown before the request so it covers the whole load; onFail and onFinish
        // dismiss it only when AppUtil.isDismiss(activity) returns true.
        dialog = ProgressDialog.show(activity, "", "正在加载...");
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        // The key is derived from the map as it stands at this moment, so every other parameter
        // must be put before this line; one added later would be sent but not covered by the key.
        // The second argument matches the last segment of the request path.
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "HomePageListConfig"));
        httpService.getData(map, "https://m.service.example/", "More/HomePageListConfig");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                // Any status other than 1001 shows the server message, if there is one, and never
                // calls the listener.
                if ("1001".equals(status)) {
                    onResListener.onSuccess(jsonString, status);
                } else {
                    if (!ExampleUtil.isEmpty(message)) {
                        ToastHelper.showToast(message);
                    }
                }
            }

            @Override
            public void onFail() {
                if (AppUtil.isDismiss(activity)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (AppUtil.isDismiss(activity)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * 首页广告
     */
    public void manipulationAdvertising() {
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "ad"));
        httpService.getData(map, "https://m.service.example/", "main/ad/");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                if ("1001".equals(status)) {
                    onResBannerListener.onSuccess(jsonString, status);
                } else if ("1002".equals(status)) {
                    if (!ExampleUtil.isEmpty(message)) {
                        ToastHelper.showToast(message);
                    }
                }
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 金价下方信息
     */
    public void dataHomeMedia() {
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "HomeSumInterface"));
        httpService.getData(map, "https://m.service.example/", "More/HomeSumInterface");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                // Other statuses and network failures give no feedback for this request.
                if ("1001".equals(status)) {
                    onDataListener.onSuccess(jsonString, status);
                }
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void dataUserAsset() {
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        // uid and phone go in before the key line, so the key covers both; they carry whatever the
        // constructor read.
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("versions", "5.30");
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "MyAssets"));
        httpService.getData(map, "https://m.service.example/", "UserApi/MyAssets");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                if ("1001".equals(status)) {
                    onResListener.onSuccess(jsonString, status);
                }
            }

            @Override
            public void onFail() {
                // A network failure shows a centred retry toast; dataProductWarnInfo does the
                // same, while getSystemInfo uses a normal toast.
                ToastHelper.showCenterToast("网络不给力，请重试。");
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 产品临界值
     */
    public void dataProductWarnInfo() {
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        // Only uid is sent here, without phone.
        map.put("uid", uid);
        map.put("versions", "5.30");
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "remind"));
        httpService.getData(map, "https://m.service.example/", "CommonAPI/remind/");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                if ("1001".equals(status)) {
                    onResListener.onSuccess(jsonString, status);
                }
            }

            @Override
            public void onFail() {
                ToastHelper.showCenterToast("网络不给力，请重试。");

            }

            @Override
            public void onFinish() {

            }
        });
    }


    public void getSystemInfo() {
        // Here the map is built before the HttpService is created; that order is harmless as long
        // as the key is still put last.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("versions", "5.30");
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "more_info"));
        HttpService httpService = new HttpService(client);
        httpService.getData(map, "https://m.service.example/", "More/more_info");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                // tipType is the literal 1001, which equals status inside this branch.
                if ("1001".equals(status))
                    onResListener.onSuccess(jsonString, "1001");
            }

            @Override
            public void onFail() {
                ToastHelper.showToast("网络不给力，请重试。");
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
