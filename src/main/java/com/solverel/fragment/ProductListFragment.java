/*
 * Shows two switchable product lists, one priced with a live gold price and one fetched by a
 * signed POST, with a timer that keeps the price current. On first load, a price request, a
 * product request through CommonInterface and the POST all start together. Their results come back
 * through callbacks and are posted to mHandler, which stores each list and binds its adapter. A
 * timer thread started in onResume posts to nHandler every 20 seconds, which switches initList to
 * in-place updates and requests the price again; the price callback then pushes the new price onto
 * the rows. onStop ends the timer and, when the whole app has gone to the background, clears
 * isActive so the next onResume can open gesture verification.
 */
package com.solverel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.solverel.R;
import com.solverel.activity.goldorsilver.ProductDetailsActivity;
import com.solverel.activity.goldorsilver.ZPdtDetailsActivity;
import com.solverel.activity.login.GestureVerifyActivity;
import com.solverel.adapter.PdtHuiListAdapter;
import com.solverel.adapter.PdtListAdapter;
import com.solverel.entity.GoodProduct;
import com.solverel.entity.PriceEntity;
import com.solverel.entity.ProductBean;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ProgressBarUtils;
import com.solverel.utility.logo;
import com.solverel.utils.RecyclerListener;
import com.solverel.utils.SharePManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductListFragment extends Fragment {

    private Activity activity;
    private ProgressDialog dialog;
    private PriceEntity rtList;
    private LinearLayout goldLay;
    private String uid;
    private String phone;
    /**
     * Starts true and is set false by onStop only when the app itself left the foreground;
     * onResume reacts to false once and sets it back.
     */
    private boolean isActive = true;
    private PdtListAdapter gvAdapter;
    /**
     * Default price applied to rows until the first price callback replaces it.
     */
    private String goldprice = "270.08";
    private Context context;
    private RecyclerView productList;
    private StaggeredGridLayoutManager layoutManager;
    private TextView dapanPrice ;
    private RadioButton dingzhiBtn;
    private RadioButton huiBtn;
    private LinearLayout huiLay;
    private RecyclerView huiView;
    private List<ProductBean> hList;
    private List<GoodProduct> pList;
    private StaggeredGridLayoutManager huilayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView later looks these views up through the activity rather than this view, so they
        // must be in the activity's hierarchy by onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_product_list, null);
        return view;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // what 1 carries the GoodProduct list from DataPruduct and what 2 the ProductBean list
            // from getProductList; handling both here binds the adapters on this handler's looper
            // instead of on the callback threads.
            if (msg.what == 1) {
                pList = (List<GoodProduct>) msg.obj;
                initList();
            } else if (msg.what == 2) {
                hList = (List<ProductBean>) msg.obj;
                initHuiList();
            }
        }
    };

    /**
     * Requests the price with argument "1"; the listener stores it in goldprice and shows it, and
     * re-runs initList only if the gold adapter already exists, because the first build of that
     * list reads goldprice itself.
     */
    private void dapanPrice() {

        final CommonInterface commonInterface = new CommonInterface(activity);
        commonInterface.DataManipulationReal_TimeGoldAndSilver(activity, "1");
        commonInterface.setGoodPriceListener(new CommonInterface.ResponseGoodPriceListener() {
            @Override
            public void setGoodPriceListener(PriceEntity goodPrice) {
                rtList = goodPrice;
                goldprice = rtList.getGold();
                dapanPrice.setText(goldprice + "元/克");

                if (gvAdapter != null){
                    initList();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity;
        logo l = new logo(activity);
        uid = l.Login_();
        phone = l.Login_phone();
        // The dialog is closed by the thread below after about 2 seconds, or earlier by
        // DataPruduct's failure callback.
        dialog = ProgressDialog.show(activity, "", "正在加载...");
        dialog.setCanceledOnTouchOutside(false);
        new Thread() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void run() {
                try {
                    sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Dismissing is skipped once the activity is finishing or destroyed;
                    // isDestroyed needs API 17, which is why run carries the RequiresApi mark.
                    if (dialog != null && dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss();
                    }
                }
            }
        }.start();

        // Views must be found before initData, because its callbacks write to dapanPrice and the
        // two lists.
        initView();
        initData();
    }

    private void initData() {
        dapanPrice();
        DataPruduct();
        getProductList();
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each button shows one container and hides the other, so exactly one list is visible
            // after any change.
            if (checkedId == R.id.product_dingzhi_gold) {
                goldLay.setVisibility(View.VISIBLE);
                huiLay.setVisibility(View.GONE);
            } else if (checkedId == R.id.product_zuihui_gold) {
                goldLay.setVisibility(View.GONE);
                huiLay.setVisibility(View.VISIBLE);
            }
        }
    };
    private void initView() {
        RadioGroup rgBody = activity.findViewById(R.id.product_gold_rgBody);
        rgBody.setOnCheckedChangeListener(checkedListener);
        dingzhiBtn = activity.findViewById(R.id.product_dingzhi_gold);
        huiBtn = activity.findViewById(R.id.product_zuihui_gold);
        dapanPrice = activity.findViewById(R.id.dapan_price);
        goldLay = activity.findViewById(R.id.gold_list_lay);
        huiLay = activity.findViewById(R.id.hui_list_lay);
        productList = activity.findViewById(R.id.pruct_list_gold);
        huiView = activity.findViewById(R.id.pruct_listhui_gold);

        // With no uid the custom button is hidden and the other button is highlighted; with a uid
        // it is hidden only when the shared flag is "1", and an empty flag counts as showing it.
        if (ExampleUtil.isEmpty(uid)){
            dingzhiBtn.setVisibility(View.GONE);
            huiBtn.setBackgroundColor(Color.parseColor("#FF5D38"));
        }else {

            if (ExampleUtil.isEmpty(SharePManager.getIS_SHOW_NEW())){
                dingzhiBtn.setVisibility(View.VISIBLE);
            }else {
                if ("1".equals(SharePManager.getIS_SHOW_NEW())){
                    dingzhiBtn.setVisibility(View.GONE);
                    huiBtn.setBackgroundColor(Color.parseColor("#FF5D38"));
                }else {
                    dingzhiBtn.setVisibility(View.VISIBLE);
                }
            }

        }

        // Both lists use a staggered grid with span count 1 and orientation 1 (vertical), so it
        // acts as a single column; the item animator is removed so price updates redraw without
        // animation.
        huiView.setHasFixedSize(true);
        huilayoutManager = new StaggeredGridLayoutManager(1, 1);
        huilayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        huiView.setLayoutManager(huilayoutManager);
        huiView.setItemAnimator(null);

        // Registered once here; hList is read at click time, so taps use whatever list the latest
        // response stored.
        huiView.addOnItemTouchListener(new RecyclerListener(activity, huiView, new RecyclerListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ZPdtDetailsActivity.class);

                intent.putExtra("pdt_uuid", hList.get(position).getUuid());

                activity.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        productList.setHasFixedSize(true);
        layoutManager = new StaggeredGridLayoutManager(1, 1);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        productList.setLayoutManager(layoutManager);
        productList.setItemAnimator(null);

        // A true "isDingzhi" argument checks the custom button, which fires checkedListener and
        // shows the gold list; a missing bundle or false leaves the layout's initial state.
        Bundle bundle = getArguments();
        if (bundle!=null){
            boolean isDingzhi = bundle.getBoolean("isDingzhi");
            if (isDingzhi){
                dingzhiBtn.setChecked(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh timer thread; replacing timerThread also makes any older
        // thread's loop condition fail, so only one ticks.
        stopThread = false;
        timerThread = new Thread(mRunnable);
        timerThread.start();
        // Reached only after onStop saw the app in the background; a logged-in user with both
        // cached flags set to "1" is sent to gesture verification.
        if (!isActive) {
            isActive = true;
            if (!ExampleUtil.isEmpty(uid)) {
                String sp_fStr = CacheShare.getValue(activity, "closp_f", phone + "switch", "");
                String closesp_fStr = CacheShare.getValue(activity, "closesp_f", phone, "");
                if ("1".equals(sp_fStr) && "1".equals(closesp_fStr)) {
                    Intent intent1 = new Intent(activity, GestureVerifyActivity.class);
                    intent1.putExtra("context", "context");
                    startActivity(intent1);
                }
            }
        }

    }
    /**
     * Incremented on each tick and sent as the message object, though nHandler does not read it.
     */
    private int count = 0;
    @SuppressLint("HandlerLeak")
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The timer posts only what 0; each tick refetches the price, and the price callback
            // then updates the rows.
            if (msg.what == 0) {
                // After the first timer tick, initList updates the rows of an existing adapter in
                // place instead of building a new one.
                refreshMode = 1;
                dapanPrice();
            }
        }
    };
    //子线程，每20秒通知主线程刷新金价
    volatile boolean stopThread = false;
    private volatile Thread timerThread;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag and thread identity are checked before the 20-second sleep, so a thread
            // stopped during its sleep still posts one more tick.
            while(!stopThread && Thread.currentThread() == timerThread) {
                count++;
                try {
                    Thread.sleep(20*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //发送到主线程去更新UI
                Message message = nHandler.obtainMessage();
                message.what = 0;
                message.obj = count;
                nHandler.sendMessage(message);
            }
        }
    };

    /**
     * Parses the response with fastjson into GoodProduct rows and hands them to mHandler; a parse
     * error only prints, leaving the gold list unbuilt.
     */
    private void DataPruduct() {
        CommonInterface commonInterface = new CommonInterface(activity);
        commonInterface.getProductList(activity);
        commonInterface.setOnSendChartCodeListener(new CommonInterface.OnSendChartCodeListener() {
            @Override
            public void onSuccess(String chartCode) {
                List<GoodProduct> mlist;
                try {
                    mlist = JSON.parseArray(chartCode, GoodProduct.class);
                    pList = mlist;
                    android.os.Message msg = mHandler.obtainMessage();
                    msg.obj = pList;
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String chartcode, String Error) {
                // A failed request dismisses the loading dialog right away instead of waiting for
                // the 2-second timer.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads the second list: the same page and version values go into a map, which is formatted,
     * encrypted with the method name and sent as "key" beside the plain parameters.
     */
    private void getProductList() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("versions", "5.30");
        String b = ExampleUtil.formatUrlMap(map,true,true);
        String value = EncryDataUtils.encryData(b, "getmadeproductlist");
        params.put("key", value);

        client.post("https://m.shop.example/n2020api/getmadeproductlist", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only status "1001" is treated as success; other statuses leave hList
                    // unchanged, and a missing field throws a JSONException that is caught below.
                    if ("1001".equals(response.get("status").toString())) {
                        hList = JSON.parseArray(response.getString("data"), ProductBean.class);

                        android.os.Message msg = mHandler.obtainMessage();
                        msg.obj = hList;
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any HTTP or parse failure only shows a toast; the list keeps whatever it held
                // before.
                ToastHelper.showToast("网络不给力，请重试。");
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either success or failure, so the progress indicator is
                // always closed.
                ProgressBarUtils.dismiss(activity);
            }
        });
    }

    public boolean isAppOnForeground() {
        return AppUtil.isAppOnForeground(activity);
    }

    @Override
    public void onStop() {
        // Every stop ends the timer loop; the foreground check tells leaving the app apart from
        // moving to another screen inside it.
        stopThread = true;
        if (!isAppOnForeground()) {
            if (uid!=null) {
                // Only a non-null uid writes the "FirstLogin" flag as "2".
                CacheShare.putValue(activity, "FirstLogin", "firstlogin", "2");
            }
            isActive = false;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending list and timer messages so neither handler touches this fragment's views
        // after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        nHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stays 0 until the first timer tick sets it to 1.
     */
    private int refreshMode = 0;
    private boolean touchListened;
    /**
     * Applies goldprice to every GoodProduct row, either by building a new adapter or by
     * refreshing rows of the existing one, then attaches the click listener the first time.
     */
    private void initList() {
        // Mode 0, or any mode before an adapter exists, builds the adapter, and only for a
        // non-empty list. Mode 1, set by the timer, updates the price on the existing rows with
        // the "changeprice" payload.
        if (refreshMode == 0 || gvAdapter == null){
            if (pList!=null&&pList.size()>0) {
                for (int i = 0; i < pList.size(); i++) {
                    // Each row carries the price itself, so the adapter reads it from the entity
                    // when binding.
                    pList.get(i).setGold_price(goldprice);
                }
                gvAdapter = new PdtListAdapter(context, pList);
                productList.setAdapter(gvAdapter);
            }
        }else {
            // Example: at the first 20-second tick the mode becomes 1; when the price callback
            // sets goldprice to "300.00", each of the N rows gets that price and is rebound with
            // the "changeprice" payload, which RecyclerView passes to the adapter's payload bind.
            for (int i = 0; i < pList.size(); i++) {
                pList.get(i).setGold_price(goldprice);
                if (gvAdapter != null) {
                    gvAdapter.notifyItemChanged(i, "changeprice");
                }
            }
        }
        // The row listeners are added once; later price refreshes only update the rows.
        if (touchListened) {
            return;
        }
        touchListened = true;

        productList.addOnItemTouchListener(new RecyclerListener(activity, productList, new RecyclerListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);

                // The current pList entry is passed whole as a Serializable extra, so the details
                // screen gets the price as of the tap.
                intent.putExtra("pdt_entity", (Serializable) pList.get(position));

                activity.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    private void initHuiList(){
        // A new adapter is built for every arriving list, replacing the previous one in full.
        PdtHuiListAdapter pdtListAdapter=new PdtHuiListAdapter(activity, hList);

        huiView.setAdapter(pdtListAdapter);
    }

}
