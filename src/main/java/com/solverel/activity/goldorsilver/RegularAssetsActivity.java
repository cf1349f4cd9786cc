/*
 * Shows the signed-in user's transferable gold or silver holdings in two lists and opens a
 * transfer screen for a tapped row. onCreate wires the views and listeners, then initData picks
 * the metal from the launching intent and requests that list. DataManipulationUserAcount posts a
 * signed request, parses the reply into the matching list and adapter, and goldList or silverList
 * decides which of the two lists or the unavailable panel is visible. Switching the radio group
 * reuses a list already loaded and requests it only when it is still null.
 */
package com.solverel.activity.goldorsilver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.RegularAssetsAdapter;
import com.solverel.entity.GoldOrSivlerProperty;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定期可转让资产列表
 */
public class RegularAssetsActivity extends BasemActivity{

	/**
	 * Each list stays null until a reply with status 1001 parses it; checkedListener treats null
	 * as not yet loaded.
	 */
	private List<GoldOrSivlerProperty> propList_gold,propList_silver;
	private ListView proList, proList_s;
	private RelativeLayout unAvaible;
	private String uid;
	/**
	 * The initial "1" is replaced in initData by the intent extra.
	 */
	private String isGoldorSilver="1";
	private RadioButton rgBtn, rsBtn;
	private ProgressDialog dialog;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular_assets);
		intent = getIntent();
		// The uid read here is sent, both plainly and inside the signed map, with every list
		// request.
		logo l = new logo(this);
		uid = l.Login_();
		proList = (ListView) findViewById(R.id.solverel_gold_sell_property_list);
		proList_s = (ListView) findViewById(R.id.solverel_gold_sell_property_list_silver);
		unAvaible = (RelativeLayout) findViewById(R.id.unavaible_gold_sivler_save);
		// Shown once; the onFinish of a request cancels it whether that request succeeded or
		// failed.
		dialog=ProgressDialog.show(this, "", "正在加载...");
		LinearLayout mRelative = (LinearLayout) findViewById(R.id.activity_gold_or_silver_back);
		mRelative.setOnClickListener(clickListener);
		RadioGroup rgBody = (RadioGroup) findViewById(R.id.product_trans_rgBody);
		rgBtn = (RadioButton) findViewById(R.id.product_trans_gold);
		rsBtn = (RadioButton) findViewById(R.id.product_trans_silver);
		rgBody.setOnCheckedChangeListener(checkedListener);
		initData();
		initListener();
	}

	private void initData() {
		// Only "1" selects gold; any other value, including a missing extra, falls to the silver
		// branch.
		isGoldorSilver = intent.getStringExtra("isGold");
		if ("1".equals(isGoldorSilver)) {
			rgBtn.setChecked(true);
			DataManipulationUserAcount("1");
		} else {
			rsBtn.setChecked(true);
			DataManipulationUserAcount("2");
		}
	}

	private void initListener() {
		proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Three decimals for gold, e.g. ke "10.5" plus interest "0.1234" gives 10.6234,
				// formatted as "10.623".
				DecimalFormat df = new DecimalFormat("#0.000");
				Intent intent = new Intent(RegularAssetsActivity.this, GoodTransferActivity.class);
				// arg2 is the row position, which indexes the same list the adapter was built
				// from.
				intent.putExtra("id", propList_gold.get(arg2).getId());
				intent.putExtra("type", "1");
				intent.putExtra("is_ding", propList_gold.get(arg2).getIs_ding());
				intent.putExtra("goodweight",
						df.format(Double.valueOf(propList_gold.get(arg2).getKe())
						+ Double.valueOf(propList_gold.get(arg2).getInterest())));
				startActivity(intent);

			}
		});
		proList_s.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// One decimal for silver, e.g. ke "200" plus interest "1.26" gives 201.26,
				// formatted as "201.3".
				DecimalFormat f = new DecimalFormat("#0.0");
				Intent intent_01 = new Intent(RegularAssetsActivity.this,
						GoodTransferActivity.class);
				intent_01.putExtra("id", propList_silver.get(arg2).getId());
				intent_01.putExtra("type", "2");
				intent_01.putExtra("is_ding", propList_silver.get(arg2).getIs_ding());
				intent_01.putExtra("goodweight",f.format(Double.valueOf(propList_silver.get(arg2).getKe())
						+ Double.valueOf(propList_silver.get(arg2).getInterest())));
				startActivity(intent_01);
			}

		});
	}

	/**
	 * 请求黄金（type 为 "1"）或白银（type 为 "2"）的可转让资产列表
	 */
	private void DataManipulationUserAcount(final String type) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("versions", "5.30");
		// The map repeats the three form values so the key from formatUrlMap and encryData is
		// built over the same fields that are posted; add any new parameter to both.
		Map<String, String> map =new HashMap<>();
		map.put("uid", uid);
		map.put("type", type);
		map.put("versions", "5.30");
		String string = ExampleUtil.formatUrlMap(map, true, true);
		String encryData = EncryDataUtils.encryData(string, "TurnList");
		params.put("key",encryData);
		client.post("https://m.service.example/ProductAPI/TurnList", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Status 1001 carries the list in "data"; the type captured by this
							// call decides which list and adapter receive it.
							if (response.get("status").toString().equals("1001")) {
								if ("1".equals(type)) {
									propList_gold = JSON.parseArray(
											String.valueOf(response.get("data")),
											GoldOrSivlerProperty.class);
									if (propList_gold != null) {
										RegularAssetsAdapter adapter = new RegularAssetsAdapter(
												RegularAssetsActivity.this, propList_gold, 1);
										proList.setAdapter(adapter);
										// The list is shown only if its radio button is still
										// selected, so a late reply for the other metal does not
										// switch the visible list.
										if (rgBtn.isChecked()) {
											goldList();
										}
									}
									
								} else if ("2".equals(type)) {
									propList_silver = JSON.parseArray(
											String.valueOf(response.get("data")),
											GoldOrSivlerProperty.class);
									if (propList_silver != null) {
										RegularAssetsAdapter adapter = new RegularAssetsAdapter(
												RegularAssetsActivity.this,
												propList_silver, 2);
										proList_s.setAdapter(adapter);
										if (rsBtn.isChecked()) {
											silverList();
										}
									}
								}
							} else if (response.get("status").toString()
									.equals("1002")) {
								proList.setVisibility(View.GONE);
								proList_s.setVisibility(View.GONE);
								unAvaible.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ToastHelper.showCenterToast("网络不给力，请重试。");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure, so the loading dialog closes in
						// every case.
						dialog.cancel();
					}

				});
	}

	// RadioGroup点击监听事件
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			// A list already loaded is shown directly; otherwise it is requested, and the reply
			// shows it only if this button is still checked.
			if (arg1 == R.id.product_trans_gold) {
				if (propList_gold != null) {
					goldList();
				} else {
					DataManipulationUserAcount("1");
				}
			} else if (arg1 == R.id.product_trans_silver) {
				if (propList_silver != null) {
					silverList();
				} else {
					DataManipulationUserAcount("2");
				}
			}
		}
	};

	// 点击事件监听
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.activity_gold_or_silver_back) {
				// Only the back layout uses this listener, and it closes the screen.
				finish();
			}
		}
	};

	/**
	 * 黄金列表方法
	 */
	private void goldList() {
		// A non-null list is shown even when empty; null means it was never loaded, so the
		// unavailable panel is shown instead.
		if (propList_gold!=null) {
			proList.setVisibility(View.VISIBLE);
			proList_s.setVisibility(View.GONE);
			unAvaible.setVisibility(View.GONE);
		} else {
			proList.setVisibility(View.GONE);
			proList_s.setVisibility(View.GONE);
			unAvaible.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 白银列表方法
	 */
	private void silverList() {
		// Mirrors goldList for the silver list, hiding the gold list.
		if (propList_silver!=null) {
			proList.setVisibility(View.GONE);
			proList_s.setVisibility(View.VISIBLE);
			unAvaible.setVisibility(View.GONE);
		} else {
			proList.setVisibility(View.GONE);
			proList_s.setVisibility(View.GONE);
			unAvaible.setVisibility(View.VISIBLE);
		}

	}

}
