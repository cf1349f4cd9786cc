/*
 * Shows one gemstone product passed in through the Intent. initView binds the widgets; initData
 * fills them from the GemstoneEntry, starts the image gallery and loads the shop's detail page
 * into a WebView built in code; initListener wires the gallery indicator, the tab group and the
 * buttons. When a user id is stored, DataManipulation asks the server whether the user already has
 * a booking, and its result in isBooked and msg decides what the order button does later.
 * onDestroy tears down the WebView and releases the bitmaps gathered in bitmapList by the gallery
 * and the shop icon loader.
 */
package com.solverel.activity.gemstone;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.GemstoneEntry;
import com.solverel.entity.UserCoupon;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CaptainGallery;
import com.solverel.tool.ImageShow;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.widget.MyScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GemstoneDetailActivity extends BasemActivity{

    /**
     * Gallery position as "current/total", set to "1/n" in initData and updated by the gallery
     * scroll listener.
     */
    private TextView curIndex;
    private CaptainGallery myGalley;
    private TextView emeraldName;
    private TextView emeralComments;
    private TextView emPrice;
    private TextView emStatus;
    private MyScrollView contentContainer;
    private LinearLayout bottomContainer;

    private RadioGroup rgBody;

    private LinearLayout btnBack;
    private LinearLayout ivDesc;

    private WebView wvContent;

    private GemstoneEntry entry;

    private ProgressBar progressBar;

    private TextView emShop;
    private ImageView emIcon;
    private TextView emAddress;
    private TextView emTel;
    private TextView emOnsale;
    private TextView btnSubmit,btnOrder;
    private RelativeLayout gemstonLay;
    /**
     * Image URLs copied from the entry's detail image list in list order; stays null when that
     * list is null or empty.
     */
    private String[] mirs;
    private LinearLayout ovalLayout;
    private LinearLayout btnAttention;
    private TextView originalPrice;
    private TextView buttonSale;
    private LinearLayout originalLay;
    private UserCoupon userCoupon;
    private String uid;

    /**
     * Forwarded to the appointment and purchase screens; keeps "-1" unless the entry's category is
     * "9", which makes initData set it to "0".
     */
    private String dateLimit = "-1";
    private ImageShow imageShow = new ImageShow();
    /**
     * Shared by the gallery and the shop icon loader so onDestroy can release every loaded bitmap
     * in one call.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    //设置图片的显示参数
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.loading)
            .cacheInMemory(false)
            .build();

    /**
     * Set from the IsHaving reply: false for status 1001, true for 1002. It keeps false until a
     * reply arrives and when no user is logged in, so by default the order button opens the
     * appointment screen.
     */
    private boolean isBooked = false;
    /**
     * Server message from a 1002 reply, shown as a tip when the order button is pressed while
     * isBooked is true.
     */
    private String msg ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gemstone_detail);
        logo loginInfo = new logo(this);
        // An empty uid means no login; it skips the booking check below and makes the buttons show
        // a login dialog.
        uid = loginInfo.Login_();

        // Order matters: initData and initListener use the views bound by initView, and the scroll
        // listener reads mirs, which initData fills.
        initView();
        initData();
        initListener();
        if (!ExampleUtil.isEmpty(uid)) {
            DataManipulation();
        }
    }

    private void initView() {
        curIndex = (TextView) findViewById(R.id.gemstone_detail_mrs_indicate);
        ovalLayout =(LinearLayout)findViewById(R.id.moreovalLayout);

        myGalley = (CaptainGallery) findViewById(R.id.gemstone_detail_adgallery);

        //添加原价
        originalPrice = (TextView)findViewById(R.id.emeralddetailsprice_orignal);
        originalLay = (LinearLayout)findViewById(R.id.emeraldsprice_orignallay);
        // The WebView is created here with the application context and added to the FrameLayout;
        // onDestroy removes it from that same parent before destroying it.
        wvContent = new WebView(getApplicationContext());
        FrameLayout layoutWebView = (FrameLayout) findViewById(R.id.gemstone_layoutWebView);
        layoutWebView.addView(wvContent);

        emeraldName = (TextView) findViewById(R.id.emerald_detail_product_name);
        emeralComments = (TextView) findViewById(R.id.emerald_detail_commennts);
        emPrice = (TextView) findViewById(R.id.emerald_detail_money_value);
        emStatus = (TextView)findViewById(R.id.emerald_detail_product_status);

        emShop = (TextView)findViewById(R.id.emerald_gold_shop);
        emIcon = (ImageView)findViewById(R.id.emeral_shop_icon);
        emAddress = (TextView)findViewById(R.id.emerald_gold_shop_address);
        emTel = (TextView)findViewById(R.id.emrald_gold_shop_tel);
        emOnsale = (TextView)findViewById(R.id.emrald_gold_shop_on_sale);

        rgBody = (RadioGroup) findViewById(R.id.rg_gemstone_container);
        //已售出
        buttonSale = (TextView)findViewById(R.id.btn_gemstone_salewarn);
        contentContainer = (MyScrollView) findViewById(R.id.gemstone_detail_content);
        bottomContainer = (LinearLayout) findViewById(R.id.gemstone_detail_btnsumit_container);
        ivDesc = (LinearLayout) findViewById(R.id.gemstone_detail_desc);
        btnBack = (LinearLayout) findViewById(R.id.btn_gemstone_detail_back);
        btnSubmit = (TextView) findViewById(R.id.btn_submit_now);
        btnOrder = (TextView)findViewById(R.id.btn_gemstone_order);
        progressBar= (ProgressBar) findViewById(R.id.gemstone_detail_progress);

        btnAttention = (LinearLayout)findViewById(R.id.btn_user_attention);
        gemstonLay = (RelativeLayout)findViewById(R.id.gemston_pdt_statuslay);
    }

    private void initData() {
        // The "gemstone" extra must be present, because every later step dereferences entry.
        entry = (GemstoneEntry) getIntent().getSerializableExtra("gemstone");
        // Base address of the shop detail page; the entry's uuid is appended to it as the
        // emerald_id query parameter.
        String shop_url_detail=getIntent().getStringExtra("shop_url_detail");
        // May be absent; it is forwarded unchanged to BoughtGemstoneActivity.
        userCoupon = (UserCoupon) getIntent().getSerializableExtra("coupon");
        // 2 = sold, 3 = reserved
        String status = "";
        // Both status views start hidden and only status "3" reveals them; any other status leaves
        // the text empty and the badge hidden.
        emStatus.setVisibility(View.GONE);
        gemstonLay.setVisibility(View.GONE);
        if ("2".equals(entry.getEmerald_status())) {
            status = "已售出";
            buttonSale.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
        } else if ("3".equals(entry.getEmerald_status())) {
            buttonSale.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
            status = "已预订";
            emStatus.setVisibility(View.VISIBLE);
            gemstonLay.setVisibility(View.VISIBLE);
        }
        emStatus.setText(status);

        List<GemstoneEntry.Detail_img_list> imgList = entry.getDetail_img_list();
        // With three images, for example, the indicator starts at "1/3" and the gallery receives
        // the three URLs plus the selected and normal dot drawables for ovalLayout.
        if (imgList != null && imgList.size() > 0) {
            mirs = new String[imgList.size()];
            for (int i = 0; i < imgList.size(); i++) {
                mirs[i] = imgList.get(i).getUrl_pic();
            }
            curIndex.setText("1/" + mirs.length);
            myGalley.start(getApplicationContext(), mirs, null, 0, ovalLayout, R.drawable.home_slider_selected, R.drawable.home_slider_normal,bitmapList);
        }

        emeraldName.setText(entry.getEmerald_name());//翡翠名称
        emeralComments.setText(entry.getEmerald_desc());

        // The original price row shows only when ArithmeticUtil.strcompareTo returns true for the
        // original amount against "0"; otherwise it is hidden.
        if (ArithmeticUtil.strcompareTo(entry.getEmerald_money_original(), "0")) {
            originalLay.setVisibility(View.VISIBLE);
            originalPrice.setText("￥" + entry.getEmerald_money_original());//价格
        } else {
            originalLay.setVisibility(View.GONE);
        }
        emPrice.setText(entry.getEmerald_money_desc());//价格

        emShop.setText(entry.getGold_shop_array().cname);

        emAddress.setText(entry.getGold_shop_array().address);

        if ("9".equals(entry.getEmerald_category())) {
            dateLimit="0";
        }
        imageShow.displayImage(entry.getGold_shop_array().pic_url, emIcon, options,bitmapList);

        emTel.setText("店铺电话  "+entry.getGold_shop_array().phone);
        emOnsale.setText("营业时间  "+entry.getGold_shop_array().worktime_begin+"~"+entry.getGold_shop_array().worktime_end);

        // Greys both buttons for a reserved item, matching the toast their click handler shows for
        // status "3".
        if ("3".equals(entry.getEmerald_status()))
        {
            btnSubmit.setBackgroundColor(Color.parseColor("#ACACAC"));
            btnOrder.setBackgroundColor(Color.parseColor("#D1D1D1"));
        }

        entry.getEmerald_category();
        // clearCache(true) also drops disk-cached files, so the detail page is fetched again each
        // time this screen opens.
        wvContent.clearCache(true);
        WebSettings setttings = wvContent.getSettings();
        setttings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setttings.setJavaScriptEnabled(true);
        wvContent.removeJavascriptInterface("searchBoxJavaBridge_");
        wvContent.removeJavascriptInterface("accessibility");
        wvContent.removeJavascriptInterface("accessibilityTraversal");
        // on Lollipop and above, block mixed content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // For example, a base of ".../detail" and a uuid of "abc" load
        // ".../detail?emerald_id=abc".
        wvContent.loadUrl(shop_url_detail + "?emerald_id=" + entry.getEmerald_uuid());
        wvContent.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link followed inside the page loads in this same WebView rather than being
                // handed to another app; returning true marks the navigation as handled here.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load replaces the page with the error page bundled in the app assets.
                view.loadUrl("file:///android_asset/www/error.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // On API 23 and above, only main-frame failures are forwarded to the older callback,
            // so a failing image or script does not swap the whole page for the error page.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                if (req.isForMainFrame())
                    this.onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(),req.getUrl().toString());
            }
        });
        wvContent.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows load progress and is hidden at 100; nothing here makes it
                // visible again for later loads.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void initListener() {
        myGalley.setOnGalleryScollerLisener(new CaptainGallery.OnGalleryScollerLisener() {
            @Override
            public void currentSelectedIndex(int index) {
                // The index is zero-based; index 1 out of three images shows "2/3".
                curIndex.setText(index + 1 +"/"+ mirs.length);
            }
        });

        // One listener instance serves all four buttons and dispatches on the view id.
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        rgBody.setOnCheckedChangeListener(new MyCheckedLisener());
        btnBack.setOnClickListener(myOnClickListener);
        btnSubmit.setOnClickListener(myOnClickListener);
        btnOrder.setOnClickListener(myOnClickListener);
        btnAttention.setOnClickListener(myOnClickListener);
    }

    /**
     * 判断是否预约
     */
    protected void DataManipulation() {

        // Posts versions and uid together with a key. The key is built from a map holding the same
        // two pairs, formatted by formatUrlMap and encrypted under the name "IsHaving", so the map
        // and the params must stay in step.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();

        param.put("versions", "5.30");
        param.put("uid", uid);

        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("uid", uid);
        param.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "IsHaving"));

        client.post("https://m.jewelshop.example/Jewellery/IsHaving", param, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any status other than 1001 or 1002 leaves isBooked and msg unchanged.
                    if (response.get("status").toString().equals("1001")) {
                        isBooked = false;
                    } else if (response.get("status").toString().equals("1002")) {
                        isBooked = true;
                        msg = response.get("message").toString();
                    }
                    // The order button is enabled on success, on failure and again in onFinish, so
                    // it ends up enabled whatever the reply.
                    btnOrder.setEnabled(true);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                btnOrder.setEnabled(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                btnOrder.setEnabled(true);
            }
        });

    }
    /**
     * Order button: a reserved item shows a toast; no login opens the login dialog; an existing
     * booking shows msg; otherwise it opens the appointment screen with the entry and dateLimit.
     * Buy button: the same reserved and login checks without the booking check, then the purchase
     * screen with the coupon added.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_gemstone_detail_back:
                    GemstoneDetailActivity.this.finish();
                    break;
                case R.id.btn_gemstone_order:
                    if ("3".equals(entry.getEmerald_status()))
                        ToastHelper.showCenterToast("此产品已被预订");
                    else {
                        if (!ExampleUtil.isEmpty(uid)) {
                            if (false == isBooked) {
                                Intent intent = new Intent(GemstoneDetailActivity.this, GemstoneAppiontmentActivity.class);
                                intent.putExtra("module", entry);
                                intent.putExtra("dateLimit", dateLimit);
                                GemstoneDetailActivity.this.startActivity(intent);
                            } else ToastUtils.showTips(GemstoneDetailActivity.this, msg);
                        } else {
                            CustomDialogUtils.isLogin(GemstoneDetailActivity.this, "未登录，是否现在登录？");
                        }
                    }
                    break;
                case R.id.btn_submit_now:
                    if ("3".equals(entry.getEmerald_status()))
                        ToastHelper.showCenterToast("此产品已被预订");
                    else {
                        if (!ExampleUtil.isEmpty(uid)) {
                            Intent intent = new Intent(GemstoneDetailActivity.this, BoughtGemstoneActivity.class);
                            intent.putExtra("module", entry);
                            intent.putExtra("dateLimit", dateLimit);
                            intent.putExtra("coupon", userCoupon);
                            GemstoneDetailActivity.this.startActivity(intent);
                        } else {
                            CustomDialogUtils.isLogin(GemstoneDetailActivity.this, "未登录，是否现在登录？");
                        }
                    }

                    break;
                // Opens the purchase-notice page titled "购买须知", passing the entry's category so
                // that screen can use it.
                case R.id.btn_user_attention:
                    Intent turnIntent= new Intent(GemstoneDetailActivity.this,GemstoneNoticeActivity.class);
                    turnIntent.putExtra("title","购买须知");
                    turnIntent.putExtra("category",entry.getEmerald_category());
                    turnIntent.putExtra("url","https://m.jewelshop.example/Jewels/buyNotice");
                    startActivity(turnIntent);
                    break;
            }
        }
    }

    /**
     * The "all" tab shows the scroll content and the bottom buttons and hides the description
     * panel; the emerald tab shows only the description panel.
     */
    class MyCheckedLisener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_gemstone_detail_all:
                    contentContainer.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.VISIBLE);
                    ivDesc.setVisibility(View.GONE);
                    break;
                case R.id.rb_gemstone_detail_emerald:
                    contentContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                    ivDesc.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // destroy webview
        if (wvContent != null) {
            // The clients are cleared first so no page callback touches views during teardown. A
            // blank page and cleared history follow, then the view is detached from its parent and
            // destroyed, and the field is nulled so the guard skips a second pass.
            wvContent.setWebViewClient(null);
            wvContent.setWebChromeClient(null);
            wvContent.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            wvContent.clearHistory();
            ((ViewGroup) wvContent.getParent()).removeView(wvContent);
            wvContent.destroy();
            wvContent = null;
        }
        // Releases the bitmaps that both image loaders added to bitmapList.
        imageShow.cleanBitmapList(bitmapList);
        super.onDestroy();
    }
}
