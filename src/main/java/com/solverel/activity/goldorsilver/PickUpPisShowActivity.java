/*
 * Shows a grid of pictures for the gold and silver pick-up feature, fetched from the server once
 * when the activity is created. onCreate binds the views and calls DataManipulationReceiver. That
 * method posts a request whose key field carries an encrypted copy of the parameters. On a success
 * status it parses the data array into Etalon entities and attaches a PickPictureListAdapter to
 * the grid. The adapter gets the same bitmapList the activity holds, so onDestroy can release
 * those bitmaps through ImageShow.cleanBitmapList.
 */
package com.solverel.activity.goldorsilver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.PickPictureListAdapter;
import com.solverel.entity.Etalon;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ImageShow;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提金提现 图片展示界面
 * 
 */
public class PickUpPisShowActivity extends Activity {
	
	private GridView gvBody;
	private PickPictureListAdapter adapter;
	private ImageShow imageShow = new ImageShow();
	/**
	 * Shared with the adapter; bitmaps loaded for the grid cells are collected here so that
	 * onDestroy can free them in one call.
	 */
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private List<Etalon> listEtalon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pickup_pictures);
		LinearLayout ivBack = (LinearLayout)findViewById(R.id.fragment_more_picturesshow_back);
		gvBody = (GridView)findViewById(R.id.fragment_pickup_pictoresshow_gridview);
		// The request runs asynchronously, so the grid stays empty until onSuccess sets the
		// adapter; the back listener is attached only after the request is sent.
		DataManipulationReceiver();
		ivBack.setOnClickListener(clickListener);
		
	}
	/**
	 * 初始化数据
	 */
	private void DataManipulationReceiver(){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions","5.30");
        
		// The same parameter goes both into the plain form fields and into this map; the map is
		// formatted and then encrypted together with the API name to build the key field.
		Map<String, String> map = new HashMap<String, String>();
		map.put("versions","5.30");

		String result = ExampleUtil.formatUrlMap(map, true,true);
		result = EncryDataUtils.encryData(result,"GetImgPinckUP");
		params.put("key",result);
        String url = "https://m.app.example/CommonAPI/GetImgPinckUP";
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode,headers,response);
                try {
                    // The grid is filled only when the status is 1001 and data is non-empty; any
                    // other status is dropped silently, with no toast.
                    if (response.get("status").toString().equals("1001")) {
                        if (!ExampleUtil.isEmpty(response.get("data").toString())){
                        	// A new adapter is created for each successful response instead of
                        	// updating an existing one.
                        	listEtalon = JSON.parseArray(response.get("data").toString(),Etalon.class);
                    		adapter = new PickPictureListAdapter(PickUpPisShowActivity.this,listEtalon,bitmapList);
                            gvBody.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Both failure overloads show the same retry toast, whether the error body parsed as a
            // JSON array or as a JSON object.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
    			
                ToastHelper.showCenterToast("网络不给力，请重试。");
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showCenterToast("网络不给力，请重试。");
            }
        });
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity registers with the app-wide AppManager on every resume, and onDestroy asks
		// AppManager to finish it again.
		AppManager.getInstance().addActivity(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);
		// Runs after the superclass teardown and frees every bitmap that the adapter added to the
		// shared list.
		imageShow.cleanBitmapList(bitmapList);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	
}
