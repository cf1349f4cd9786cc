/*
 * Lets the user pick a pickup store from a paged, searchable list fetched from the server, and
 * returns the choice to the caller. The fields page, keyWord, keyWordPre, storeList and dialog
 * link the listeners to initStringInfo: pulling up asks for the next page, the search button
 * restarts at page 1, and each response either appends to or replaces the list depending on
 * whether the keyword changed since the last load. The store id passed in through the intent is
 * highlighted again after every load. Confirming returns result code 500 with the id and name,
 * under keys chosen by ti_type.
 */
package com.solverel.activity.gemstone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.adapter.GemsStoreAdapter;
import com.solverel.entity.GemsStoreEntry;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ListViewForScrollView;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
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

/**
 * 类的用途:可选店铺类
 */

public class GemsStoreActivity extends BasemActivity {

    private PullToRefreshScrollView mPullToRefreshScrollView;
    private Button gStoreConfirm;
    private LinearLayout llBack;
    private RelativeLayout btnSearch;
    /**
     * Replaced rather than appended to when the keyword changes; a new adapter is built around it
     * after each successful load.
     */
    private List<GemsStoreEntry> storeList = new ArrayList<GemsStoreEntry>();
    private GemsStoreAdapter adapter;
    private ListViewForScrollView mListView;
    private GemsStoreEntry storeEntry;
    private ProgressDialog dialog;
    /**
     * Set by the pull-event listener before onRefresh reads it to tell pull-down from pull-up.
     */
    private boolean fromUp = false;
    /**
     * One-based; raised before a page request and lowered again when that request fails.
     */
    private int page = 1;
    private boolean searched = false;
    private String storeId;
    private EditText edtContent;
    private String keyWord = "";
    private String storeName;
    /**
     * Keyword of the last successful load, compared with keyWord to choose append or replace.
     */
    private String keyWordPre = "";
    /**
     * Overwritten from the intent in initData; if the extra is missing it becomes null, and
     * "3".equals(null) is false, so the plain result keys are used.
     */
    private String ti_type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gems_store);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        // A background thread cancels this first dialog after 2 seconds. It keeps its own copy in
        // firstDialog so that it never cancels the dialogs stored in the field later; onFinish
        // also dismisses it when the first load ends.
        dialog = ProgressDialog.show(this, "", "正在加载...");
        final ProgressDialog firstDialog = dialog;
        new Thread() {
            public void run() {
                try {
                    sleep(2000);
                    if (firstDialog != null) {
                        firstDialog.cancel();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.gemst_store_info_ptrs);
        mListView = (ListViewForScrollView) findViewById(R.id.gemst_store_list);
        llBack = (LinearLayout) findViewById(R.id.activity_store_choose_back);
        gStoreConfirm = (Button) findViewById(R.id.gemst_store_it_to_use);
        btnSearch = (RelativeLayout) findViewById(R.id.store_btn_serach);
        edtContent = (EditText) findViewById(R.id.store_search);
    }


    private void initData() {
        Intent intent = getIntent();
        storeId = intent.getStringExtra("store_id");
        ti_type = intent.getStringExtra("ti_type");
        // The first load asks for page 1 with an empty keyword; keyWordPre is also "", so the
        // result is appended to the empty list.
        initStringInfo(String.valueOf(page));

        mPullToRefreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // The pull direction is compared by its enum name.
                if (direction.toString().equals("PULL_FROM_START")) {
                    fromUp = true;
                } else {
                    fromUp = false;
                }
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling from the top only ends the refresh animation and reloads nothing.
                if (fromUp) {   // 下拉加载
                    mPullToRefreshScrollView.onRefreshComplete();
                } else {  //  上拉加载
                    // Pulling from the bottom requests the next page, e.g. page 2 becomes 3; if
                    // that load fails, page goes back to 2 so the next pull asks for 3 again.
                    page++;
                    if (searched) {
                        storeList.clear();
                        page = 1;
                        searched = false;
                    }
                    // The new dialog replaces the one in the field and is dismissed in onFinish.
                    dialog = ProgressDialog.show(GemsStoreActivity.this, "", "正在加载...");
                    initStringInfo(String.valueOf(page));
                }
            }
        });
    }

    private void setListener() {
        gStoreConfirm.setOnClickListener(clickListener);
        llBack.setOnClickListener(clickListener);
        btnSearch.setOnClickListener(clickListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the store that is already selected does nothing; otherwise its id and
                // name are recorded and its row is highlighted.
                storeEntry = storeList.get(position);
                if (!storeId.equals(storeEntry.getId())) {
                    storeId = storeEntry.getId();
                    storeName = storeEntry.getCname();
                    adapter.setSelected(position);
                }
            }
        });
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each request sends the current text, so a pull after typing fetches filtered
                // results; because keyWord then differs from keyWordPre, they replace the list.
                keyWordPre = keyWord;
                keyWord = edtContent.getText().toString();
                // The search button is shown only while the field holds text.
                if (keyWord.length() > 0) {
                    btnSearch.setVisibility(View.VISIBLE);
                } else {
                    btnSearch.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.gemst_store_it_to_use:
                    // Confirming requires a selected or pre-supplied store id.
                    if (ExampleUtil.isEmpty(storeId)) {
                        ToastHelper.showCenterToast("请选择提货店铺");
                        return;
                    }
                    Intent intent = new Intent();
                    // With ti_type "3" the caller reads the keys ending in "f"; with any other
                    // value it reads the plain keys.
                    if ("3".equals(ti_type)) {
                        intent.putExtra("storeidf", storeId);
                        intent.putExtra("storenamef", storeName);
                    } else {
                        intent.putExtra("storeid", storeId);
                        intent.putExtra("storename", storeName);
                    }
                    // The caller has to check for result code 500 to read the selection.
                    setResult(500, intent);
                    finish();
                    break;
                case R.id.activity_store_choose_back:
                    finish();
                    break;
                case R.id.store_btn_serach:
                    // Search restarts at page 1 and sets keyWordPre to null, so
                    // keyWord.equals(null) is false and the response replaces the list.
                    page = 1;
                    keyWordPre = null;
                    dialog = ProgressDialog.show(GemsStoreActivity.this, "", "正在加载...");
                    initStringInfo(String.valueOf(page));
                    break;
            }
        }
    };

    /**
     * value is the page number as text; the signed map is formatted with both flags false and
     * encrypted under "GetShopEmerald", and the params have to carry the same values.
     */
    private void initStringInfo(final String value) {
        final AsyncHttpClient client = new AsyncHttpClient();
        Map<String, String> map = new HashMap<String, String>();
        map.put("versions", "5.30");
        map.put("nowPage", value);
        map.put("search", keyWord);
        String preParse = ExampleUtil.formatUrlMap(map, false, false);
        RequestParams params = new RequestParams();
        params.put("nowPage", value);
        params.put("versions", "5.30");
        params.put("search", keyWord);
        params.put("key", EncryDataUtils.encryData(preParse, "GetShopEmerald"));
        client.post("https://m.jewelry-app.example/Jewellery/GetShopEmerald", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.get("status").toString().equals("1001")) {
                        // Same keyword as the last load means a further page, which is appended; a
                        // new keyword means a fresh result, which replaces the list.
                        if (keyWord.equals(keyWordPre)) {
                            storeList.addAll(JSON.parseArray(response.get("data").toString(), GemsStoreEntry.class));
                        } else {
                            storeList = JSON.parseArray(response.get("data").toString(), GemsStoreEntry.class);
                        }
                        keyWordPre = keyWord;

                        // A new adapter loses the highlight, so the loop restores it by matching
                        // storeId and also fills storeEntry and storeName, so confirming without a
                        // tap still returns the name.
                        adapter = new GemsStoreAdapter(storeList, GemsStoreActivity.this);
                        mListView.setAdapter(adapter);
                        if (storeList != null) {
                            for (int i = 0; i < storeList.size(); i++) {
                                if (storeId.equals(storeList.get(i).getId())) {
                                    adapter.setSelected(i);
                                    storeEntry = storeList.get(i);
                                    storeName = storeList.get(i).getCname();
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-"1001" status shows the server message if there is one and undoes
                        // the page increment; a failed first load leaves page at 0, so the next
                        // pull asks for page 1.
                        if (!ExampleUtil.isEmpty(response.get("message").toString()))
                            ToastHelper.showCenterToast(response.get("message").toString());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        page--;
                    }
                    mPullToRefreshScrollView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Both failure variants undo the page increment and stop the refresh animation.
                page--;
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                page--;
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
    }
}
