/*
 * Home screen of the app: it reads the login values and the cached gold and silver prices, finds
 * its views through the host activity, then starts three HomePageInterface requests for the
 * banner, the scrolling notices and the service model. The banner result goes to mhandler (what 1)
 * and the notice result to mHandler (what 3); the service model is applied directly in its
 * callback. nHandler is fed by two background loops: a 3-second notice rotation (what 199) and a
 * 20-second price poll (what 0) that onResume starts and onStop ends. The header bar's margin and
 * alpha follow the scroll offset measured against the banner height. goldprice and silverprice are
 * shared between the price refresh and the click handler, and number is shared between notice
 * rotation and notice clicks.
 */
package com.solverel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.activity.gemstone.GemstoneDetailActivity;
import com.solverel.activity.login.GestureVerifyActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.activity.web.PublicizeActivity;
import com.solverel.entity.AdMeFlow;
import com.solverel.entity.Advertising;
import com.solverel.entity.AppInfo;
import com.solverel.entity.GemstoneEntry;
import com.solverel.entity.GoodPrice;
import com.solverel.entity.PriceEntity;
import com.solverel.entity.ServiceEntry;
import com.solverel.entity.ServiceModel;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.HomeOnClick;
import com.solverel.tool.HomePageInterface;
import com.solverel.tool.ImageShow;
import com.solverel.tool.MyAdGallery;
import com.solverel.utility.DensityUtil;
import com.solverel.utility.FestivalUtils;
import com.solverel.utility.logo;
import com.solverel.utils.SharePManager;
import com.solverel.view.AutoVerticalScrollTextView;
import com.solverel.view.RecyclerViewBannerBase;
import com.solverel.view.RecyclerViewBannerNormal;
import com.solverel.view.RunningTextView;
import com.solverel.widget.MyScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that also receives scroll events from MyScrollView, but only after the first layout
 * pass has measured the banner.
 */
