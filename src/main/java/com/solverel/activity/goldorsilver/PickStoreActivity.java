/*
 * Shows a paged, searchable list of physical stores and returns the one the user taps. onCreate
 * shows a progress dialog and loads the first page with the current search text. initStringInfo
 * posts the keyword, page number, a gold type and a signed key; on success it appends the results
 * to storeList, sorts them and passes the list to storeHandler, which rebuilds the adapter.
 * Pulling from the end loads the next page, the search button restarts from the first page, and a
 * failed request steps the page counter back. Tapping a store other than the one passed in as
 * "store_id" returns it under "storedata" with result code 600.
 */
package com.solverel.activity.goldorsilver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.PickStoreAdapter;
import com.solverel.entity.PhysicalStoreInfo;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ImageShow;
import com.solverel.tool.ListViewForScrollView;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.SortListUtils;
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

public class PickStoreActivity extends Activity {

    private List<PhysicalStoreInfo> storeList = new ArrayList<>();
    private PickStoreAdapter adapter;
    private ListViewForScrollView mListView;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private EditText serach;
    private LinearLayout llBack;
    private RelativeLayout btnSearch;
    /**
     * Set by the pull event listener; onRefresh uses it to decide whether a refresh loads another
     * page.
     */
    private boolean fromUp = false;
    private ProgressDialog dialog;
    /**
     * Zero-based page counter; initStringInfo sends page plus one.
     */
    private int page = 0;
    /**
     * Holds the store that matches storeId in the latest list, or the store the user taps.
     */
    private PhysicalStoreInfo storeInfo;
    private String storeId;
    private boolean isQuery = false;//判断点击搜索还是下拉加载更多
    /**
     * Set by the search button so the next pull-up with an empty search box can discard the search
     * results.
     */
    private boolean searched = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_store);
        // Dismissed in the request callbacks or in onDestroy.
        dialog = ProgressDialog.show(this, "", "正在加载...");
        initView();
        storeId = getIntent().getStringExtra("store_id");
        initStringInfo(page, serach.getText().toString(), isQuery);
        initListListener();
    }

    private void initView() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.store_info_ptrs);
        mListView = (ListViewForScrollView) findViewById(R.id.realss_store_list);
        llBack = (LinearLayout) findViewById(R.id.activity_store_choose_back);
        serach = (EditText) findViewById(R.id.store_search);
        btnSearch = (RelativeLayout) findViewById(R.id.store_btn_serach);
    }

    private void initListListener() {
        MyClickListener myClickListener = new MyClickListener();
        llBack.setOnClickListener(myClickListener);
        btnSearch.setOnClickListener(myClickListener);
        mPullToRefreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state,
                    PullToRefreshBase.Mode direction) {

                // The mode is compared by its name; a pull from the start only ends the refresh
                // animation and loads nothing.
                if (direction.toString().equals("PULL_FROM_START")) {
                    fromUp = true;
                } else {
                    fromUp = false;
                }

            }
        });
        //pulling up loads the next page
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                if (fromUp) {
                    mPullToRefreshScrollView.onRefreshComplete();
                }else {
                    // The page is advanced before the request; the failure and error-status paths
                    // decrement it, so the next pull asks for the same page again.
                    page++;
                    // Example: after a search the user clears the box and pulls up, so page
                    // becomes 1, then resets to 0, the list is emptied and the unfiltered first
                    // page is requested.
                    if(searched && TextUtils.isEmpty(serach.getText())) {
                        storeList.clear();
                        page = 0;
                        searched = false;
                    }
                    isQuery = false;
                    initStringInfo(page, serach.getText().toString(),isQuery);
                }

            }
        });
        serach.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is only visible while the box has text.
                if (!TextUtils.isEmpty(serach.getText())) {
                    btnSearch.setVisibility(View.VISIBLE);
                }else {
                    btnSearch.setVisibility(View.INVISIBLE);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (storeList.get(position) != null) {
                    storeInfo = storeList.get(position);
                    // Tapping the store that is already selected does nothing; only a different
                    // store ends the screen.
                    if (!TextUtils.equals(storeId, storeInfo.getId())) {
                        storeId = storeInfo.getId();
                        Intent intent = new Intent();
                        // The store travels as an intent extra, so PhysicalStoreInfo must be
                        // Serializable or Parcelable.
                        intent.putExtra("storedata",storeInfo);
                        setResult(600, intent);
                        PickStoreActivity.this.finish();
                    }

                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler storeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 0) {
                // The message carries the same list the request callback filled, so this
                // assignment keeps the accumulated pages.
                storeList = (List<PhysicalStoreInfo>) msg.obj;
                mListView.setVisibility(View.GONE);
                // Each load builds a new adapter; the shared bitmaps list is the one released in
                // onDestroy.
                adapter = new PickStoreAdapter(PickStoreActivity.this, storeList, bitmaps);
                mListView.setAdapter(adapter);
                // Finds the entry matching the store passed in, so storeInfo refers to an object
                // from the current list.
                if (storeList != null && !ExampleUtil.isEmpty(storeId)) {
                    for (int i = 0; i < storeList.size(); i++) {
                        if (storeId.equals(storeList.get(i).getId())) {
                            storeInfo = storeList.get(i);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                mListView.setVisibility(View.VISIBLE);
            }
        }
    };

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_store_choose_back:
                    PickStoreActivity.this.finish();
                    break;
                case R.id.store_btn_serach:
                    // 搜索
                    isQuery = true;
                    // Disabled until the request's onFinish, so repeated taps can't start
                    // overlapping searches.
                    btnSearch.setEnabled(false);
                    // A search starts from the first page with an empty list. searched marks that a
                    // search happened, for the pull-up reset.
                    page = 0;
                    if (storeList != null) {
                        storeList.clear();
                    }
                    searched = true;
                    initStringInfo(page, serach.getText().toString(), isQuery);
                    break;
            }
        }
    }

    //门店信息
    private void initStringInfo(final int index, String key, boolean isQuery) {
        AsyncHttpClient client = new AsyncHttpClient();
        final Map<String, String> map = new HashMap<String, String>();
        map.put("keyword", key);
        // Converts the zero-based counter to the server's page number, for example page 2 is sent
        // as "3".
        map.put("nowPage", (index + 1) + "");
        map.put("goldType", "3");
        map.put("versions", "5.30");

        // The signed string is built from the same four values as the posted fields, so any change
        // to one set must be made to both or the key won't match.
        String para = ExampleUtil.formatUrlMap(map, false, true);
        RequestParams rp_ = new RequestParams();
        rp_.put("keyword", key);
        rp_.put("nowPage", (index + 1) + "");
        rp_.put("goldType", "3");
        rp_.put("versions", "5.30");
        rp_.put("key", EncryDataUtils.encryData(para, "GetShopList"));

        client.post("https://m.shop-service.example/CommonAPI/GetShopList/", rp_, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Status "1001" counts as success; any other status shows the server's message
                    // and steps the page back.
                    if (response.get("status").toString().equals("1001")) {
                        // New results are appended, so pages accumulate; only the search button
                        // and the cleared-search pull-up empty the list first.
                        storeList.addAll(JSON.parseArray(response.get("data").toString(), PhysicalStoreInfo.class));
                        // The whole accumulated list is sorted after each page, so items from
                        // earlier pages can change position.
                        storeList = SortListUtils.sortStringMethod(storeList);

                        Message message = storeHandler.obtainMessage();
                        message.what = 0;
                        message.obj = storeList;
                        storeHandler.sendMessage(message);
                    } else {
                        ToastHelper.showCenterToast(response.get("message").toString());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        page--;
                    }
                    // Ends the pull indicator after both the success and the error-status branch.
                    mPullToRefreshScrollView.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A failed request steps the page back so the next pull retries it.
                page--;
                mPullToRefreshScrollView.onRefreshComplete();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure and re-enables the button disabled by a search.
                btnSearch.setEnabled(true);
            }
        });
    }

    private ImageShow imageShow = new ImageShow();
    /**
     * Bitmaps handed to the adapter; they are released through imageShow when the activity is
     * destroyed.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is cleared so request callbacks that arrive late find it null and skip the
        // dismiss.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        imageShow.cleanBitmapList(bitmaps);
    }

}
