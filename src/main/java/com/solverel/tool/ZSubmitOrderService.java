/*
 * Submits a pickup order to the server as a POST form and reports the result through
 * OnDeliveryOrderListener. Creating the service sends the request: the constructor stores the
 * listener, reads the device id, then builds and posts the form. The same order fields also go
 * into a map, which is formatted into one string and encrypted into the key parameter. A server
 * status of "1001" reaches the success callback with the data field. Other statuses, and HTTP or
 * network errors, reach the failure callback.
 */
package com.solverel.tool;

import android.app.Activity;

import com.solverel.entity.ZpickOrderParm;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交提货订单
 */
public class ZSubmitOrderService {

    /**
     * Every response handler below calls this without a null check, so it must be non-null.
     */
    private OnDeliveryOrderListener deliveryOrderListener;
    private Activity activity;

    /**
     * There is no separate submit method: constructing the object starts the request. deviceId has
     * to be read before comitDeliverOrderData runs, because the form and the signed map both use
     * that field.
     */
    public ZSubmitOrderService(Activity activity, ZpickOrderParm deliveryOrder, OnDeliveryOrderListener deliveryOrderListener){
        this.deliveryOrderListener = deliveryOrderListener;
        this.activity = activity;
        logo l = new logo(activity);
        deviceId = l.getDeviceId(activity);
        try {
            comitDeliverOrderData(deliveryOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no initializer, so being declared after the constructor does not matter; the constructor
     * assigns it before the request is built.
     */
    private String deviceId;
    public interface OnDeliveryOrderListener {
        public void onSubmitDeliveryOrderSuccess(String data);
        public void onSubmitDeliveryOrderFailure(String error_code, String error_msg);
    }

    /**
     * 提交订单
     * @param deliveryOrder 订单参数
     */
    private void comitDeliverOrderData(ZpickOrderParm deliveryOrder) throws UnsupportedEncodingException {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params1 = new RequestParams();
        params1.put("user_name", deliveryOrder.getUser_name());
        params1.put("versions", "5.30");
        params1.put("uid", deliveryOrder.getUid());
        params1.put("phone", deliveryOrder.getPhone());
        params1.put("type", deliveryOrder.getType());
        params1.put("order_id", deliveryOrder.getOrder_id());
        params1.put("goldshop_id", deliveryOrder.getGoldshopid());
        params1.put("address_id", deliveryOrder.getAddressid());
        params1.put("fapiao", deliveryOrder.getFapiao());
        params1.put("comments", deliveryOrder.getComments());
        params1.put("bank_card", deliveryOrder.getBank_card());
        params1.put("pic_url", deliveryOrder.getPic_url());
        params1.put("address", deliveryOrder.getAddress());
        params1.put("payPwd", deliveryOrder.getPayPwd());
        params1.put("deviceId", deviceId);
        params1.put("bank_addr", deliveryOrder.getOpenBank());
        params1.put("bankname", deliveryOrder.getBankName());
        params1.put("shenfenzheng", deliveryOrder.getPickIdNo());
        // This map repeats the form fields except comments and bank_addr, so those two are sent
        // but not included in the key. A form field added or changed without the map leaves the
        // two out of step.
        Map<String, String> payParams = new HashMap<>();
        payParams.put("versions", "5.30");
        payParams.put("uid", deliveryOrder.getUid());
        payParams.put("phone", deliveryOrder.getPhone());
        payParams.put("type", deliveryOrder.getType());
        payParams.put("order_id", deliveryOrder.getOrder_id());
        payParams.put("goldshop_id", deliveryOrder.getGoldshopid());
        payParams.put("address_id", deliveryOrder.getAddressid());
        payParams.put("fapiao", deliveryOrder.getFapiao());
        payParams.put("user_name", deliveryOrder.getUser_name());
        payParams.put("bank_card", deliveryOrder.getBank_card());
        payParams.put("pic_url", deliveryOrder.getPic_url());
        payParams.put("address", deliveryOrder.getAddress());
        payParams.put("payPwd", deliveryOrder.getPayPwd());
        payParams.put("deviceId", deviceId);
        payParams.put("bankname", deliveryOrder.getBankName());
        payParams.put("shenfenzheng", deliveryOrder.getPickIdNo());
        // formatUrlMap joins the map into one string with both flags true. encryData then turns
        // it, together with the name "PickMadeOrder", into the key form field.
        String singurl = ExampleUtil.formatUrlMap(payParams, true, true);
        params1.put("key", EncryDataUtils.encryData(singurl, "PickMadeOrder"));
        client.post("https://api.example/n2020api/PickMadeOrder", params1, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The status is compared as text, so both the number 1001 and the string
                    // "1001" count as success.
                    String code = response.get("status").toString();
                    if (code.equals("1001")) {
                        deliveryOrderListener.onSubmitDeliveryOrderSuccess(response.get("data").toString());
                    } else {
                        deliveryOrderListener.onSubmitDeliveryOrderFailure(response.get("status").toString(), response.get("message").toString());
                    }
                } catch (JSONException e) {
                    // A missing status, data or message field throws JSONException, which is only
                    // printed, so the listener is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Non-JSON error responses are passed to the listener with the HTTP status code.
                super.onFailure(statusCode, headers, responseString, throwable);
                // The failure callback gets the HTTP status as text and the raw body, or the
                // throwable's text when there is no body.
                deliveryOrderListener.onSubmitDeliveryOrderFailure(String.valueOf(statusCode), responseString != null ? responseString : String.valueOf(throwable));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Network errors and timeouts arrive here and are passed to the listener.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // When no JSON error body came back, the throwable's text is passed as the message
                // instead.
                deliveryOrderListener.onSubmitDeliveryOrderFailure(String.valueOf(statusCode), errorResponse != null ? errorResponse.toString() : String.valueOf(throwable));
            }
        });
    }
}
