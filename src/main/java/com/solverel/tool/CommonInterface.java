/*
 * Sends the app's account, price, product, trade, pickup, address, coupon, SMS-code and
 * picture-code requests to the server and hands each result to a callback interface registered
 * through a matching setter. The eight HttpService-based methods each build a string map, add a
 * "key" computed by EncryDataUtils.encryData over ExampleUtil.formatUrlMap of that map with a
 * per-endpoint name, and send it on the shared client; four other methods post RequestParams with
 * their own AsyncHttpClient. Responses are routed by their status string, and "1001" leads to the
 * success-path callback. Callbacks read the listener fields when they fire, so the caller must set
 * the matching listener before a response arrives. The price query also stores formatted prices
 * and stop flags in SharedPreferences.
 */
package com.solverel.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.solverel.entity.GoodSxf;
import com.solverel.entity.PdtDetails;
import com.solverel.entity.PriceEntity;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ProgressBarUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonInterface {

    /**
     * Shared by every HttpService-based request. DataMadeProductInfo, pickUpKe,
     * manipulationSMSCode and getProductList declare a local client that shadows this field.
     */
    private AsyncHttpClient client=new AsyncHttpClient();
    /**
     * One slot per request type. A setter replaces the previous listener, so only the most
     * recently set one receives later results for that request.
     */
    private ResponseListener responseListener;
    private OnSendChartCodeListener onSendChartCodeListener;
    private OnOptionSmsCodeListener onOptionSmsCodeListener;
    private OnPayOrderCouponListener onPayOrderCouponListener;
    private OnRecevieAddressListener onRecevieAddressListener;
    private OnPickStanrdListener onPickStanrdListener;
    private ResponseGoodPriceListener priceListener;
    private OnSaleLisenter onSaleLisenter;
    private OnPropertySaleListener onPropertySaleListener;
    /**
     * Holds the last account parsed by userNetInfo and is overwritten on each status "1001"
     * response that has data.
     */
    private UserPrivate userInfo;
    /**
     * Holds the last price parsed by DataManipulationReal_TimeGoldAndSilver and is overwritten on
     * each status "1001" response that has data.
     */
    private PriceEntity priceEntity;
    private ResponseUserInfoListener userListener;
    private ResponsePdtDetailsListener pdtListener;

    public CommonInterface(Activity activity) {

    }

    public void setResponseListener(ResponseListener resSimpleListener) {
        this.responseListener=resSimpleListener;
    }

    public void setOnSendChartCodeListener(OnSendChartCodeListener onSendChartCodeListener) {
        this.onSendChartCodeListener = onSendChartCodeListener;
    }

    public void setOnOptionSmsCodeListener(OnOptionSmsCodeListener onOptionSmsCodeListener) {
        this.onOptionSmsCodeListener = onOptionSmsCodeListener;
    }

    public void setOnPayOrderCouponListener(OnPayOrderCouponListener onPayOrderCouponListener) {
        this.onPayOrderCouponListener = onPayOrderCouponListener;
    }

    public void setOnRecevieAddressListener(OnRecevieAddressListener onRecevieAddressListener) {
        this.onRecevieAddressListener = onRecevieAddressListener;
    }

    public void setOnPickStanrdListener(OnPickStanrdListener onPickStanrdListener) {
        this.onPickStanrdListener = onPickStanrdListener;
    }

    public void setOnSaleLisenter(OnSaleLisenter onSaleLisenter) {
        this.onSaleLisenter = onSaleLisenter;
    }

    public void setOnPropertySaleListener(OnPropertySaleListener onPropertySaleListener) {
        this.onPropertySaleListener = onPropertySaleListener;
    }

    public void setUserInfoListener(ResponseUserInfoListener userListener) {
        this.userListener = userListener;
    }

    public void setGoodPriceListener(ResponseGoodPriceListener goodPriceListener) {
        this.priceListener = goodPriceListener;
    }

    public  void setPdtDetailsListener(ResponsePdtDetailsListener pdtInfoListener) {
        this.pdtListener = pdtInfoListener;
    }


    /**
     * 获取用户账户信息
     */
    public void userNetInfo(String phone) {
        // Each call creates a new HttpService over the shared client. Overlapping calls therefore
        // run independently, but they all report to the same userListener.
        HttpService httpService = new HttpService(client);
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("phone", phone);
        paraMap.put("versions", "5.30");
        // The key is computed from the map as it stands at this point, so phone and versions are
        // both part of the string passed to encryData with the name "checkUser".
        paraMap.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(paraMap, true, true), "checkUser"));
        httpService.getData(paraMap, "https://m.app-server.example/", "More/checkUser");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                // Only status "1001" with non-empty data reaches setUserInfoListener. "1002" shows
                // the server message and calls onFailure. Any other status, or "1001" with empty
                // data, gives no callback here.
                if ("1001".equals(status)) {
                    if (!ExampleUtil.isEmpty(jsonString)) {
                        userInfo = JSON.parseObject(jsonString, UserPrivate.class);
                        userListener.setUserInfoListener(userInfo);

                    }
                } else if ("1002".equals(status)) {
                    ToastHelper.showCenterToast(message);
                    userListener.onFailure(status);
                }
            }

            @Override
            public void onFail() {
                // A network failure only shows a toast; userListener.onFailure is not called on
                // this path.
                ToastHelper.showToast("网络不给力，请重试。");
            }

            @Override
            public void onFinish() {
                userListener.onFinish();

            }
        });

    }



    /**
     * 获取用户账户信息的监听
     */
    public interface ResponseUserInfoListener {
        /**
         * Receives the parsed account, which is also kept in the userInfo field.
         */
        void setUserInfoListener(UserPrivate userInfo);

        /**
         * Receives the "1002" status after the server message has already been shown as a toast.
         */
        void onFailure(String status);

        void onFinish();

    }

    /**
     * 实时金银的查询
     *
     * @param activity
     * @param type
     */

    public void DataManipulationReal_TimeGoldAndSilver(final Activity activity, String type) {
        // The type argument is sent under the name "mode", with "dapan_price" as the key name.
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        map.put("mode", type);
        map.put("versions", "5.30");
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "dapan_price"));
        httpService.getData(map, "https://m.app-server.example/", "main/dapan_price/");
        httpService.setOnReListener(new HttpService.OnReListener() {

            @Override
            public void onSuccess(String jsonString, String status, String message) {
                if ("1001".equals(status)) {
                    if (!ExampleUtil.isEmpty(jsonString)) {
                        priceEntity = JSON.parseObject(jsonString, PriceEntity.class);
                        // The listener is called before the preferences below are written, so
                        // reading Real_TimeGoldAndSilver inside it still returns the previous
                        // prices.
                        priceListener.setGoodPriceListener(priceEntity);
                        // "#0.00" keeps at least one integer digit and rounds gold to two
                        // decimals, so "1234.5" is stored as "1234.50" and "0.5" as "0.50". Silver
                        // uses three decimals, so "4.5" becomes "4.500".
                        DecimalFormat df = new DecimalFormat("#0.00");
                        DecimalFormat d= new DecimalFormat("#0.000");
                        // 存储最新的数据
                        SharedPreferences Real_TimeGoldAndSilverSharedPreferences = activity.getSharedPreferences("Real_TimeGoldAndSilver", Context.MODE_PRIVATE);
                        SharedPreferences.Editor Real_TimeGoldAndSilverEditor = Real_TimeGoldAndSilverSharedPreferences.edit();

                        // An empty gold or silver value is skipped and leaves the earlier stored
                        // string in place. A value that is not numeric makes Double.valueOf throw
                        // NumberFormatException.
                        if (priceEntity != null) {
                            if (!ExampleUtil.isEmpty(priceEntity.getGold())) {
                                Real_TimeGoldAndSilverEditor.putString("tvGoldPrice", df.format(Double.valueOf(priceEntity.getGold())));
                            }
                            if (!ExampleUtil.isEmpty(priceEntity.getSilver())) {
                                Real_TimeGoldAndSilverEditor.putString("tvSilverPrice",d.format(Double.valueOf(priceEntity.getSilver())));
                            }
                        }
                        // apply writes the change asynchronously, so a read on the same
                        // SharedPreferences object right after this sees the new values while disk
                        // persistence completes later.
                        Real_TimeGoldAndSilverEditor.apply();
                        // 处理订单停止
                        if (priceEntity != null) {
                            // A stop flag of "1" stores "false" under the key in the goldIs file.
                            // Any other value, including null, stores "true". For example,
                            // silver_stop "1" with gold_stop "0" gives silvertIs=false and
                            // goldIs=true.
                            if ("1".equals(priceEntity.getSilver_stop())) {
                                SharedPreferences mySharedPreferences = activity.getSharedPreferences("goldIs",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                editor.putString("silvertIs", "false");
                                editor.apply();
                            } else {
                                SharedPreferences mySharedPreferences = activity.getSharedPreferences("goldIs",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                editor.putString("silvertIs", "true");
                                editor.apply();
                            }
                            if ("1".equals(priceEntity.getGold_stop())) {
                                SharedPreferences mySharedPreferences = activity.getSharedPreferences("goldIs",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                editor.putString("goldIs", "false");
                                editor.apply();
                            } else {
                                SharedPreferences mySharedPreferences = activity.getSharedPreferences("goldIs",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                editor.putString("goldIs", "true");
                                editor.apply();
                            }
                        }
                    }
                }
            }

            // Failure and finish are both ignored, so priceListener hears nothing when a request
            // ends without price data.
            @Override
            public void onFail() {

            }

            @Override
            public void onFinish() {

            }
        });

    }



    /**
     * 实时金银价格的监听
     */
    public interface ResponseGoodPriceListener {
        /**
         * Called only with a non-null parse of a "1001" response, before the preferences are
         * updated.
         */
        void setGoodPriceListener( PriceEntity priceEntity);

    }


    /**
     * 获取可售产品的详情
     *
     * @param uuid
     */
    public void DataMadeProductInfo(final String uuid) {
        // The map mirrors params so that the key is computed over the same uuid and versions
        // values that are posted.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("versions", "5.30");
        Map<String,String> map=new HashMap<>();
        map.put("uuid",uuid);
        map.put("versions","5.30");
        params.put("key",EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"GetMadeProductInfo"));
        client.post("https://m.app-server.example/Main/GetMadeProductInfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A missing status or data field, or a fastjson parse error, throws inside the
                    // try and is only printed. A status other than "1001" leads to no callback
                    // besides onFinish.
                    if (response.get("status").toString().equals("1001")) {
                        PdtDetails proBean=JSON.parseObject(response.get("data").toString(),PdtDetails.class);
                        pdtListener.setPdtDetailsListener(proBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Only this failure overload is overridden, and it calls onFailure without showing
                // a toast.
                pdtListener.onFailure();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pdtListener.onFinish();

            }
        });

    }

    /**
     * 获取可售的产品信息
     */
    public interface ResponsePdtDetailsListener {
        /**
         * Receives the product parsed from the data field of a "1001" response.
         */
        void setPdtDetailsListener(PdtDetails proBean);

        /**
         * Takes no arguments, so the caller cannot see the HTTP status or error body.
         */
        void onFailure();

        /**
         * Forwarded from the handler's onFinish.
         */
        void onFinish();
    }




    /**
     * 获取产品的
     *
     * @param type 克的类型
     * @param uid  用户的uid
     */

    public void manipulationProperties(String type, String uid) {
        // type and uid go into both the request and the key input under "sell_list".
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("uid", uid);
        map.put("type", type);
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "sell_list"));
        httpService.getData(map, "https://m.app-server.example/", "TradeAPI/sell_list");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                if ("1001".equals(status)) {
                    if (!ExampleUtil.isEmpty(jsonString)) {
                        // The data is parsed into GoodSxf before being handed over.
                        GoodSxf goodSxf=JSON.parseObject(jsonString,GoodSxf.class);
                        onPropertySaleListener.onSuccess(goodSxf);
                    }
                } else if ("1002".equals(status)) {
                    // Status "1002" passes empty strings instead of the server's status and
                    // message. Other statuses produce no callback.
                    onPropertySaleListener.onFailure("","");
                }

            }

            @Override
            public void onFail() {
                // A network failure shows a toast only; onPropertySaleListener is not called.
                ToastHelper.showToast("网络不给力，请重试。");
            }

            @Override
            public void onFinish() {

            }
        });

    }



    public interface OnPropertySaleListener {
        /**
         * Receives the parsed GoodSxf from a "1001" response that has data.
         */
        void onSuccess(GoodSxf goodSxf);

        void onFailure(String status, String message);
    }

    /**
     * 卖出
     *
     * @param uid       用户的uid
     * @param good_type 克的类型
     * @param ke        卖出的克
     */
    public void manipulationSale(String uid, String phone, String good_type, String ke, String deviceId, String payPwd) {
        // The pay password and device id go into the map before the key is computed, so both are
        // part of the key input as well as the request.
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("type", good_type);
        map.put("ke", ke);
        map.put("deviceId", deviceId);
        map.put("versions", "5.30");
        map.put("payPwd", payPwd);
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "sell"));
        httpService.getData(map, "https://m.app-server.example/", "TradeAPI/sell");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                // Data is forwarded as an unparsed JSON string. Both "1002" and "1003" reach
                // onFailure with the server's status and message, so the listener can tell them
                // apart by status.
                if ("1001".equals(status)) {
                    if (!ExampleUtil.isEmpty(jsonString)) {
                        onSaleLisenter.onSuccess(jsonString);
                    }
                } else if ("1002".equals(status)) {
                    onSaleLisenter.onFailure(status,message);
                } else if ("1003".equals(status)) {
                    onSaleLisenter.onFailure(status,message);
                }

            }

            @Override
            public void onFail() {
                // A network failure only shows this toast; onFailure is not called.
                ToastHelper.showToast("您当前的网络不稳定，可能导致处理异常，请等候1-2分钟再次尝试。");
            }

            @Override
            public void onFinish() {
                // Forwarded to onFinishListener, which is the only callback reached when the
                // status is outside "1001", "1002" and "1003".
                onSaleLisenter.onFinishListener();
            }
        });

    }


    public interface OnSaleLisenter {
        /**
         * Receives the raw data string of a "1001" response.
         */
        void onSuccess(String jsonData);

        /**
         * Called with status "1002" or "1003" and the server message.
         */
        void onFailure(String status, String message);

        void onFinishListener();
    }



    /**
     * 取金克数查询
     * @param num
     */
    public void pickUpKe(String num) {
        // Posts only num and versions with a new client; this request carries no key parameter.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("num", num);
        params.put("versions", "5.30");
        client.post("https://m.app-server.example/Main/pick_up_1_ke", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A missing status, data or message field throws JSONException, which is
                    // printed, and then no listener is called.
                    if (response.get("status").toString().equals("1001")) {
                        if (!ExampleUtil.isEmpty(response.get("data").toString())) {
                            // The data string is passed as the first argument and the literal
                            // "1001" as the second, even though the parameters are named type and
                            // desc.
                            responseListener.onSuccess(response.get("data").toString(),"1001");

                        }

                    } else if (response.get("status").toString().equals("1002")) {
                        // The server message is shown before onFailure, so the listener does not
                        // need to show it again.
                        ToastHelper.showCenterToast(response.get("message").toString());
                        responseListener.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // This HTTP or transport failure shows a toast only; responseListener.onFailure is
                // not called.
                ToastHelper.showToast("网络不给力，请重试。");
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    public interface ResponseListener {
        /**
         * Used only by pickUpKe, which passes the data string and then "1001".
         */
        void onSuccess(String type, String desc);

        /**
         * Called only after a "1002" message has been shown as a toast.
         */
        void onFailure();

    }

    /**
     * 获取点击柜台后的信息
     *
     * @param shopId 柜台
     */

    public void manipulationPickStandard(String uid, final String shopId, String type, String isGorA) {
        // shopId, uid, type and isGorA are all included in the key input under "pick_up_data".
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("uid", uid);
        map.put("type", type);
        map.put("isGorA", isGorA);
        map.put("versions", "5.30");
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "pick_up_data"));
        httpService.getData(map, "https://m.app-server.example/", "main/pick_up_data");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                if ("1001".equals(status)) {
                    if (!ExampleUtil.isEmpty(jsonString)) {
                        try {
                            JSONObject jsonObject=new JSONObject(jsonString);
                            // The listener receives both the parsed object and its list_ke field
                            // as a string. If list_ke is missing, get throws, the exception is
                            // printed, and onSuccess is skipped.
                            onPickStanrdListener.onSuccess(jsonObject,jsonObject.get("list_ke").toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // Unlike the other handlers, every status other than "1001" goes to onFailure
                    // with the server's status and message.
                    onPickStanrdListener.onFailure(status,message);
                }

            }

            @Override
            public void onFail() {
                // A network failure shows a toast only; onFailure is not called.
                ToastHelper.showToast("网络不给力，请重试。");
            }

            @Override
            public void onFinish() {
              onPickStanrdListener.onFinish();
            }
        });
    }

    /**
     * 点击取金后对柜台的监听
     */
    public interface OnPickStanrdListener {
        /**
         * jsonData is the whole parsed data object, and list_ke is its list_ke field as text.
         */
        void onSuccess(JSONObject jsonData,String list_ke);

        /**
         * Receives every status other than "1001".
         */
        void onFailure(String status, String message);

        void onFinish();
    }



    /**
     * 获取用户的默认收获地址
     *
     * @param uid
     */
    public void manipulationReceiveAddress(String uid, String phone) {
        // uid and phone are both part of the key input under "GetDefaultAddress".
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("versions", "5.30");
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "GetDefaultAddress"));
        httpService.getData(map, "https://m.app-server.example/", "CustomerAPI/GetDefaultAddress");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                if ("1001".equals(status)) {
                    if (!ExampleUtil.isEmpty(jsonString)) {
                        // The address is passed on as the raw data JSON string, without parsing.
                        onRecevieAddressListener.onSuccess(jsonString);
                    }
                } else if ("1002".equals(status)) {
                    onRecevieAddressListener.onFailure(status,message);
                }

            }

            @Override
            public void onFail() {
                // A network failure is reported through onFinish, with no toast and no onFailure.
                onRecevieAddressListener.onFinish();
            }

            @Override
            public void onFinish() {
              onRecevieAddressListener.onFinish();
            }
        });
    }


    public interface OnRecevieAddressListener {
        /**
         * Receives the raw data string of a "1001" response.
         */
        void onSuccess(String jsonData);

        /**
         * Called only for status "1002".
         */
        void onFailure(String status, String message);

        /**
         * Called from both the failure and the finish paths.
         */
        void onFinish();
    }




    /**
     * 我的支付订单获取默认的卡券及优惠信息
     *
     * @param uid     用户id
     * @param ke      支付的克
     * @param type_id 产品id
     */
    public void payOrderDefaultCoupon(String uid, String ke, String type_id,String productType) {
        // The product id argument is sent under the name "product_id", and couponId is sent empty.
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("uid", uid);
        map.put("ke", ke);
        map.put("product_id", type_id);
        map.put("couponId", "");
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "coupon_Num_Detail"));
        // couponProductType is added after the key is computed, so it is posted but not included
        // in the string passed to encryData.
        map.put("couponProductType",productType);
        httpService.getData(map, "https://m.app-server.example/", "Main/coupon_Num_Detail");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                if ("1001".equals(status)) {
                    if (!ExampleUtil.isEmpty(jsonString)) {

                        // The coupon data is forwarded as an unparsed JSON string.
                        onPayOrderCouponListener.onSuccess(jsonString);
                    }
                } else if ("1002".equals(status)) {
                    onPayOrderCouponListener.onFailure(status,message);
                }
            }

            // A network failure gives no toast and no onFailure.
            @Override
            public void onFail() {

            }

            @Override
            public void onFinish() {
                onPayOrderCouponListener.onFinish();
            }
        });

    }


    public interface OnPayOrderCouponListener {
        /**
         * Receives the raw data string of a "1001" response.
         */
        void onSuccess(String jsonData);

        /**
         * Called only for status "1002".
         */
        void onFailure(String status, String message);

        void onFinish();

    }



    /**
     * 获取短信验证码
     *
     * @param phone
     * @param uid
     * @param type
     */

    public void manipulationSMSCode(final String phone, final String uid, final String type, final String chartCode, String smsCodeDesc) {
        // This method posts directly with a new client instead of using HttpService, and builds
        // params and the key map separately.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("uid", uid);
        params.put("type", type);
        params.put("verifyCode", chartCode);
        // isExecute is sent only when the picture code is empty.
        if ("".equals(chartCode)) {
            params.put("isExecute", "android");
        }
        params.put("versions", "5.30");
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not reached in
            // practice. Without the encoding, smsCodeDesc would go out as raw text.
            params.put("getComefrom", URLEncoder.encode(smsCodeDesc, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The key map repeats phone, uid, verifyCode, versions and getComefrom but leaves out type
        // and isExecute. Those two are posted without being part of the key input.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("uid", uid);
        map.put("verifyCode", chartCode);
        map.put("versions", "5.30");
        try {
            map.put("getComefrom", URLEncoder.encode(smsCodeDesc, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "getCode"));
        client.post("https://m.app-server.example/UserApi/getCode", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any status other than "1001" goes to onFailure with the server message. A
                    // missing message field throws JSONException, and then neither callback runs.
                    if (response.get("status").toString().equals("1001")) {
                        onOptionSmsCodeListener.onSuccess(response.get("status").toString());

                    } else {
                       onOptionSmsCodeListener.onFailure(response.get("status").toString(),response.get("message").toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This failure overload only calls the superclass, so no listener or toast reports
                // the failure.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    public interface OnOptionSmsCodeListener {
        /**
         * Receives the status string, which is always "1001" here, rather than any data.
         */
        void onSuccess(String status);

        /**
         * Receives every status other than "1001", together with the server message.
         */
        void onFailure(String status, String message);

    }



    /**
     * 获取图形验证码
     */
    public void sendChartCode(final String phone, final Activity activity) {
        // Calls onSendChartCodeListener, the same listener that getProductList uses.
        HttpService httpService = new HttpService(client);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("versions", "5.30");
        // The key is computed over phone and versions with the name "ChartCode".
        map.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "ChartCode"));
        httpService.getData(map, "https://m.app-server.example/", "UserApi/ChartCode");
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                if ("1001".equals(status)) {
                    if (!ExampleUtil.isEmpty(jsonString)) {
                        // The data is forwarded as the raw JSON string.
                        onSendChartCodeListener.onSuccess(jsonString);

                    }
                } else if ("1002".equals(status)) {
                    onSendChartCodeListener.onFailure(status,message);
                }

            }

            @Override
            public void onFail() {
                // A network failure shows a toast only; onFailure is not called.
                ToastHelper.showToast("网络不给力，请重试。");
            }

            // Dismisses the progress bar shown for this activity when the request ends, whatever
            // the result. RequiresApi marks this as needing API 17 or higher.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFinish() {
                ProgressBarUtils.dismiss(activity);
            }
        });
    }

    /**
     * 获取图形验证码的监听
     */

    public interface OnSendChartCodeListener {
        /**
         * Also receives the product list data from getProductList, so one listener instance serves
         * both requests.
         */
        void onSuccess(String data);

        /**
         * Receives the server's status and message.
         */
        void onFailure(String status, String message);

    }








    /**
     * 获取系统的产品列表
     * @param activity
     */
    public void getProductList(final Activity activity) {
        // Results go to onSendChartCodeListener, the slot shared with sendChartCode. That listener
        // must be set before the response arrives.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");
        Map<String,String> map=new HashMap<>();
        map.put("versions","5.30");
        // Only versions is part of the key input, with the name "GetMadeProductList".
        params.put("key",EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map,true,true),"GetMadeProductList"));
        client.post("https://m.app-server.example/Main/GetMadeProductList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any status other than "1001" goes to onFailure. A missing data or message
                    // field throws JSONException, which is printed, and then no callback runs.
                    if (response.get("status").toString().equals("1001")) {
                        onSendChartCodeListener.onSuccess(response.get("data").toString());
                    } else {
                       onSendChartCodeListener.onFailure(response.get("status").toString(),response.get("message").toString());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // An HTTP or transport failure shows a toast only; the listener is not notified.
                ToastHelper.showToast("网络不给力，请重试。");
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFinish() {
                super.onFinish();
               // Dismisses the progress bar after either success or failure.
               ProgressBarUtils.dismiss(activity);

            }

        });

    }

}
