/*
 * Shows a user's holdings in two tabs, one list filled from the server's "wdq" array and one from
 * its "dq" array. onCreate reads product_type, title and isEnd from the intent, binds the views
 * and tab clicks, and opens a progress dialog that a background thread cancels after two seconds.
 * Each onResume posts a request through DataManipulationUserAcount. Its success handler fills both
 * lists and count labels, shows a placeholder for an empty list, and selects the right tab when
 * isEnd is "1". MyClickListener switches tabs by resetting both headers to the unselected look and
 * then highlighting the clicked one.
 */
package com.solverel.activity.goldorsilver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.GoldOrSivlerPropertyAdapter;
import com.solverel.entity.GoldOrSivlerProperty;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.TopBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提金卷和黄金资产
 */
public class MyGoodAcctountActivity extends BasemActivity {

	private ListView proList;
	private ProgressDialog dialog;
	private String uid;

	private TextView rightProIn;  //进行中内容
	private TextView leftProIn;  //锁定中内容
	private TextView rightCount;  //进行中的数量
	private TextView leftCount;  //锁定中的数量
	private TextView leftIndcator;
	private TextView rightIndcator;
	
	private ListView mListView;
	
	private RelativeLayout unNormal;
	private RelativeLayout unTime;
	
	
	/**
	 * Content panels of the left and right tabs; after a tab click only the clicked tab's panel is
	 * visible.
	 */
	private LinearLayout llKeepLayout;
	private LinearLayout llUpLayput;
	Intent intent;

