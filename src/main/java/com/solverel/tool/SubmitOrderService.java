/*
 * Builds a pick-up order request from a DeliveryOrder, signs it and posts it asynchronously with
 * AsyncHttpClient. Each field goes both into the request parameters and into a string map.
 * ExampleUtil.formatUrlMap serializes that map and EncryDataUtils.encryData turns it into the key
 * parameter, so the two sets must stay in step. A JSON reply whose status is "1001" is reported as
 * success with its data; other statuses pass status and message to the failure callback.
 */
package com.solverel.tool;

import android.app.Activity;

import com.solverel.entity.DeliveryOrder;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructing this service sends the pick-up order at once. The outcome reaches the listener
 * through onSuccess, or through onFailure for transport and HTTP failures.
 */
public class SubmitOrderService {
	private OnDeliveryOrderListener deliveryOrderListener;
	private Activity activity;
	private String deviceId;
	/**
	 * The device id is read before the request is built. Any exception while building, such as a
	 * null invoice value reaching URLEncoder, is caught and printed, and the listener then
	 * receives no callback.
	 */
	public SubmitOrderService(Activity activity,
							  DeliveryOrder deliveryOrder,
							  OnDeliveryOrderListener deliveryOrderListener) {
		this.deliveryOrderListener = deliveryOrderListener;
		this.activity = activity;
		logo l = new logo(activity);
		this.deviceId = l.getDeviceId(activity);
		try {
			comitDeliverOrderData(deliveryOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交提货单的数据请求
	 */
	private void comitDeliverOrderData(DeliveryOrder d) throws UnsupportedEncodingException {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("versions", "5.30");
		params.put("uid", d.getUid());
		params.put("phone", d.getPhone());
		params.put("type", d.getType());
		params.put("ke", d.getKe());
		params.put("payPwd", d.getPayPwd());
		params.put("th_type", d.getTh_type());
		params.put("goldshopid", d.getGoldshopid());
		params.put("addressid", d.getAddressid());
		// The invoice is URL-encoded as UTF-8 in both places, so the signed value matches the sent
		// one.
		params.put("fapiao", URLEncoder.encode(d.getFapiao(), "utf-8"));
		// comments is the only request parameter that does not also go into the signed map.
		params.put("comments", d.getComments());
		params.put("photo", d.getPhoto());
		params.put("guige", d.getGuige());
		params.put("hq_ke", d.getHq_ke());
		params.put("arr_dq", d.getArr_dq());
		params.put("deviceId", deviceId);
		Map<String, String> map = new HashMap<String, String>();
		map.put("versions", "5.30");
		map.put("uid", d.getUid());
		map.put("phone", d.getPhone());
		map.put("type", d.getType());
		map.put("ke", d.getKe());
		map.put("payPwd", d.getPayPwd());
		// Appending "" turns whatever the getter returns into a string; a null becomes "null".
		map.put("th_type", d.getTh_type() + "");
		map.put("goldshopid", d.getGoldshopid());
		map.put("addressid", d.getAddressid());
		map.put("fapiao", URLEncoder.encode(d.getFapiao(), "utf-8"));
		map.put("photo", d.getPhoto());
		map.put("guige", d.getGuige());
		map.put("hq_ke", d.getHq_ke());
		map.put("arr_dq", d.getArr_dq());
		map.put("deviceId", deviceId);
		// The key is computed only after the map is complete; any field added to params must also
		// be added to the map to be covered.
		params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "pick_up_goods"));
		// 日志中不输出支付密码
		Map<String, String> logMap = new HashMap<String, String>(map);
		logMap.remove("payPwd");
		HttpHelper.getInstance(activity).i("提货参数" + logMap, true);
		client.post("https://api.shop.example/Main/pick_up_goods", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The status is compared as a string, so numeric 1001 and text "1001" both
					// count as success. A missing status, data or message key throws
					// JSONException, which is printed, and no callback fires.
					if (response.get("status").toString().equals("1001")) {
						deliveryOrderListener.onSubmitDeliveryOrderSuccess(response.get("data").toString());
					} else {
						deliveryOrderListener.onSubmitDeliveryOrderFailure(response.get("status").toString(),response.get("message").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Transport and HTTP failures are reported to the listener with the HTTP status code.
				super.onFailure(statusCode, headers, responseString, throwable);
				deliveryOrderListener.onSubmitDeliveryOrderFailure(String.valueOf(statusCode), responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				deliveryOrderListener.onSubmitDeliveryOrderFailure(String.valueOf(statusCode), String.valueOf(throwable));
			}
		});
	}
	/**
	 * Exactly one of the two methods is called per request, except when parsing or request
	 * building throws first.
	 */
	public interface OnDeliveryOrderListener {

		void onSubmitDeliveryOrderSuccess(String data);

		void onSubmitDeliveryOrderFailure(String code, String message);
	}





}
