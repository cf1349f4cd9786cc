/*
 * Shows a paged, keyword-searchable list of physical stores for the "operation" passed in the
 * intent. initStringInfo turns operation into a goldType, signs the request with EncryDataUtils
 * and posts it. A response with status "1001" is appended to storeList, sorted with SortListUtils,
 * and handed to storeHandler, which rebuilds the adapter. The fields page, searched and fromUp are
 * shared by the pull listeners, the search button and the response callbacks. Failed or rejected
 * requests roll page back so the next pull-up asks for the same page again. The bitmaps list is
 * given to the adapter and freed in onDestroy.
 */
package com.solverel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.PhysicalStoreInfoAdapter;
import com.solverel.entity.PhysicalStoreInfo;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ImageShow;
import com.solverel.tool.ListViewForScrollView;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.SortListUtils;
import com.solverel.utility.logo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreChooseActivity extends Activity{
	private LinearLayout llBack;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private RelativeLayout btnSearch;//搜索按钮
	private PhysicalStoreInfoAdapter adapter;
	private ProgressDialog dialog ;
	private List<PhysicalStoreInfo> storeList = new ArrayList<PhysicalStoreInfo>();
	private ListViewForScrollView mListView;
	/**
	 * Set by the pull-event listener before onRefresh runs; true means a pull-down, which reloads
	 * nothing.
	 */
	private boolean fromUp = false;
	
	/**
	 * 1-based. It is incremented before a pull-up request and decremented when the request fails
	 * or returns a status other than "1001".
	 */
	private int page = 1;							//分页参数
	private EditText serach;
	private String operation;
	/**
	 * True after the search button is pressed; decides whether pull-up paging sends the typed
	 * keyword.
	 */
	private boolean searched = false;				//是否进行过搜索
	
	
	@SuppressLint("HandlerLeak")
	private Handler storeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				storeList = (List<PhysicalStoreInfo>) msg.obj;
				if(storeList!= null && storeList.size()>0){
					mListView.setVisibility(View.GONE);
					adapter = new PhysicalStoreInfoAdapter(StoreChooseActivity.this, storeList, operation,bitmaps);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mListView.setVisibility(View.VISIBLE);
				}
			}
		};
	};
	private ImageShow imageShow = new ImageShow();
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_choose);
		logo logo = new logo(this);
		logo.Login_();
		
		operation = getIntent().getStringExtra("operation");
		mPullToRefreshScrollView  = (PullToRefreshScrollView) findViewById(R.id.store_info_ptrs);//滚动条
		mListView = (ListViewForScrollView) findViewById(R.id.realss_store_list);
		llBack = (LinearLayout)findViewById(R.id.activity_store_choose_back);//返回
		serach = (EditText)findViewById(R.id.store_search);//搜索
		btnSearch = (RelativeLayout)findViewById(R.id.store_btn_serach);//搜索按钮
		
		// The first request uses the search box text, which is empty at creation, so it loads page
		// 1 of all stores.
		dialog = ProgressDialog.show(this, "", "正在加载...");
		initStringInfo(page, serach.getText().toString());
		// Cancels the loading dialog after 2000 ms whether or not the response has arrived;
		// onFinish also dismisses it.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
					if (dialog != null) {
						dialog.cancel();
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		//添加监听
		initListListener();
		
		mPullToRefreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {

			@Override
			public void onPullEvent(
					PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				// Compares the mode's name, so only PULL_FROM_START (pull-down) sets fromUp.
				fromUp = direction.toString().equals("PULL_FROM_START")?true:false;
			}
		});
		
		//上下拉
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if(fromUp){
					mPullToRefreshScrollView.onRefreshComplete();
				}else{
					// Example: after a search, with page at 2, the user empties the box and pulls
					// up. page becomes 3, then the list is cleared, page resets to 1 and searched
					// to false, and page 1 is requested with an empty keyword.
					++page;
					if(searched&&TextUtils.isEmpty(serach.getText())){
						storeList.clear();
						page = 1;
						searched = false;
					}
					// Text typed but never submitted with the search button is not sent; an empty
					// keyword is used instead.
					initStringInfo(page, searched ? serach.getText().toString() : "");
				}
			}
		});
		
		serach.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The search button is visible only while the box has text.
				if(!TextUtils.isEmpty(serach.getText())){
					btnSearch.setVisibility(View.VISIBLE);
				}else{
					btnSearch.setVisibility(View.INVISIBLE);
				}
			}
		});

	}
	
	
	
	class MyClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.activity_store_choose_back://返回
				finish();
				break;
			case R.id.store_btn_serach://搜索按钮
				// The button stays disabled until onFinish re-enables it, so a second tap cannot
				// start an overlapping search. Clearing the list and notifying the adapter removes
				// old results before the first page of the search arrives.
				dialog = ProgressDialog.show(StoreChooseActivity.this, "", "正在加载...");
				btnSearch.setEnabled(false);
				page = 1;
				if(storeList != null) storeList.clear();
				if(adapter != null) adapter.notifyDataSetChanged();
				searched = true;
				initStringInfo(page, serach.getText().toString());
				break;
			}
		}
		
	}
	
	private void initListListener(){
		MyClickListener listener = new MyClickListener();
		llBack.setOnClickListener(listener);
		btnSearch.setOnClickListener(listener);
	}
	
	
	private void initStringInfo(int page,String keyword){
		AsyncHttpClient client = new AsyncHttpClient();
		// Mapping: operation "2" gives "1", "3" gives "3", "4" gives "2", and anything else,
		// including null, gives "0".
		String goldType = "0";
		if ("2".equals(operation)) {
			goldType = "1";
		} else if ("3".equals(operation)) {
			goldType = "3";
		} else if ("4".equals(operation)) {
			goldType = "2";
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("keyword", keyword);
		map.put("nowPage", page+"");
		map.put("goldType", goldType);
		map.put("versions", "5.30");
		// The key is built by EncryDataUtils from this formatted map with "GetShopList", and the
		// same four values are posted below. A change to one parameter set must be made in both.
		String url = ExampleUtil.formatUrlMap(map, false, true);
		
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		params.put("nowPage", page+"");
		params.put("goldType", goldType);
		params.put("versions", "5.30");
		params.put("key", EncryDataUtils.encryData(url,"GetShopList"));
		client.post("https://m.store.example/CommonAPI/GetShopList/", params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The status is compared as the string "1001". Any other value shows the
					// server message as a toast and rolls page back.
					if(response.get("status").toString().equals("1001")){
						// New rows are added to the existing list, so pull-up pages build up, and
						// the whole list is sorted again each time.
						storeList.addAll(JSON.parseArray(response.get("data").toString(), PhysicalStoreInfo.class));
						storeList = SortListUtils.sortStringMethod(storeList);
						Message msg = storeHandler.obtainMessage();
						msg.what = 0;
						msg.obj = storeList;
						storeHandler.sendMessage(msg);
					}else{
						ToastHelper.showCenterToast(response.get("message").toString());
						 if(adapter != null) adapter.notifyDataSetChanged();
						 --StoreChooseActivity.this.page;
					}
					mPullToRefreshScrollView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if(dialog!=null){
					dialog.dismiss();
				}
				// Rolls back the increment made in onRefresh so the next pull-up retries the same
				// page.
				--StoreChooseActivity.this.page;
				mPullToRefreshScrollView.onRefreshComplete();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				--StoreChooseActivity.this.page;
				mPullToRefreshScrollView.onRefreshComplete();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success and after failure, so the search button is always re-enabled
				// and the dialog closed.
				btnSearch.setEnabled(true);
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppManager.getInstance().addActivity(this);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The activity is finished and the key event is still passed to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);
		// Frees the bitmaps that were shared with the adapter.
		imageShow.cleanBitmapList(bitmaps);
	}

}