	/**
	 * Items from the reply's "wdq" array, shown in proList; their count goes to the left header.
	 */
	private List<GoldOrSivlerProperty> propList_gold = new ArrayList<GoldOrSivlerProperty>();
	/**
	 * Items from the reply's "dq" array, shown in mListView through init; their count goes to the
	 * right header.
	 */
	private List<GoldOrSivlerProperty> wproductList = new ArrayList<>();
	/**
	 * Replaced in onCreate by the intent's product_type and sent as the request's type.
	 */
	private String product_type = "1";
	/**
	 * When the intent passes "1", the right tab is selected once data arrives.
	 */
	private String isEnd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygood_acctount);
		//获取数据
		logo l=new logo(this);
		uid=l.Login_();
		intent = getIntent();
		product_type = intent.getStringExtra("product_type");
		String title = intent.getStringExtra("title");
		isEnd = intent.getStringExtra("isEnd");
		
		proList = (ListView) findViewById(R.id.my_good_acctount_list);  //锁定的内容
		TopBar topBar = (TopBar) findViewById(R.id.user_account_top_bar);
		

		unNormal=(RelativeLayout)findViewById(R.id.my_good_account_propertiy_unnormal);
		
		

		topBar.setTitle(title);

		RelativeLayout leftPro = (RelativeLayout) findViewById(R.id.btn_select_keep_in); //锁定的条目
		leftProIn = (TextView) findViewById(R.id.tv_property_has_count);
		leftCount = (TextView) findViewById(R.id.tv_property_count);
		leftIndcator = (TextView) findViewById(R.id.tv_in_down_indcator);
		

		RelativeLayout rightPro = (RelativeLayout) findViewById(R.id.btn_select_keep_to);
		rightProIn = (TextView) findViewById(R.id.tv_property_out_count);
		rightCount = (TextView) findViewById(R.id.tv_property_outcount);
		rightIndcator = (TextView) findViewById(R.id.tv_out_down_indcator);
		
		leftPro.setOnClickListener(new MyClickListener());
		rightPro.setOnClickListener(new MyClickListener());
		
		
		/**
		 * 导航
		 */
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
			
			@Override
			public void onRightClickListener() {		
			}
			
			@Override
			public void onLeftClickListener() {
				MyGoodAcctountActivity.this.finish();   //返回前一层
			}
		});
        
        
        mListView=(ListView)findViewById(R.id.my_good_acctounts_list);
        unTime=(RelativeLayout)findViewById(R.id.my_good_account_propertiy_unnormals);
        
        llKeepLayout=(LinearLayout)findViewById(R.id.ll_my_has_property);
        llUpLayput=(LinearLayout)findViewById(R.id.ll_my_save_property);
		// The dialog is cancelled both by this thread after two seconds and by the request's
		// onFinish, so it closes at whichever comes first.
		dialog = ProgressDialog.show(MyGoodAcctountActivity.this, "", "正在加载...");
		new Thread() {
			public void run() {
				try {
					sleep(2000);
					if (dialog != null) {
						dialog.cancel();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * Both tab headers share this listener. It first gives both headers grey text, a white
	 * indicator and the plain count background and hides both panels, so only the clicked tab ends
	 * highlighted with its panel shown.
	 */
	class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			leftProIn.setTextColor(Color.parseColor("#999999"));
			leftIndcator.setBackgroundColor(Color.parseColor("#FFFFFF"));
			rightProIn.setTextColor(Color.parseColor("#999999"));
			leftCount.setBackgroundResource(R.drawable.text_dingcount_bg);
			rightCount.setBackgroundResource(R.drawable.text_dingcount_bg);
			rightIndcator.setBackgroundColor(Color.parseColor("#FFFFFF"));
			llKeepLayout.setVisibility(ListView.GONE);
			llUpLayput.setVisibility(ListView.GONE);
			switch(v.getId()){
			case R.id.btn_select_keep_in:
				leftProIn.setTextColor(Color.parseColor("#333333"));
		        leftIndcator.setBackgroundColor(Color.parseColor("#FF5D38"));
		        leftCount.setBackgroundResource(R.drawable.textview_ty_bg);
				llKeepLayout.setVisibility(ListView.VISIBLE);
				break;
				
			case R.id.btn_select_keep_to:
				rightProIn.setTextColor(Color.parseColor("#333333"));
				rightIndcator.setBackgroundColor(Color.parseColor("#FF5D38"));
				rightCount.setBackgroundResource(R.drawable.textview_ty_bg);
				llUpLayput.setVisibility(ListView.VISIBLE);
				break;
			}
		}
	}
	
	/**
	 * Posts the product list request with product_type fixed at "2" and the given value as type.
	 * The map must match params field for field; its formatted string passes through encryData
	 * under "product_list" and is sent as key.
	 */
	private void DataManipulationUserAcount(String type)  {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("product_type", "2");
		params.put("versions", "5.30");
		params.put("type", type);
		/*签名后的参数*/
		Map<String,String>map=new HashMap<String, String>();
        map.put("uid", uid);
        map.put("product_type", "2");
        map.put("versions","5.30");
        map.put("type", type);
    	params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true),"product_list"));
		client.post("https://m.shop.example/Main/product_list", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.get("status").toString().equals("1001")) { // 获取成功
						// data is an object holding two arrays. Each array is parsed into its own
						// list, replacing the previous contents, so a repeat load on resume does
						// not duplicate items.
						JSONObject object=new JSONObject(response.get("data").toString());
						propList_gold = JSON.parseArray(object.get("wdq").toString(), GoldOrSivlerProperty.class);
						wproductList=JSON.parseArray(object.get("dq").toString(),GoldOrSivlerProperty.class);

						Log.d("denies",object.get("dq").toString());
						leftCount.setText("" + propList_gold.size());	
						rightCount.setText(""+wproductList.size());
						// An empty array hides its list and shows its placeholder view; the
						// adapter's last argument is "1" for the left list and "2" for the right.
						if(propList_gold.size()!=0){
							GoldOrSivlerPropertyAdapter adapter=new GoldOrSivlerPropertyAdapter(MyGoodAcctountActivity.this, propList_gold,"1");
							proList.setAdapter(adapter);
							proList.setVisibility(View.VISIBLE);
							unNormal.setVisibility(View.GONE);
						}else{
							proList.setVisibility(View.GONE);
							unNormal.setVisibility(View.VISIBLE);	
						}
						
						if(wproductList.size()!=0){
							init(wproductList);	
							mListView.setVisibility(View.VISIBLE);
							unTime.setVisibility(View.GONE);
						}
						else{
							mListView.setVisibility(View.GONE);
							unTime.setVisibility(View.VISIBLE);
						}
						// Applies the same look as a click on the right tab, so a caller passing
						// isEnd "1" opens on that tab; this runs after every successful load.
						if(!ExampleUtil.isEmpty(isEnd)){
							if("1".equals(isEnd)){
								rightProIn.setTextColor(Color.parseColor("#333333"));
								rightIndcator.setBackgroundColor(Color.parseColor("#FF5D38"));
								rightCount.setBackgroundResource(R.drawable.textview_ty_bg);
								llUpLayput.setVisibility(ListView.VISIBLE);
								llKeepLayout.setVisibility(ListView.GONE);
								leftProIn.setTextColor(Color.parseColor("#999999"));
								leftIndcator.setBackgroundColor(Color.parseColor("#FFFFFF"));
								leftCount.setBackgroundResource(R.drawable.text_dingcount_bg);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The three failure variants cover JSON array, JSON object and plain string error
			// bodies, and each shows the same network toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastHelper.showCenterToast("网络不给力，请重试");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastHelper.showCenterToast("网络不给力，请重试");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastHelper.showCenterToast("网络不给力，请重试");
			}

			@Override
			public void onFinish() {
				// Runs after success or failure and closes the loading dialog opened in onCreate.
				super.onFinish();
				dialog.cancel();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
			// Reloads both lists each time the activity comes to the front, including the first
			// time after onCreate.
			DataManipulationUserAcount(product_type);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity before the default key handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Binds the right tab's list with adapter mode "2".
	 */
	private void init(List<GoldOrSivlerProperty> wproductList){
		GoldOrSivlerPropertyAdapter  myAdapter=new GoldOrSivlerPropertyAdapter(this, wproductList, "2");
		mListView.setAdapter(myAdapter);
	}
	
}
