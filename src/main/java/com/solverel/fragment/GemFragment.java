/*
 * Shows a paged, filterable list of gemstone entries fetched from a remote service, using views
 * looked up on the host activity. onActivityCreated reads the login uid, then initView wires the
 * views and initData starts three posts: filter conditions (DataCondition, which feeds initParam),
 * the first list page, and the tab visibility list. Each list page is appended to dataList and
 * passed through handler to init, which builds the adapter wrapper once and afterwards only resets
 * its load state. currentpage, category, fCond, searchCall and shopID are shared query state; tab,
 * shop, filter and search actions reset the page to 1 and clear dataList before asking again.
 */
package com.solverel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.gemstone.GemstoneDetailActivity;
import com.solverel.activity.gemstone.GemstoneOrderActivity;
import com.solverel.adapter.FullyLinearLayoutManager;
import com.solverel.adapter.LoadMoreWrapperAdapter;
import com.solverel.entity.Conditions;
import com.solverel.entity.GemstoneEntry;
import com.solverel.entity.UserCoupon;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ImageShow;
import com.solverel.tool.KeybordS;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.listener.EndlessRecyclerOnScrollListener;
import com.solverel.utility.listener.LoadMoreWrapper;
import com.solverel.utility.logo;
import com.solverel.utility.popwin.FiltrateBean;
import com.solverel.utility.popwin.FlowPopWindow;
import com.solverel.utils.RecyclerListener;
import com.solverel.view.DividerListItemDecoration;
import com.solverel.view.MainEmeraldTable;
import com.solverel.view.TopBar;
import com.solverel.widget.LianDonRV;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * onCreateView only inflates the layout. Every view is resolved in onActivityCreated through
 * activity.findViewById, so the lookups search the whole activity window rather than just this
 * fragment's view.
 */
public class GemFragment extends Fragment {


    /**
     * Static handle to the live fragment. It is set in onActivityCreated and cleared in onDestroy
     * only while it still points at this object, so destroying an older instance does not wipe a
     * newer one.
     */
    public static GemFragment instance = null;

