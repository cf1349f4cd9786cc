/*
 * Shows the user's order list for an order "type" taken from the fragment arguments: type "3"
 * loads pick-up orders, other types load made orders filtered by a product type. Each request's
 * success callback parses the response with fastjson and posts the result to vHandler, what 0 for
 * a GoldOrder and 1 for a pick-up list. vHandler then fills the ListView, sets the empty view and
 * wires row clicks to open a detail activity after caching the type. A non-cancelable progress
 * dialog shown in onActivityCreated is dismissed in the requests' onFinish.
 */
package com.solverel.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.order.OderDatailsActivity;
import com.solverel.activity.order.PickUpOrderDetailsActivity;
import com.solverel.adapter.GoldOrderAdapter;
import com.solverel.adapter.PickOrderAdapter;
import com.solverel.entity.GoldOrder;
import com.solverel.entity.OrderData;
import com.solverel.entity.PickUpOrder;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CacheShare;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单模块，Fragment 
 */
public class GoldOrderFragment extends Fragment {
	private FragmentActivity activity;
	private String uid,phone;
	private ProgressDialog dialog;
	private LinearLayout lay;
	private ListView lvBody;
	private TextView tvTotalGram;
	/**
	 * Read from the arguments; passed to the adapter and details screen and cached under
	 * "order"/"order_type" on each row click.
	 */
	String type;
	private GoldOrder order;
	private List<OrderData> data;
	private List<PickUpOrder> pData;
	/**
	 * Defaults to "1" but is overwritten with the "pro_type" argument whenever a type is present,
	 * even when that argument is absent.
	 */
	String protype="1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goldorder, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		logo login = new logo(activity);
		uid = login.Login_();
		phone = login.Login_phone();
		// Dismissed only from onFinish of whichever request starts below.
		dialog = ProgressDialog.show(activity, "", "正在加载...");
		dialog.setCancelable(false);

		lvBody = (ListView)getView().findViewById(R.id.gold_order_list);
		lay = (LinearLayout) getView().findViewById(R.id.empty);
		tvTotalGram = (TextView) getView().findViewById(R.id.type_gram);
		Bundle b = getArguments(); // 返回 bundle类型
		if(b != null) {
			if (b.getString("type") != null) {
				type = b.getString("type");
				protype = b.getString("pro_type");
				// Type "3" hides the gram total and loads pick-up orders instead of made orders.
				if("3".equals(type)){
					tvTotalGram.setVisibility(View.GONE);
					DataManipulationReceiver();
				}else{
					DataManipulationOrder(type);
				}
			}
		}
	}

	protected void DataManipulationOrder(String type) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", type);
		params.put("producttype",protype);
		params.put("versions", "5.30");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("phone", phone);
		maps.put("type", type);
		maps.put("versions", "5.30");
		// The key input covers phone, type and versions only; producttype is sent but not part of
		// it.
		params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(maps, true, true), "GetMadeOrderList"));
		client.post("https://m.service.example/main/GetMadeOrderList", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only status "1001" posts a message; other statuses, and any exception while
					// parsing, leave the list without an adapter.
					if("1001".equals(response.get("status").toString())){
						order = JSON.parseObject(response.get("data").toString(), GoldOrder.class);
						// Handing the result to vHandler moves the view updates into
						// handleMessage.
						Message message = vHandler.obtainMessage();
						message.what = 0;
						message.obj = order;
						vHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				// onFinish runs after success or failure, so the dialog is dismissed either way.
				super.onFinish();
				if(dialog != null){
					dialog.dismiss();
				}
			};
		});
	}

	/**
	 * 我的提货
	 */
	private void DataManipulationReceiver() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// Sent as the int 3 while the key map uses the string "3"; both produce the same text "3".
		params.put("th_type", 3);

		params.put("producttype",protype);

		params.put("versions", "5.30");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("uid", uid);
		maps.put("th_type","3");
		maps.put("versions", "5.30");
		params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(maps, true, true), "myPick_up"));
		client.post("https://m.service.example/more/myPick_up", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.get("status").toString().equals("1001")){
						pData = JSON.parseArray(response.get("data").toString(), PickUpOrder.class);
						// An empty or null list sends no message, so handleMessage never runs for
						// it.
						if(pData != null && pData.size()>0){
							Message message = vHandler.obtainMessage();
							message.what = 1;
							message.obj = pData;
							vHandler.sendMessage(message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler vHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				order = (GoldOrder) msg.obj;
				if(order != null){
					// The "共…克" total is shown only when ArithmeticUtil.strcompareTo(count, "0")
					// returns true; otherwise the label keeps its layout visibility.
					if(ArithmeticUtil.strcompareTo(order.getCount(),"0")){
						tvTotalGram.setVisibility(View.VISIBLE);
						tvTotalGram.setText("共" + order.getCount() + "克");
					}
					data = order.getList();
					// The adapter, empty view and click listener are set only for a non-empty
					// order list.
					if(data!= null && data.size()> 0){
						GoldOrderAdapter currentAdapter = new GoldOrderAdapter(activity, data, type);
						lvBody.setAdapter(currentAdapter);
						lvBody.setEmptyView(lay);
						lvBody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view,
													int position, long id) {
								CacheShare.putValue(activity, "order", "order_type", type);
								Intent intent = new Intent(activity,OderDatailsActivity.class);
								intent.putExtra("type",type);
								// The cast requires OrderData to implement Serializable, otherwise
								// the click throws ClassCastException.
								intent.putExtra("order_details", (Serializable)data.get(position));
								startActivity(intent);
							}
						});
					}
				}
			} else if(msg.what == 1){
				// Unchecked cast; DataManipulationReceiver only posts what 1 with a non-empty
				// List<PickUpOrder>.
				pData = (List<PickUpOrder>) msg.obj;
				PickOrderAdapter currentAdapter = new PickOrderAdapter(activity, pData);
				lvBody.setAdapter(currentAdapter);
				lvBody.setEmptyView(lay);
				lvBody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Here type is always "3", since only that type reaches this branch.
						CacheShare.putValue(activity, "order", "order_type", type);
						Intent intent = new Intent(activity,PickUpOrderDetailsActivity.class);
						// The details screen receives the clicked row's order id and th_type, not
						// the whole object.
						intent.putExtra("order_id",pData.get(position).getOrder_id());
						intent.putExtra("th_type",pData.get(position).getTh_type());
						startActivity(intent);
					}
				});
			}
		}
	};
}