public class SolveRelFragment extends Fragment implements MyScrollView.ScrollViewListener {
    private Activity activity;
    private RelativeLayout dingzhiLay;
    private TextView ivFirst, ivSecond, ivThird, ivFour;
    private ServiceModel serviceModel;
    private MyAdGallery gallery;
    private List<Advertising> ads;
    private String[] mris;
    private Context context;
    private ImageShow imageShow;
    LinearLayout ovalLayout;
    /**
     * Incremented once per polling tick and attached to the posted message as msg.obj.
     */
    private int count = 0;
    private RunningTextView currentPrice, currentPrice_silver;
    /**
     * Price text parsed with Double.parseDouble; onActivityCreated replaces the "0" placeholders
     * with cached values, and each price callback overwrites them.
     */
    private String goldprice = "0", silverprice = "0";
    private PriceEntity rtList;
    private RelativeLayout fl;
    /**
     * Banner height in pixels (screen width * 370 / 750), set in the one-shot global layout
     * listener; it stays 0 until then.
     */
    private int heights;
    private MyScrollView scrollView;
    private RelativeLayout layoutHead;
    /**
     * Loop condition of the notice-rotation thread; the close button and onDetach clear it.
     */
    private boolean isRunning = true;
    private LinearLayout mFirstLay, mSecondLay, mThirdLay, mFourLay, btnNews;
    private TextView tvInsureance;
    private AutoVerticalScrollTextView newsInfo;
    /**
     * Number of rotations so far; number % anms.length selects both the notice shown and the
     * notice opened on click.
     */
    private int number = 0;
    private String uid, phone, deviceId, yq_code;
    /**
     * Cleared by onStop when the app has left the foreground, so the next onResume runs the
     * gesture-lock check once.
     */
    private boolean isActive = true;
    /**
     * Read from the fragment arguments and handed to gallery.start.
     */
    private boolean isAllow = false;
    /**
     * Image options for the service tiles: RGB_565 bitmaps, disk cache on, memory cache off.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(false).cacheOnDisc(true).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container; views are looked up later through the activity rather than through this
        // returned view.
        return inflater.inflate(R.layout.fragment_solverel_hand, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context and activity hold the same object, and later code uses them interchangeably.
        context = activity = getActivity();
        imageShow = new ImageShow();
        logo l = new logo(context);
        // An empty uid means no user is logged in; it hides the customisation entry and skips the
        // gesture-lock check in onResume.
        uid = l.Login_();
        phone = l.Login_phone();
        yq_code = l.Login_yqcode();
        deviceId = l.getDeviceId(activity);

        // Arguments are optional; without them isAllow stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isAllow = bundle.getBoolean("isAllow");
        }
        // Must run before the gallery sizing, DataShowMsg and initListener, because they all use
        // view fields that initView assigns.
        initView();
        //根据手机屏幕设置图片的大小
        gallery.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DensityUtil.getScreenWidth(activity) * 370 / 750));

        // Cached prices from the last refresh; the defaults apply on first launch and are only
        // shown until dapanPrice delivers live values.
        goldprice = CacheShare.getValue(activity, "Real_TimeGoldAndSilver", "tvGoldPrice", "260.00");
        silverprice = CacheShare.getValue(activity, "Real_TimeGoldAndSilver", "tvSilverPrice", "3.600");

        // Called after initView because its callbacks write into the views found there.
        DataShowMsg();
        // The header starts fully transparent with the same RGB values onScrollChanged uses, so
        // the scroll fade begins at alpha 0.
        layoutHead.setBackgroundColor(Color.argb(0, 255, 93, 56));
        ViewTreeObserver vto = fl.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the height is computed and the scroll listener attached only
                // once.
                fl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Same formula as the gallery height; for a 1080 px wide screen, 1080 * 370 / 750
                // = 532 px.
                heights = DensityUtil.getScreenWidth(activity) * 370 / 750;
                fl.getWidth();
                // The scroll listener is attached only after heights is set, so onScrollChanged
                // never divides by a zero height.
                scrollView.setScrollViewListener(SolveRelFragment.this);
            }
        });
        initListener();
        //将滚动条移动到父容器的顶部
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                // Posted so the scroll happens after layout, when there is content to scroll.
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Finds views through the activity, so the fragment's layout must already be attached to it;
     * it also wires the notice and price clicks and picks the icon set.
     */
    private void initView() {
        dingzhiLay = (RelativeLayout) activity.findViewById(R.id.ding_zhi_lay);
        LinearLayout priceLay = (LinearLayout) activity.findViewById(R.id.current_gold_price_trend);
        currentPrice = (RunningTextView) activity.findViewById(R.id.tv_current_gold_price_info);
        currentPrice_silver = (RunningTextView) activity.findViewById(R.id.tv_current_silver_price_info);
        gallery = (MyAdGallery) activity.findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) activity.findViewById(R.id.moreovalLayout);
        fl = (RelativeLayout) activity.findViewById(R.id.binner_over_show);
        scrollView = (MyScrollView) activity.findViewById(R.id.scrollview);
        layoutHead = (RelativeLayout) activity.findViewById(R.id.layout_head);
        mSecondLay = (LinearLayout) activity.findViewById(R.id.second_home_item);
        mFirstLay = (LinearLayout) activity.findViewById(R.id.first_home_item);
        mThirdLay = (LinearLayout) activity.findViewById(R.id.third_home_item);
        mFourLay = (LinearLayout) activity.findViewById(R.id.four_home);
        tvInsureance = (TextView) activity.findViewById(R.id.insurance_fragement_solverel);
        btnNews = (LinearLayout) activity.findViewById(R.id.system_notify_container);
        newsInfo = (AutoVerticalScrollTextView) activity.findViewById(R.id.textview_auto_roll);
        TextView btnNewClose = (TextView) activity.findViewById(R.id.news_icon_of_close);
        ivFirst = (TextView) activity.findViewById(R.id.home_page_first);
        ivSecond = (TextView) activity.findViewById(R.id.home_page_second);
        ivThird = (TextView) activity.findViewById(R.id.home_page_third);
        ivFour = (TextView) activity.findViewById(R.id.home_page_four);
        btnNews.setOnClickListener(clickListenr);
        btnNewClose.setOnClickListener(clickListenr);
        priceLay.setOnClickListener(clickListenr);
        dingzhiLay.setOnClickListener(clickListenr);
        // Not logged in hides the customisation entry; when logged in, it shows unless the stored
        // IS_SHOW_NEW flag is exactly "1" (an empty flag shows it).
        if (ExampleUtil.isEmpty(uid)) {
            dingzhiLay.setVisibility(View.GONE);
        } else {
            if (ExampleUtil.isEmpty(SharePManager.getIS_SHOW_NEW())) {
                dingzhiLay.setVisibility(View.VISIBLE);
            } else {
                if ("1".equals(SharePManager.getIS_SHOW_NEW())) {
                    dingzhiLay.setVisibility(View.GONE);
                } else {
                    dingzhiLay.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only weekDay changes anything: it swaps the four home icons for the weekend artwork and
        // sizes the first one to a 30dp square. The other two callbacks are empty.
        FestivalUtils festivalUtils = new FestivalUtils();
        festivalUtils.setOnFestivalListener(new FestivalUtils.OnFestivalListener() {
            @Override
            public void newYearFestival() {

            }

            @Override
            public void chineseNewYear() {

            }

            @Override
            public void weekDay() {
                //周末彩蛋
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 30), DensityUtil.dip2px(activity, 30));
                ivFirst.setLayoutParams(params);
                ivFirst.setBackgroundResource(R.drawable.week_zhou);
                ivSecond.setBackgroundResource(R.drawable.week_mo);
                ivThird.setBackgroundResource(R.drawable.week_yu);
                ivFour.setBackgroundResource(R.drawable.week_happy);
            }
        });
        // Called after the listener is installed, so whichever callback it triggers reaches the
        // code above.
        festivalUtils.setFestivalDay();
    }