    private MainEmeraldTable mallEmerald;
    private RecyclerView emeraldRv;
    private Activity activity;
    private ProgressDialog dialog;
    private TextView emptyView;
    private ImageView ivScroll;//滚动到顶部图标
    private FullyLinearLayoutManager mLayoutManager ;
    /**
     * One-based page index sent as nowPage. Scroll loading raises it, pageFailed lowers it again,
     * and each new query sets it back to 1.
     */
    private int currentpage = 1;
    /**
     * While this field holds "3", DataManipulationEmeralList leaves out the emerald_category
     * parameter. Any other tab value is sent.
     */
    private String category = "3";
    /**
     * JSON text of the filter map built in the pop-up. When it is null, no info parameter is sent.
     */
    private String fCond ;//筛选条件
    private String orderBy = "desc";//倒序
    /**
     * Created lazily in init. Setting it to null makes the next successful load install a fresh
     * adapter.
     */
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * True while the filter pop-up is open. onFilterClick uses it as a toggle, and the pop-up's
     * dismiss listener clears it.
     */
    private boolean isOpendDraw= false;
    /**
     * Handed to the adapter and released through imageShow in onDestroy.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    private ImageShow imageShow = new ImageShow();
    public EditText searchText;
    private TextView searchBtn;
    private String searchCall = ""; //搜索条件初始化为空
    private LianDonRV mLianDonRV;

    /**
     * Holds the entries of every page loaded for the current query, in load order. Item clicks
     * index into it by adapter position.
     */
    private List<GemstoneEntry> dataList = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Refreshed from each successful list response and passed on to the detail screen.
     */
    private String shop_url_detail;
    private UserCoupon userCoupon;
    /**
     * Assigned from the handler message. Because that message carries dataList itself, this field
     * refers to the same list object.
     */
    private List<GemstoneEntry> dataLists=new ArrayList<>();
    /**
     * Shop picked in the LianDonRV panel and sent as shopId. It stays null until a pick is made
     * and is kept across tab, filter and search changes.
     */
    private String shopID;
    /**
     * Maps each filter parameter name to its chosen value. It is rebuilt on each confirm and
     * cleared on a tab change.
     */
    private Map<String, String> mAttr;
    /**
     * Login id read once from logo. When it is empty, the order button offers a login dialog
     * instead of opening the order list.
     */
    private String uid;
    /**
     * 用来将数据传给adapter  更新界面 所用
     * */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; only a successful list response sends it.
            if(msg.what==1)
            {
                dataLists = (List<GemstoneEntry>) msg.obj;
                // Runs on this Handler's looper, which is that of the thread that built the
                // fragment, because no Looper is passed to the constructor.
                init();
            }

        }
    };

    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout parameters from a container are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_gem, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance = this;
        activity = getActivity();
        logo l = new logo(activity);
        // uid is read only here, so every later request and the order button use this value.
        uid = l.Login_();
        // initView must run before initData, because initData and the listeners it installs use
        // the views found there.
        initView();
        initData();
    }

    private void initView() {
        // Shown right away and cancelled in onFinish of the list request. Later queries call
        // show() on this same dialog object.
        dialog = ProgressDialog.show(activity, "", "正在加载...");
        mallEmerald = (MainEmeraldTable)activity.findViewById(R.id.mall_filter_nav);
        TopBar topBar = (TopBar) activity.findViewById(R.id.gemstone_title_top_bar);
        topBar.hidenBackBtn();
        swipeRefreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        emeraldRv = (RecyclerView)activity.findViewById(R.id.gem_mall_rv);
        emptyView = (TextView) activity.findViewById(R.id.empty_warn);
        ivScroll = (ImageView) activity.findViewById(R.id.scroll_to_top);
        searchText = (EditText) activity.findViewById(R.id.gemston_pdt_search);
        searchBtn = (TextView) activity.findViewById(R.id.gemston_searchbtn);
        mLianDonRV = (LianDonRV) activity.findViewById(R.id.lian_dong_rv);

        emeraldRv.addItemDecoration(new DividerListItemDecoration());
        mLayoutManager= new FullyLinearLayoutManager(activity);
        emeraldRv.setLayoutManager(mLayoutManager);

        // The A button opens the shop panel. Both region callbacks hide the panel, and
        // regionDisappear also turns off the nav highlight.
        mallEmerald.setOnABtnClickListener(new MainEmeraldTable.OnABtnClickListener() {
            @Override
            public void onABtnClick() {
                mLianDonRV.setVisibility(View.VISIBLE);
            }
            @Override
            public void regionDisplay() {
                mLianDonRV.setVisibility(View.GONE);
            }
            @Override
            public void regionDisappear() {
                mallEmerald.changeColor(false);
                mLianDonRV.setVisibility(View.GONE);
            }
        });

        mLianDonRV.setOnItemClickListener(new LianDonRV.OnItemClickListener() {
            @Override
            public void onItemClick(String shopId) {
                // Picking a shop restarts paging at page 1 with the current category, filter and
                // search text. Dropping loadMoreWrapper makes init build a new adapter for the new
                // result.
                GemFragment.this.shopID = shopId;
                dialog.show();
                currentpage = 1;
                dataList.clear();
                loadMoreWrapper = null;
                mallEmerald.changeColor(false);
                DataManipulationEmeralList(currentpage, category, fCond, orderBy, GemFragment.this.shopID);
                mLianDonRV.setVisibility(View.GONE);
            }
        });

        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {

            }

            @Override
            public void onRightClickListener() {
                // The order list opens only when uid is non-empty. The tab and order_type extras
                // tell that screen which list to show.
                if(!ExampleUtil.isEmpty(uid)) {//跳转到相应的订单列表页面
                    Intent intent = new Intent(activity, GemstoneOrderActivity.class);
                    intent.putExtra("tab", "page2");
                    intent.putExtra("order_type","1");
                    startActivity(intent);
                }else{
                    CustomDialogUtils.isLogin(activity,"未登录，是否现在登录？");
                }
            }
        });
    }

    private void initData() {
        Bundle b = getArguments();
        if(b!=null){
            // The coupon is forwarded to the detail screen with each clicked item. Without
            // arguments it stays null.
            userCoupon = (UserCoupon) b.getSerializable("coupon");
        }
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_load));//刷新进度条颜色
        // The filter and list requests are asynchronous posts, so the filter data may arrive after
        // the first page.
        DataCondition();
        // "0" marks a first load, which shows the progress dialog while dataList is empty.
        initGemsList("0");
        getTabShowStatus();
        setListener();
    }

    //设置所有监听事件
    private void setListener() {
        //回到顶部监听事件
        ivScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emeraldRv.smoothScrollToPosition(0);
            }
        });

        emeraldRv.addOnItemTouchListener(new RecyclerListener(activity, emeraldRv, new RecyclerListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The range check skips clicks whose position falls outside dataList, for example
                // after it was cleared for a new query.
                if(dataList!=null && position >= 0 && position < dataList.size()) {
                    Intent intent = new Intent(activity, GemstoneDetailActivity.class);
                    intent.putExtra("gemstone", dataList.get(position));                    //传递对象
                    intent.putExtra("shop_url_detail",shop_url_detail);
                    intent.putExtra("coupon",userCoupon);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        //下拉刷新监听事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //每次下拉清空一下列表，重置一下条件
                dataList.clear();
                // A refresh reloads from page 1 with the current query, throwing away all pages
                // loaded so far.
                currentpage = 1;
                // loadMoreWrapper exists only after an earlier successful load, so it is checked
                // before use.
                if(loadMoreWrapper!=null) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                }
                // "1" skips the progress dialog, because the swipe spinner already shows the load.
                initGemsList("1");
                if(loadMoreWrapper!=null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }
        });

        //上拉加载更多
        emeraldRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The footer is marked as loading, then currentpage is raised so the request asks
                // for the next page. If that page fails, pageFailed steps the counter back.
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                currentpage++;
                initGemsList("1");
            }
        });
        //tabbar headView监听事件
        mallEmerald.setOnTabBarClickListener(new MyNavClickListener());
        // Only the search button is handled by this listener; MyOnClickListener checks the view
        // id.
        searchBtn.setOnClickListener(new MyOnClickListener());
    }

    /**
     * Runs for every successful page. The first call after loadMoreWrapper was dropped wraps
     * dataLists in a new adapter; later calls only set the footer back to complete.
     */
    private void init() {
        // A page arrived, so the empty hint shown after a status 1002 reply is hidden again.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        ivScroll.setVisibility(View.VISIBLE);
        if(loadMoreWrapper==null){
            LoadMoreWrapperAdapter loadMoreWrapperAdapter = new LoadMoreWrapperAdapter(imageShow ,bitmapList,dataLists);
            loadMoreWrapper = new LoadMoreWrapper(loadMoreWrapperAdapter);
            emeraldRv.setItemViewCacheSize(10);
            emeraldRv.setAdapter(loadMoreWrapper);
        }else{
            loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
        }
    }

    private void initGemsList(String isRefreshLoad) {
        if("0".equals(isRefreshLoad)){
            // The dialog appears only for a first load onto an empty list, not when pages are
            // already shown.
            if( dataList == null || dataList.size() == 0){
                dialog.show();
            }
        }
        DataManipulationEmeralList(currentpage, category, fCond, orderBy,shopID);
    }

    /**
     * Asks which tab types exist and shows only those. For a list [0, 9], the first and third
     * flags become true and the second stays false. Values other than 0, 1 and 9 are ignored, and
     * an empty list leaves the tabs untouched.
     */
    private void getTabShowStatus(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");
        client.post("https://m.jewelry-mall.example/Jewellery/GetEmeraldListCount", params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only status "1001" takes the parsing path. Any other status, or a parse
                    // exception, shows the failure toast.
                    if(response.get("status").toString().equals("1001")) {
                        JSONObject object = new JSONObject(response.get("data").toString());
                        Log.e("Http--Gem","data:"+object.toString());
                        List<Integer> datas = JSON.parseArray(object.get("list").toString(),Integer.class);
                        if(datas!=null&&datas.size()>0){
                            boolean isShowMES = false;
                            boolean isShowMEC = false;
                            boolean isShowMOC = false;
                            for (int i = 0; i < datas.size(); i++) { //根据返回的类型决定显示哪些tab
                                switch (datas.get(i)) {
                                    case 0:
                                        isShowMES = true;
                                        break;
                                    case 1:
                                        isShowMEC = true;
                                        break;
                                    case 9:
                                        isShowMOC = true;
                                        break;
                                }
                            }
                            mallEmerald.setTabShow(isShowMES,isShowMEC,isShowMOC);
                        }
                    }else {
                        ToastHelper.showToast("请求失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast("请求失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请求失败");
            }
        });
    }
    /**
     * 更新或者初始化数据
     * */
    /**
     * A page that did not load is asked for again on the next scroll, unless a later request has
     * moved the page on.
     */
    private void pageFailed(int page) {
        if(page>1&&page==currentpage){
            currentpage--;
        }
    }

    /**
     * Posts one page request built from the given query values plus uid and searchCall. Status
     * 1001 appends the page, status 1002 ends paging or shows the empty hint, failures call
     * pageFailed, and onFinish stops the spinner and dialog. page is final because the anonymous
     * handler reads it.
     */
    protected void DataManipulationEmeralList(final int page, String catergory, String  fCond, String orderBy, String shopId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");
        params.put("nowPage", page);
        params.put("uid",uid);
        params.put("content",searchCall); //搜索内容
        params.put("shopId",shopId); //按连栋搜索内容

        // Whether the parameter is sent depends on the field category; its value comes from the
        // catergory argument.
        if(!"3".equals(category)&&category!=null){
            params.put("emerald_category", catergory);
        }
        if(fCond!=null){
            params.put("info",fCond);   // 筛选Json参数
        }
        // Only versions, nowPage and uid go into the key input. content, shopId, emerald_category
        // and info are sent without being part of it.
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("nowPage", String.valueOf(page));
        map.put("uid",uid);
        // The key is computed from the formatted map together with the method name, and sent
        // alongside the other parameters.
        String key = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "GetEmeraldList");
        params.put("key", key);

        client.post("https://m.jewelry-mall.example/Jewellery/GetEmeraldList", params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if(response.get("status").toString().equals("1001")) {
                        // The refresh spinner is stopped here, and in onFinish for any other outcome.
                        if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        JSONObject object = new JSONObject(response.get("data").toString());
                        // Replaced on every successful page, so the detail screen gets the value
                        // from the latest response.
                        shop_url_detail = object.get("shop_url_detail").toString();
                        List<GemstoneEntry> datas = JSON.parseArray(object.get("list").toString(),GemstoneEntry.class);
                        // Entries are appended after those of earlier pages. dataList is cleared
                        // only where a query restarts.
                        dataList.addAll(datas);
                        Message msg = new Message();
                        msg.what = 1;
                        // The message carries dataList itself, not a copy.
                        msg.obj = dataList;
                        handler.sendMessage(msg);
                    }else if(response.get("status").toString().equals("1002")){
                        // Status 1002 with rows already shown marks the end of paging. With no
                        // rows, it swaps the list for the empty hint and hides the scroll-to-top
                        // icon.
                        if(dataList!=null&&dataList.size()>0){
                            loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                        }else {
                            swipeRefreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            ivScroll.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is treated like a network failure, so the page can be
                    // requested again.
                    pageFailed(page);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                pageFailed(page);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                pageFailed(page);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                try {
                    // The dialog may not exist yet or its window may already be gone, so
                    // cancelling is guarded and any exception is only logged.
                    if(dialog!=null) {
                        dialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bitmaps collected by the adapter before the fragment goes away.
        imageShow.cleanBitmapList(bitmapList);
        if(instance == this){
            instance = null;
        }
    }

    //定义nav监听事件
    private class MyNavClickListener implements MainEmeraldTable.OnTabBarClickListener {
        @Override
        public void onMAPClick(String cgy) {
            //判断键盘是否已弹出，若弹出，先隐藏键盘显示全屏
            if (KeybordS.isSoftInputShow(activity)) {
                KeybordS.closeKeybord(searchText, activity);
            }
            // A tab change clears the filter JSON, its marker, the pop-up selections and the
            // search text, but keeps shopID.
            category = cgy;
            fCond = null;
            if(mAttr!=null){
                mAttr.clear();
            }
            mallEmerald.setFilterCondition(false);//切换时取消筛选标记
            if(flowPopWindow!=null){
                flowPopWindow.resetDataStatus(); //切换时筛选条件重置为未选中状态
            }
            if(loadMoreWrapper!=null) {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
            }
            currentpage = 1; //切换时重置为第一页
            dataList.clear();
            searchCall = "";//点击tab时初始化
            // Dropping the wrapper makes init install a fresh adapter for the new tab's first
            // page.
            loadMoreWrapper = null;
            initGemsList("0");
        }
        @Override
        public void onFilterClick() {
            //判断键盘是否已弹出，若弹出，先隐藏键盘显示全屏
            if (KeybordS.isSoftInputShow(activity)) {
                KeybordS.closeKeybord(searchText, activity);
            }
            // A second press while the pop-up is open dismisses it, and its dismiss listener
            // resets isOpendDraw.
            if(isOpendDraw){
                if(flowPopWindow!=null){
                    flowPopWindow.dismiss();
                }
            }else {
                // Opening the filter clears the search text, so a filtered query never carries
                // earlier search content.
                searchCall = "";//点击筛选时初始化
                searchText.setText("");
                isOpendDraw = true;
                mallEmerald.setFilterCondition(true);
                showPop();
            }
        }
    }

    /**
     * 筛选弹窗
     */
    FlowPopWindow flowPopWindow;
    private List<FiltrateBean> dictList = new ArrayList<>();
    /**
     * Builds a new pop-up on each open from dictList, which initParam fills once the filter
     * request succeeds. Until then, the pop-up receives an empty list.
     */
    private void showPop() {
        flowPopWindow=new FlowPopWindow(activity,dictList);
        flowPopWindow.setAnimationStyle(R.style.AnimationRightFade ); // 设置动画
        flowPopWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_main, null), Gravity.RIGHT, 0,500);//位置设置
        flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                //筛选操作逻辑
                mAttr = new HashMap<>();
                String lowprice = "";
                String maxprice = "";
                for (FiltrateBean fb : dictList){
                    List<FiltrateBean.Children> cdList = fb.getChildren();
                    if("价格区间".equals(fb.getTypeName())){
                         for(int x = 0;x<cdList.size();x++) {
                            FiltrateBean.Children children = cdList.get(x);
                            // The price group's first child holds the low price and the second the
                            // high price. A value still equal to its placeholder counts as empty.
                            if (x == 0 && !"最低价".equals(children.getValue())) {
                                lowprice = children.getValue();
                            }
                            if (x == 1 && !"最高价".equals(children.getValue())) {
                                maxprice = children.getValue();
                            }
                        }
                        // With both prices untouched, the group is skipped. A low price of 100
                        // with an untouched high price gives emerald_money = "100_".
                        if("".equals(lowprice)&&"".equals(maxprice)){
                            continue;
                        }
                        mAttr.put(fb.getParamsName(),lowprice+"_"+maxprice);

                    }else{
                        for(int x = 0;x<cdList.size();x++){
                            FiltrateBean.Children children = cdList.get(x);
                            if(children.isSelected()){
                                // Each selected child overwrites the same key, so when several are
                                // selected, the last one in list order wins.
                                mAttr.put(fb.getParamsName(),children.getId());//Key不变，Value是需要改变的,选中状态的Value
                            }
                        }
                    }
                }
                if(mAttr!=null){
                    // The map becomes the info JSON, for example {"ascOrDesc":"ASC"}. Paging
                    // restarts at page 1, but loadMoreWrapper is kept, so init only resets its
                    // footer.
                    fCond = JSON.toJSONString(mAttr);//Map转换成Json
                    currentpage = 1;//切换时重置为第一页
                    searchCall = "";//点击筛选时初始化
                    dataList.clear();
                    initGemsList("0");
                }
            }
        });

        flowPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the flag here lets the next filter press open a new pop-up.
                isOpendDraw = false;
            }
        });
    }
    /**
     * Fills dictList: first a price group with two placeholder children, then one group per
     * condition whose comma-separated shown and returned values pair up by index.
     */
    private void initParam() {
        //初始化过滤数据
        String[] prices = {"最低价","最高价"};
        FiltrateBean fb0 = new FiltrateBean();
        fb0.setParamsName("emerald_money");
        fb0.setTypeName("价格区间");
        List<FiltrateBean.Children> childrenList0 = new ArrayList<>();
        for (String price : prices){
            FiltrateBean.Children cd = new FiltrateBean.Children();
            cd.setValue(price);
            childrenList0.add(cd);
        }
        fb0.setChildren(childrenList0);
        dictList.add(fb0);
        //放入其他值
        if( conditionList != null && conditionList.size()>0) {
            for (Conditions conditions : conditionList) {
                FiltrateBean fb = new FiltrateBean();
                fb.setTypeName(conditions.getKey_show());
                fb.setParamsName(conditions.getKey_return());

                List<FiltrateBean.Children> childrenList = new ArrayList<>();
                // "升序,降序" with "ASC,DESC" yields two children with ids ASC and DESC. A condition
                // without a comma, or with lists of unequal length, gets a group with no children.
                if(conditions.getVals_show().contains(",")){
                    String[] vals = conditions.getVals_show().split(",");
                    String[] valsBiz = conditions.getVals_return().split(",");
                    if(vals.length == valsBiz.length) {
                        for (int i = 0; i < vals.length; i++) {
                            FiltrateBean.Children cd = new FiltrateBean.Children();
                            cd.setValue(vals[i]);
                            cd.setId(valsBiz[i]);
                            childrenList.add(cd);
                        }
                    }
                }
                fb.setChildren(childrenList);
                dictList.add(fb);
            }
        }
    }

    private List<Conditions> conditionList = new ArrayList<>();
    /**
     * Loads the filter definitions. The local sort entry goes first, followed by the server's
     * conditions.
     */
    private void DataCondition() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versions", "5.30");
        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        String key = EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "GetEmeraldFilter");
        params.put("key", key);

        client.post("https://m.jewelry-mall.example/Jewellery/GetEmeraldFilter", params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Conditions entry = new Conditions();
                    entry.setKey_return("ascOrDesc");
                    entry.setVals_return("ASC,DESC"); //返回值以逗号分隔,用于匹配下面的key的显示值
                    entry.setKey_show("价格排序");
                    entry.setVals_show("升序,降序"); //显示值以逗号分隔
                    conditionList.add(entry);
                    conditionList.addAll(JSON.parseArray(response.get("data").toString(),Conditions.class));
                    //删除：所在地区不筛选
                    if(conditionList.size()>1&&conditionList.get(conditionList.size()-2).getKey_show().equals("所在地区")){
                        conditionList.remove(conditionList.size()-2);
                    }
                    // dictList is built only after a successful parse. On failure, the filter
                    // pop-up has nothing to show.
                    initParam();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 搜索框点击事件監听器
     *
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the search button is handled; other view ids do nothing.
            if (v.getId() == R.id.gemston_searchbtn) {
                //判断键盘是否已弹出，若弹出，先隐藏键盘显示全屏
                if (KeybordS.isSoftInputShow(activity)) {
                    KeybordS.closeKeybord(searchText, activity);
                }
                if(loadMoreWrapper!=null) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                }
                // The typed text becomes the content parameter for this query and all of its later
                // pages.
                searchCall = searchText.getText().toString();//搜索
                mallEmerald.setFilterCondition(false);
                if(flowPopWindow!=null){
                    flowPopWindow.resetDataStatus(); //切换时筛选条件重置为未选中状态
                }
                fCond = null ;
                orderBy = null;
                currentpage = 1;
                dataList.clear();
                // Search restarts paging with the typed text, dropping the filter while keeping
                // category and shopID. It calls the request directly, so the progress dialog is
                // not reopened.
                loadMoreWrapper = null;
                DataManipulationEmeralList(currentpage, category, fCond, orderBy,shopID);
            }
        }
    }
}
