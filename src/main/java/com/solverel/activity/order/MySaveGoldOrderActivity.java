/*
 * Shows the signed-in user's gold-save orders as a list and opens the detail screen for a tapped
 * row. onCreate binds the views, shows a loading dialog that a background thread dismisses after
 * one second, and reads the uid from the login helper. Each onResume posts the list request: a
 * "1001" status with a non-null parsed list fills the ListView through a new adapter, and anything
 * else shows the empty-data view. A row tap passes that order's uuid to
 * MySaveGoldOrderDetailActivity under the "saveid" extra.
 */
package com.solverel.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.SaveGoldOrderAdapter;
import com.solverel.entity.SaveGoldOrder;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存金订单列表页面
 */

public class MySaveGoldOrderActivity extends BasemActivity {

	private ListView lvBody;
	private View noList;
	private SaveGoldOrderAdapter adapter;
	/**
	 * Replaced on each successful response; the item click listener indexes into it by position,
	 * so it must stay the list the adapter shows.
	 */
	private List<SaveGoldOrder> data;
	private String uid;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysavegold_order);
		setup();
	}

	private void setup(){
		lvBody = (ListView)findViewById(R.id.activity_my_save_gold_order_lvbody);

		LinearLayout btnBack = (LinearLayout)findViewById(R.id.activity_my_save_gold_order_back);
		noList = findViewById(R.id.nodata_layout);

		// The dialog is not tied to the request: it stays up for a fixed time and is dismissed
		// whether or not data has arrived.
		dialog=dialog=ProgressDialog.show(MySaveGoldOrderActivity.this,"","正在加载...");
		new Thread() {
			@Override
			public void run() {
				try {
					// Holds the dialog for one second; the finally block dismisses it even if the
					// sleep is interrupted.
					sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// 在结束前关闭progressDialog
					dialog.dismiss();
				}
			}
		}.start();
		logo loginHelper = new logo(this);
		// Set here because onResume, which runs after onCreate, sends this uid with the list
		// request.
		uid = loginHelper.Login_();

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void DataManipulationReceiver(){
		AsyncHttpClient client = new AsyncHttpClient() ;
		RequestParams params = new RequestParams() ;
		params.put("uid",uid) ;
		params.put("versions","5.30");
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid",uid) ;
		map.put("versions","5.30");
		// The key is derived from the same uid and versions pairs as the plain parameters,
		// formatted by formatUrlMap and encrypted with the endpoint name, so both sets must change
		// together.
		params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true),"gold_save_list")) ;
		client.post("https://m.goldsave.example/More/gold_save_list",params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only status "1001" shows the list; any other status shows the empty view,
					// and a JSONException such as a missing field leaves the views as they were.
					if(response.get("status").toString().equals("1001")){
						data = JSON.parseArray(response.get("data").toString(),SaveGoldOrder.class);
						if(data!=null){
							noList.setVisibility(View.GONE);
							lvBody.setVisibility(View.VISIBLE);
							adapter = new SaveGoldOrderAdapter(MySaveGoldOrderActivity.this,data);
							lvBody.setAdapter(adapter);
						}else{
							noList.setVisibility(View.VISIBLE);
							lvBody.setVisibility(View.GONE);
						}
					}else{
						noList.setVisibility(View.VISIBLE);
						lvBody.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen from another one reloads the list.
		DataManipulationReceiver();
		// The position maps straight into data, the list parsed by the latest successful response.
		lvBody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MySaveGoldOrderActivity.this,MySaveGoldOrderDetailActivity.class);
				intent.putExtra("saveid",data.get(position).getUuid());//存金订单id
				startActivity(intent);
			}
		});
	}
}