    /**
     * Starts the three home-page requests and sets a listener for each. Banner and notice results
     * are posted to their handlers, while the service result is applied in place.
     */
    void DataShowMsg() {
        HomePageInterface homePageInterface = new HomePageInterface(activity);
        //轮播的数据接口 可左右滑动的
        homePageInterface.manipulationAdvertising();
        homePageInterface.setOnBannerResListener(new HomePageInterface.OnBannerResListener() {
            @Override
            public void onSuccess(String jsonString, String status) {
                List<Advertising> ad;
                try {
                    // A malformed banner payload is logged and dropped, so no message is posted
                    // and the gallery keeps whatever it had.
                    ad = JSON.parseArray(jsonString, Advertising.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Banner list goes to mhandler with what 1, the only code that handler builds the
                // gallery for.
                Message msg = mhandler.obtainMessage();
                msg.obj = ad;
                msg.what = 1;
                mhandler.sendMessage(msg);
            }
        });
        //滚动的数据接口
        homePageInterface.dataHomeMedia();
        homePageInterface.setOnDataListener(new HomePageInterface.OnDataListener() {
            @Override
            public void onSuccess(String jsonString, String status) {
                AdMeFlow data = JSON.parseObject(jsonString,
                        AdMeFlow.class);
                // Notice payload goes to mHandler with what 3, the only case it handles.
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.what = 3;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
            }
        });
        //商服的数据展示
        homePageInterface.manipulationStar();
        homePageInterface.setOnResListener(new HomePageInterface.OnResListener() {
            @Override
            public void onSuccess(String jsonString, String status) {
                // An empty body or a null parse result leaves the service, price and
                // recommendation sections untouched.
                if (!ExampleUtil.isEmpty(jsonString)) {
                    //获取服务信息
                    serviceModel = JSON.parseObject(jsonString, ServiceModel.class);
                    if (serviceModel != null) {
                        initServiceHome(serviceModel);
                    }
                }
            }
        });
    }

    /**
     * Replaced by initServiceHome; the recommendation click reads it by position at click time, so
     * it must match the banner's data.
     */
    private List<GemstoneEntry> gemsList = new ArrayList<GemstoneEntry>();

    /**
     * Applies the service model. It shows the price block (and starts price animation) only when
     * jinyinjia isShow is "1", and shows or hides the service block on businesstype isShow. It
     * sizes the tile images, fills the first two tiles and fills the recommendation banner.
     */
    private void initServiceHome(ServiceModel serviceModel) {
        //业务类型的显示
        List<ServiceEntry> serviceList = serviceModel.getBusinesstype().getBusinesstype();
        gemsList = serviceModel.getHomePageJewel();
        GoodPrice goodPrice = serviceModel.getJinyinjia();
        LinearLayout priceAllLay = (LinearLayout) activity.findViewById(R.id.current_price_lay);
        LinearLayout serviceLay = (LinearLayout) activity.findViewById(R.id.service_recommen_lay);
        LinearLayout recoLay = (LinearLayout) activity.findViewById(R.id.recommen_cell);
        if ("1".equals(goodPrice.getIsShow())) {
            initPrice();
            if (priceAllLay != null) {
                priceAllLay.setVisibility(View.VISIBLE);
            }
        }
        if ("1".equals(serviceModel.getBusinesstype().getIsShow())) {
            if (serviceLay != null) {
                serviceLay.setVisibility(View.VISIBLE);
            }
        } else {
            if (serviceLay != null) {
                serviceLay.setVisibility(View.GONE);
            }
        }
        //首页服务的宽度，和高度
        int screenWidth = DensityUtil.getScreenWidth(activity);
        // Two tiles per row minus 33dp of margins, height in a 100:89 ratio; on a 1080 px screen
        // where 33dp is 99 px, width = (1080 - 99) / 2 = 490 and height = 490 * 100 / 89 = 550.
        int imgWidth = (screenWidth - DensityUtil.dip2px(activity, 33)) / 2;
        int imgrHight = imgWidth * 100 / 89;
        LinearLayout firstLay = (LinearLayout) activity.findViewById(R.id.first_lay);
        LinearLayout secondLay = (LinearLayout) activity.findViewById(R.id.second_lay);
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.third_lay);
        ImageView firstImg = (ImageView) activity.findViewById(R.id.first_image);
        ImageView secondImg = (ImageView) activity.findViewById(R.id.second_image);
        ImageView thirdImg = (ImageView) activity.findViewById(R.id.third_image);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgrHight);
        if (firstImg != null) {
            firstImg.setLayoutParams(params);
        }
        if (thirdImg != null) {
            thirdImg.setLayoutParams(params);
        }
        if (secondImg != null) {
            secondImg.setLayoutParams(params);
        }

        // Only the first two service entries are used, and any further entries are ignored.
        if (serviceList != null && serviceList.size() > 0) {
            initService(firstLay, firstImg, serviceList.get(0));
            if (serviceList.size() > 1) {
                initService(secondLay, secondImg, serviceList.get(1));
            }
        }
        // The recommendation banner autoplays without an indicator and is made visible only when
        // there is at least one gem.
        if (recoLay != null) {
            RecyclerViewBannerNormal viewBanner = (RecyclerViewBannerNormal) recoLay.findViewById(R.id.hot_sell_banner);
            viewBanner.setAutoPlaying(true);
            viewBanner.setShowIndicator(false);
            if (gemsList != null && gemsList.size() > 0) {
                recoLay.setVisibility(View.VISIBLE);
                viewBanner.initBannerImageView(gemsList, new RecyclerViewBannerBase.OnBannerItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        // Opens the gem at the clicked position on tab "page2", together with the
                        // jewel details URL from the current service model.
                        Intent intent = new Intent(activity, GemstoneDetailActivity.class);
                        intent.putExtra("tab", "page2");
                        intent.putExtra("gemstone", (Serializable) gemsList.get(position));
                        intent.putExtra("shop_url_detail", serviceModel.getJewel_details_url());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * The entry's content code picks the tile's target: "1" a web page at its H5 URL, "2"
     * MainActivity.turnToGem, "3" MainActivity.turnToProduct(false). In each case the tile is
     * shown, its image loaded and its click bound only when inactive is "1"; otherwise it is
     * hidden, and other content codes leave it as it is.
     */
    private void initService(LinearLayout lay, ImageView imageView, final ServiceEntry serviceEntry) {
        if (lay != null) {
            if ("1".equals(serviceEntry.getContent())) {
                if ("1".equals(serviceEntry.getInactive())) {
                    lay.setVisibility(View.VISIBLE);
                    imageShow.displayImage(activity,
                            serviceEntry.getPic_url(), imageView, option,
                            true);
                    lay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Marks the departure as in-app navigation: onResume treats "1" as
                            // skip the gesture check once, then resets it to "2".
                            CacheShare.putValue(activity, "opengesture",
                                    "open", "1");
                            Intent intent = new Intent(activity,
                                    ConsultWebViewActivity.class);
                            intent.putExtra("title", "保管箱");
                            intent.putExtra("content_url",
                                    serviceEntry.getH5_url());
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    lay.setVisibility(View.GONE);
                }
            } else if ("2".equals(serviceEntry.getContent())) {
                if ("1".equals(serviceEntry.getInactive())) {
                    lay.setVisibility(View.VISIBLE);
                    imageShow.displayImage(activity,
                            serviceEntry.getPic_url(), imageView, option,
                            true);
                    lay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The cast requires the host activity to be MainActivity.
                            MainActivity mactivity = (MainActivity) activity;
                            mactivity.turnToGem();
                        }
                    });
                } else {
                    lay.setVisibility(View.GONE);
                }
            } else if ("3".equals(serviceEntry.getContent())) {
                if ("1".equals(serviceEntry.getInactive())) {
                    lay.setVisibility(View.VISIBLE);
                    imageShow.displayImage(activity,
                            serviceEntry.getPic_url(), imageView, option,
                            true);
                    lay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((MainActivity) activity)
                                    .turnToProduct(false);
                        }
                    });
                } else {
                    lay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows silver with three decimals and gold with two, animating the cached values, then
     * requests live prices. A parse failure is logged and also skips the live request.
     */
    private void initPrice() {
        try {
            currentPrice_silver.setFormat("#0.000");// 白银
            double number = Double.parseDouble(silverprice);
            currentPrice_silver.playNumber(number);
            currentPrice.setFormat("#0.00");// 黄金
            double number2 = Double.parseDouble(goldprice);
            currentPrice.playNumber(number2);
            dapanPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler nHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 199) {
                newsInfo.next();
                number++;
                // The modulo wraps the index, so with 3 notices the texts cycle 0, 1, 2, 0 as
                // number grows.
                newsInfo.setText(anms[number % anms.length]);
            } else if (msg.what == 0) {
                dapanPrice();
            }
        }
    };

    /**
     * Requests live gold and silver prices and, in the callback, stores them in the shared fields
     * so later clicks pass current values to HomeOnClick, then re-animates the price views.
     */
    private void dapanPrice() {
        CommonInterface commonInterface = new CommonInterface(activity);
        commonInterface.DataManipulationReal_TimeGoldAndSilver(activity, "1");
        commonInterface
                .setGoodPriceListener(new CommonInterface.ResponseGoodPriceListener() {
                    @Override
                    public void setGoodPriceListener(PriceEntity goodPrice) {
                        rtList = goodPrice;
                        goldprice = rtList.getGold();
                        silverprice = rtList.getSilver();
                        try {
                            // The views are checked because the callback can arrive from the poll
                            // loop at any time, not only after initView.
                            if (currentPrice_silver != null
                                    && currentPrice != null) {
                                currentPrice_silver.setFormat("#0.000");// 白银
                                double number = Double.parseDouble(silverprice);
                                currentPrice_silver.playNumber(number);
                                currentPrice.setFormat("#0.00");// 黄金
                                double number2 = Double.parseDouble(goldprice);
                                currentPrice.playNumber(number2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Every click first refreshes prices. A notice click opens the notice currently shown, the
     * close button dismisses notices for good, and any other id is passed with the current prices
     * to HomeOnClick.
     */
    private View.OnClickListener clickListenr = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dapanPrice();
            int id = v.getId();
            if (id == R.id.textview_auto_roll) {
                CacheShare.putValue(activity, "opengesture", "open", "1");
                Intent intent = new Intent(activity,
                        ConsultWebViewActivity.class);
                intent.putExtra("title",
                        appInfo.get(number % anms.length).getTitle());
                intent.putExtra("content_url",
                        appInfo.get(number % anms.length).getUrl());
                activity.startActivity(intent);
            } else if (id == R.id.news_icon_of_close) {
                // Persisting "1" makes mHandler skip notices on later loads, because it shows them
                // only when the stored value is "0".
                CacheShare.putValue(activity, "show_flow", "isShowAnounce", "1");
                isRunning = false;
                // Slides the bar 140 px down over 500 ms; fillAfter is false because the view is
                // set GONE right away.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,
                        140);
                animation.setFillAfter(false);
                animation.setDuration(500);
                btnNews.startAnimation(animation);
                btnNews.setVisibility(View.GONE);
            } else {
                HomeOnClick homeOnClick = new HomeOnClick(activity);
                homeOnClick.DataManipulationJIAOYAN(id, goldprice, silverprice);
            }
        }
    };
    /**
     * Notice titles, index-aligned with appInfo.
     */
    private String[] anms;
    private List<AppInfo> appInfo;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 3: {
                    String isShowAnounce = CacheShare.getValue(activity, "show_flow", "isShowAnounce", "0");
                    AdMeFlow data = (AdMeFlow) msg.obj;
                    if (isShowAnounce.equals("0")) {
                        appInfo = data.getGonggao();
                        // 首页滚动文字
                        if (appInfo != null && appInfo.size() != 0) {
                            anms = new String[appInfo.size()];
                            for (int j = 0; j < appInfo.size(); j++) {
                                anms[j] = appInfo.get(j).getTitle();
                            }
                            newsInfo.setText(anms[0]);
                            if (anms.length > 1) {
                                new Thread() {
                                    public void run() {
                                        while (isRunning) {
                                            // Each pass sleeps 3 s and then posts 199; the loop
                                            // ends once isRunning is false.
                                            SystemClock.sleep(3000);
                                            nHandler.sendEmptyMessage(199);
                                        }
                                    }

                                }.start();
                            }
                            // Slides the bar up from 120 times its own height below its place to
                            // its final position; fillAfter keeps the end state.
                            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 120, Animation.ABSOLUTE, 0);
                            animation.setFillAfter(true);
                            animation.setDuration(500);
                            btnNews.startAnimation(animation);
                            btnNews.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Pulls the header in from above and fades its background in as the page scrolls over the
     * banner.
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx,
                                int oldy) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutHead.getLayoutParams();

        // 上下滑动，控制顶部栏的显示与隐藏
        if (y < heights * 4 / 5) {
            // With heights 532, the threshold is 425: at y = 100 the margin is 100 - 425 = -325,
            // so most of the header sits above the screen, and from y = 425 on it is fully shown.
            lp.topMargin = y - heights * 4 / 5;
        } else {
            lp.topMargin = 0;
        }

        layoutHead.setLayoutParams(lp);

        // 滑动，控制顶部栏的透明度
        if (y > heights) {
            layoutHead.setBackgroundColor(Color.argb(255, 255, 93, 56));
        } else {
            // heights * 2 / 3 is integer division (532 gives 354); at y = 500, scale = (500 - 354)
            // * 3 / 532 ≈ 0.82, so alpha ≈ 209. Below 354 the scale is clamped to 0, and above
            // heights the branch above gives full opacity.
            float scale = (float) (y - heights * 2 / 3) * 3 / heights;
            if (y - heights * 2 / 3 < 0) {
                scale = 0;
            }

            float alpha = (255 * scale);
            layoutHead.setBackgroundColor(Color.argb((int) alpha, 255, 93, 56));
        }
    }

    /**
     * Routes the four home items, the insurance entry and the notice text to clickListenr.
     */
    private void initListener() {
        mSecondLay.setOnClickListener(clickListenr);
        mFirstLay.setOnClickListener(clickListenr);
        mFourLay.setOnClickListener(clickListenr);
        mThirdLay.setOnClickListener(clickListenr);
        tvInsureance.setOnClickListener(clickListenr);
        newsInfo.setOnClickListener(clickListenr);
    }

    /**
     * Cleared in onResume and set in onStop; the price loop checks it before each sleep.
     */
    boolean stopThread = false;
    /**
     * Volatile so the loop sees a new thread from onResume and a retired loop exits when
     * priceThread no longer points to it.
     */
    private volatile Thread priceThread;
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ads = (List<Advertising>) msg.obj;
                if (ads != null && ads.size() > 0) {
                    mris = new String[ads.size()];
                    for (int i = 0; i < ads.size(); i++) {
                        Advertising person = ads.get(i);
                        String name = person.getLitpic();
                        mris[i] = name;
                    }
                }
            }
            if (mris != null && mris.length > 0) {
                gallery.start(context.getApplicationContext(), mris, isAllow, null, 3000, ovalLayout, R.drawable.home_slider_selected,
                        R.drawable.home_slider_normal);
                gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {

                    @Override
                    public void onItemClick(int curIndex) {
                        // Looks up the clicked banner in ads, the list mris was built from, so
                        // indexes line up.
                        String title = ads.get(curIndex).getTitle();
                        CacheShare.putValue(activity, "opengesture", "open", "1");
                        Intent intent = new Intent(context,
                                PublicizeActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("content_url", ads.get(curIndex).getContent_url());
                        intent.putExtra("bannerId", ads.get(curIndex).getId());
                        // Passes the login identity with the banner so the publicity page gets the
                        // user, invite code, phone and device.
                        intent.putExtra("uid", uid);
                        intent.putExtra("yq_code", yq_code);
                        intent.putExtra("phone", phone);
                        intent.putExtra("deviceid", deviceId);

                        context.startActivity(intent);
                    }
                });
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        stopThread = false;
        priceThread = new Thread(mRunnable);
        priceThread.start();
        if (!isActive) {
            // Defaults to "1", so a missing flag skips verification the first time.
            String isOpen = CacheShare.getValue(activity, "opengesture", "open",
                    "1");
            isActive = true;
            if (!ExampleUtil.isEmpty(uid)) {
                String sp_fStr = CacheShare.getValue(activity, "closp_f", phone
                        + "switch", "");
                String closesp_fStr = CacheShare.getValue(activity, "closesp_f",
                        phone, "");
                if ("1".equals(sp_fStr) && "1".equals(closesp_fStr)) {
                    if (!"1".equals(isOpen)) {
                        Intent intent = new Intent(context,
                                GestureVerifyActivity.class);
                        intent.putExtra("context", "context");
                        startActivity(intent);
                    } else {
                        CacheShare.putValue(activity, "opengesture", "open",
                                "2");
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        stopThread = true;
        if (!isAppOnForeground()) {
            if (uid != null) {
                CacheShare.putValue(activity, "FirstLogin", "firstlogin", "2");
            }
            isActive = false;
        }
        super.onStop();
    }

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // The sleep comes before the post, so the first refresh arrives 20 s after resume, and
            // a loop already sleeping when stopThread is set still posts one more refresh.
            while (!stopThread && Thread.currentThread() == priceThread) {
                count++;
                try {
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = nHandler.obtainMessage();
                msg.what = 0;
                msg.obj = count;
                nHandler.sendMessage(msg);
            }

        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the notice rotation loop once the fragment leaves its activity.
        isRunning = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages on all three handlers so none reach the views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mhandler.removeCallbacksAndMessages(null);
        nHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Forwards to AppUtil; onStop uses it to tell leaving the app apart from in-app navigation.
     */
    public boolean isAppOnForeground() {
        return AppUtil.isAppOnForeground(context);
    }
}
