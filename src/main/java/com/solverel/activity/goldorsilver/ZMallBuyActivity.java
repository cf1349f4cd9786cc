/*
 * Runs the checkout screen for a product bought by weight. The chosen specifications arrive as a
 * JSON array in the launching Intent; they are parsed, filtered and summed into a total gram
 * weight, which drives an embedded comparison page. On every resume the user record is fetched,
 * and its handler shows the balance and then requests the live gold price. The price callback
 * computes the list and discounted totals and enables or disables the confirm button. Prices are
 * re-fetched every 20 seconds while resumed. Confirming passes an emergency phone check, a
 * market-open flag and a payment password before a signed order request is posted, and the invoice
 * sheet's answers are added to that request.
 */
package com.solverel.activity.goldorsilver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.adapter.GuigeListAdapter;
import com.solverel.callback.MyDialogCallBack;
import com.solverel.entity.GuiGeEntity;
import com.solverel.entity.PdtDetailsBean;
import com.solverel.entity.PriceEntity;
import com.solverel.entity.UserPrivate;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.HttpService;
import com.solverel.tool.ToastHelper;
import com.solverel.tool.WarnDialogUtils;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.DataUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.utils.BottomDialog;
import com.solverel.view.OnClickListenerWrapper;
import com.solverel.view.PayPwdInputDialog;
import com.solverel.view.TopBarWhite;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BottomDialog.OnCompletedListener so the invoice bottom sheet can hand its title, tax
 * number and email back through onComplete.
 */
public class ZMallBuyActivity extends BasemActivity implements BottomDialog.OnCompletedListener {

    private WebView webView;
    private ImageView ivGood;
    private TopBarWhite topTitle;
    private PdtDetailsBean pdtDetails;
    private RecyclerView rvGuigeList;
    private TextView tvName, tvJiaGong, tvZhouqi, tvGoldPrice;
    private TextView tvTotalPrice, tvZheKou, tvTotalMony, tvBalance, tvBuzu, tvConfirm;
    private UserPrivate usereInfo;
    /**
     * User balance as a decimal string; starts at "0" and is compared against zhehouPrice in
     * btnControl.
     */
    private String accounts = "0";
    private Activity activity;
    Toast toast;
    private ProgressDialog dialog;
    /**
     * guige keeps the raw JSON text from the Intent, which is also sent unchanged as buy_guige in
     * the order request.
     */
    private String num, guige, phone, userName, deviceId, email;
    private List<GuiGeEntity> guigeList;
    private boolean isSetPwd;
    /**
     * Both handlers post to the main thread: onResume posts priceRefresher on mHandler, and the
     * runnable re-posts itself on mhandler, so onPause must clear both.
     */
    private Handler mhandler = new Handler();
    private Handler mHandler = new Handler();
    private PriceEntity rtList;

    /**
     * Discounted order total with 2 decimals; null until the first price arrives, and ensureBuy
     * does nothing while it is empty.
     */
    String zhehouPrice;
    private ImageLoader imageLoader;
    /**
     * Holds the market price per gram at first, then is overwritten in dapanPrice with the
     * discounted purchase price per gram.
     */
    private String goldprice = "0";
    private BottomDialog bottomDialog;
    private TextView tvUserInvoiceInfo;
    private LinearLayout llInvoiceContainer;
    private EditText edtEName, edtEPhone;
    /**
     * invoiceRise and taxNo stay empty until the invoice sheet completes; they are sent as fapiao
     * and nashui.
     */
    private String invoiceRise = "";
    private String taxNo = "";
    /**
     * Total weight in grams, from getTotalKe; used for the page URL and both totals.
     */
    private String totalke;

    /**
     * Handles what == 0 with a UserPrivate payload on the main thread: dismisses the loading
     * dialog, stores the password status, shows the balance, then fetches the price, so btnControl
     * compares against the fresh balance.
     */
    @SuppressLint("HandlerLeak")
    private Handler buyGoodHandler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            if (msg.what == 0) {
                usereInfo = (UserPrivate) msg.obj;
                if (dialog != null)
                    dialog.dismiss();

                if (usereInfo != null) {
                    isSetPwd = usereInfo.getPayPwdStatus();
                    // When the record has no money value the label shows 0.00元, but accounts keeps
                    // its previous value.
                    if (!ExampleUtil.isEmpty(usereInfo.getMoney())) {
                        accounts = usereInfo.getMoney();
                        String balance = DataUtils.formatAmount(accounts);
                        tvBalance.setText(balance + "元");
                    } else
                        tvBalance.setText("0.00元");


                    dapanPrice();
                }
            }
        }

        ;
    };
    private boolean isPersonal = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmall_buy);


        logo logo = new logo(this);
        phone = logo.Login_phone();
        userName = logo.Login_userName();
        deviceId = logo.getDeviceId(this);
        email = logo.Login_email();


        activity = this;
        // Stays up until the user-info request in onResume finishes, whether it succeeds or fails.
        dialog = ProgressDialog.show(activity, "", "正在加载...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        guige = getIntent().getStringExtra("guige");
        // The Intent extra must be a JSON array of GuiGeEntity; the parsed list feeds the list
        // view, the weight sum and guige_num.
        guigeList = JSON.parseArray(guige.toString(), GuiGeEntity.class);
        pdtDetails = (PdtDetailsBean) getIntent().getSerializableExtra("pdt_details");

        // initView must run first, since initData uses the views and the imageLoader it assigns.
        initView();
        initData();
    }

    private void initView() {
        tvBuzu = (TextView) findViewById(R.id.balance_buzu_fee);
        ivGood = (ImageView) findViewById(R.id.ic_buy_img);
        tvZhouqi = (TextView) findViewById(R.id.mall_buy_zhouqi);
        topTitle = (TopBarWhite) findViewById(R.id.zmallbuy_title);
        webView = (WebView) findViewById(R.id.mall_buy_webview);

        tvName = (TextView) findViewById(R.id.pdt_name_tv);
        tvJiaGong = (TextView) findViewById(R.id.jiagong_fei_tv);
        rvGuigeList = (RecyclerView) findViewById(R.id.rv_guige_list);
        tvGoldPrice = (TextView) findViewById(R.id.price_text);
        tvTotalPrice = (TextView) findViewById(R.id.totalprice_text);
        tvZheKou = (TextView) findViewById(R.id.buygood_zhekou_text);
        tvTotalMony = (TextView) findViewById(R.id.order_total_price);
        tvBalance = (TextView) findViewById(R.id.balance_fee);
        tvConfirm = (TextView) findViewById(R.id.confirm_buy_order);

        rvGuigeList = (RecyclerView) findViewById(R.id.rv_guige_list);

        llInvoiceContainer = (LinearLayout) findViewById(R.id.ll_user_invoice_info);
        tvUserInvoiceInfo = (TextView) findViewById(R.id.tv_user_invoice_info);
        edtEName = (EditText) findViewById(R.id.edt_emergency_name);
        edtEPhone = (EditText) findViewById(R.id.edt_emergency_phone);
        // Needs tvConfirm and llInvoiceContainer already looked up above.
        setListener();

        imageLoader = ImageLoader.getInstance();

        initWebViewSetting();
        // The invoice sheet is created with the login user name and email.
        bottomDialog = new BottomDialog(this, userName, email);

    }

    @SuppressLint({"JavascriptInterface", "NewApi"})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initWebViewSetting() {
        // 清除网页访问留下的缓存
        webView.clearCache(true);

        WebSettings settings = webView.getSettings();
        //将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);

        // DOM storage is enabled for the comparison page's scripts.
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5.0+, HTTP resources inside an HTTPS page are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setGeolocationEnabled(true);

        //设置支持编码类型
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // File URLs may load, but their scripts cannot read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setJavaScriptEnabled(true);
        //设置WebView支持缩放功能。
        settings.setSupportZoom(true);


        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // 去除系统隐藏接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Together with the line above, removes the hidden bridge objects older WebViews expose to
        // page scripts.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older callback: replaces the failed page with the bundled error page.
                view.loadUrl("file:///android_asset/www/error.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures switch to the error page; failed images or scripts are
                // ignored, and delegating to the old overload gives both API levels the same page.
                if (request.isForMainFrame()) {
                    onReceivedError(view,
                            error.getErrorCode(), error.getDescription().toString(),
                            request.getUrl().toString());
                }
            }
        });
    }

    private void setListener() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureBuy();
            }
        });

        llInvoiceContainer.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // The listener is set again before each show, so the sheet always reports back to
                // this screen.
                bottomDialog.setOnCompletedListener(ZMallBuyActivity.this);
                bottomDialog.showBottomDialog();
            }
        });
    }

    private void ensureBuy() {
        String ePhone = edtEPhone.getText().toString().trim();

        // The emergency phone is optional and is validated only when something was typed.
        if (!TextUtils.isEmpty(ePhone)) {
            if (!logo.isMobileNO(ePhone)) {
                ToastUtils.showTips(activity, "请输入正确的紧急联系人电话！");
                return;
            }
        }

        String msg = "您选购的货品为" + pdtDetails.getName() + "，\n确认购买么?";
        WarnDialogUtils.showZConfirmDialog(activity, msg, "如需发票,请确认发票信息是否完整!", new MyDialogCallBack() {
            @Override
            public void onPositiveButtonClick() {

                // 交易系统是否开盘
                SharedPreferences spf = getSharedPreferences("goldIs", Activity.MODE_PRIVATE);
                String gold = spf.getString("goldIs", "false");
                if ("false".equals(gold)) {
                    ToastUtils.showTips(activity, "系统停盘，暂停交易！");
                    return;
                }

                // Proceeds only once a discounted total exists and passes strcompareTo against
                // "0"; then either the password dialog or a prompt to set a password is shown.
                if (!ExampleUtil.isEmpty(zhehouPrice) && ArithmeticUtil.strcompareTo(zhehouPrice, "0")) {
                    if (isSetPwd) {
                        showDefineDialog();
                    } else {
                        WarnDialogUtils.showTipsForPwd(activity);//没有设置交易密码，需要提醒
                    }
                }
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    private void initData() {
        if (guigeList != null) {
            for (int i = 0; i < guigeList.size(); i++) {
                // Removes specs with count 0; i-- rechecks the element shifted into slot i. For
                // counts [0,0,2], both zeros are removed and the 2 is kept.
                if (guigeList.get(i).getNumber() == 0) {
                    guigeList.remove(i);
                    i--;
                }
            }
            rvGuigeList.setLayoutManager(new LinearLayoutManager(this));
            GuigeListAdapter adapter = new GuigeListAdapter(this, guigeList);
            rvGuigeList.setAdapter(adapter);
        }

        // Computed after filtering, from the same list the adapter shows.
        totalke = getTotalKe();

        if (pdtDetails != null) {
            imageLoader.displayImage(pdtDetails.getUrl_for_desc(), ivGood);
            tvName.setText(pdtDetails.getName());
            tvJiaGong.setText(pdtDetails.getFee_jiagong() + "元/克");
            // strcompareTo3 against "1" selects the 无 label. Otherwise the discount times 100 is
            // shown with ".00" dropped, so a result of "95.00" reads 95折.
            if (ArithmeticUtil.strcompareTo3("1", pdtDetails.getDiscount())) {
                tvZheKou.setText("无");
            } else {
                tvZheKou.setText(ArithmeticUtil.mulNormal(pdtDetails.getDiscount(), "100").replace(".00", "") + "折");
            }

            // A days limit of "0" shows the immediate-pickup label; other values show the number
            // of days.
            if ("0".equals(pdtDetails.getDays_limit())) {
                tvZhouqi.setText("即买即提");
            } else {
                tvZhouqi.setText(pdtDetails.getDays_limit() + "天");
            }

            topTitle.setTitle(pdtDetails.getName());
            topTitle.hidenBottomLine();
            topTitle.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
                @Override
                public void onLeftClickListener() {
                    finish();
                }

                @Override
                public void onRightClickListener() {

                }
            });
        }
        String url = "https://m.mallhost.example/product/CompareGoldapp";
        // The comparison page receives the product uuid and total grams as query parameters.
        webView.loadUrl(url + "?uuid=" + pdtDetails.getUuid() + "&ke=" + totalke);
    }


    /**
     * Requests the real-time price with argument "1"; the listener fills the price labels and both
     * totals.
     */
    private void dapanPrice() {
        CommonInterface commonInterface = new CommonInterface(activity);
        commonInterface.DataManipulationReal_TimeGoldAndSilver(activity, "1");
        commonInterface.setGoodPriceListener(new CommonInterface.ResponseGoodPriceListener() {
            @Override
            public void setGoodPriceListener(PriceEntity goodPrice) {

                rtList = goodPrice;
                // Commas become dots so the decimal helpers can parse the price, e.g. "400,50"
                // becomes "400.50".
                goldprice = rtList.getGold().replace(",", ".");
                tvGoldPrice.setText(goldprice + "元/克");

                if (pdtDetails != null) {
                    // List total = (market price + processing fee) × grams, rounded to 2 places:
                    // price 400, fee 20 and 10 g give 4200.00.
                    String price = ArithmeticUtil.addNormal(goldprice, pdtDetails.getFee_jiagong());
                    String totalPrice = ArithmeticUtil.mulStr(price, totalke, 2);
                    String sTotalMoney = DataUtils.formatAmount(totalPrice);
                    tvTotalPrice.setText(sTotalMoney + "元");

                    //购买价格
                    goldprice = ArithmeticUtil.mulStr(goldprice, pdtDetails.getDiscount(), 4);
                    goldprice = ArithmeticUtil.addNormal(goldprice, pdtDetails.getFee_jiagong());

                    zhehouPrice = ArithmeticUtil.mulStr(totalke, goldprice, 2);

                    String discountMoney = DataUtils.formatAmount(zhehouPrice);
                    tvTotalMony.setText(discountMoney);

                    //购买
                    btnControl();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first timed refresh comes after 20 seconds; the user-info handler below also
        // triggers an immediate price fetch.
        mHandler.postDelayed(priceRefresher, 20000);

        CommonInterface commonInterface = new CommonInterface(this);
        // The balance and password status are re-fetched on every resume, so changes made on other
        // screens are picked up.
        commonInterface.userNetInfo(phone);
        commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
            @Override
            public void setUserInfoListener(UserPrivate userInfo) {
                usereInfo = userInfo;
                // The result is passed through buyGoodHandler, which updates the views.
                Message msg = buyGoodHandler.obtainMessage();
                msg.obj = userInfo;
                msg.what = 0;
                buyGoodHandler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, network errors included, so the
                // loading dialog from onCreate never stays up.
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both handlers are cleared because the first refresh is posted on mHandler and later ones
        // on mhandler.
        mHandler.removeCallbacks(priceRefresher);
        mhandler.removeCallbacks(priceRefresher);
    }

    private void btnControl() {
        // When strcompareTo2(accounts, zhehouPrice) holds, the button is enabled and tvBuzu
        // hidden; otherwise tvBuzu shows and the button is greyed and disabled.
        if (ArithmeticUtil.strcompareTo2(accounts, zhehouPrice)) {
            tvBuzu.setVisibility(View.GONE);
            tvConfirm.setBackgroundResource(R.drawable.btn_background_selector_08);
            tvConfirm.setEnabled(true);
        } else {
            tvBuzu.setVisibility(View.VISIBLE);
            tvConfirm.setBackgroundResource(R.drawable.btngray_bg);
            tvConfirm.setEnabled(false);
        }
    }

    protected void showDefineDialog() {

        final PayPwdInputDialog payDialog = new PayPwdInputDialog(activity);
        payDialog.showInputDialog();
        payDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {
            @Override
            public void onInPutFinish(String pwd) {
                // The loading dialog is shown again for the order request; the request's onFinish
                // dismisses it.
                dialog.show();

                try {
                    DataManipulationUp(pwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the order parameters, signs them and posts them; the result code picks the follow-up.
     */
    private void DataManipulationUp(String pwd) {
        String eName = edtEName.getText().toString().trim();
        String ePhone = edtEPhone.getText().toString().trim();

        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://m.mallhost.example/";
        String funcName = "n2020api/buymadeproduct";

        Map<String, String> map = new HashMap<>();
        map.put("versions", "5.30");
        map.put("buyNum", num);
        map.put("phone", phone);
        map.put("productId", pdtDetails.getUuid());
        map.put("deviceId", deviceId);
        map.put("payPwd", pwd);
        map.put("buy_guige", guige);
        map.put("email", email);
        map.put("nashui", taxNo);
        map.put("fapiao", invoiceRise);
        map.put("emergent_name", eName);
        map.put("emergent_phone", ePhone);

        // guige_num carries the spec-to-count object from list2JSONString.
        String jsonString = list2JSONString();
        map.put("guige_num", jsonString);

        // The key signs every parameter put above; it is added afterwards, so it is not part of
        // its own input, and any parameter added after it would not be covered.
        String strPre = ExampleUtil.formatUrlMap(map, true, true);
        String key = EncryDataUtils.encryData(strPre, "buymadeproduct");
        map.put("key", key);

        HttpService httpService = new HttpService(client);
        httpService.getData(map, url, funcName);
        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String msg, String s, String re) {
                // 1001 shows the message, then on OK closes the other activities, opens
                // MainActivity with the in and sell extras and finishes this screen. 1002 shows
                // the returned text. Other codes get no reaction.
                if (s.equals("1001")) {
                    CustomDialogUtils.showInfo(ZMallBuyActivity.this, msg, new CustomDialogUtils.OnPositiveBtnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            AppManager.getInstance().finishOtherActivity(ZMallBuyActivity.class);
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("in", "in");
                            intent.putExtra("sell", "sell");
                            startActivity(intent);
                            ZMallBuyActivity.this.finish();
                        }
                    });
                } else if (s.equals("1002")) {
                    WarnDialogUtils.showTips(activity, re);
                } else if (s.equals("1003")) {//重新登录
                    // Clears the login state before showing the remote-login prompt.
                    CustomDialogUtils.exitCurrentState(activity);
                    WarnDialogUtils.showRemoteLogin(activity, re);
                }
            }

            @Override
            public void onFail() {
                ToastHelper.showToast("网络不给力，请重试");
            }

            @Override
            public void onFinish() {
                // Runs after the request ends, so the dialog shown in showDefineDialog closes on
                // failure as well.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Sums spec size × count, skipping null entries: specs 5 × 2 and 10 × 1 give 20.
     */
    private String getTotalKe() {
        String totalKe = "0";
        for (GuiGeEntity item : guigeList) {
            if (item != null) {
                String k = ArithmeticUtil.addNormal(totalKe, ArithmeticUtil.mulNormal(item.getGuige(), item.getNumber() + ""));
                totalKe = k;
            }
        }
        return totalKe;
    }

    private String list2JSONString() {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < guigeList.size(); i++) {
            // Uses the spec as key and the count as value, e.g. {"5":2,"10":1}; a repeated spec
            // keeps only its last count.
            jsonObject.put(guigeList.get(i).getGuige(), guigeList.get(i).getNumber());
        }
        return jsonObject.toJSONString();
    }

    public void showTips(String conent) {
        // One Toast is reused, so rapid calls replace the text instead of stacking; the centered
        // gravity is set only when it is created.
        if (toast == null) {
            toast = Toast.makeText(this, conent, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setText(conent);
        toast.show();
    }

    /**
     * Fetches the price, then schedules itself again 20 seconds later on mhandler, until onPause
     * removes it.
     */
    private Runnable priceRefresher = new Runnable() {
        @Override
        public void run() {
            dapanPrice();

            mhandler.postDelayed(this, 20000);
        }
    };

    @Override
    public void onComplete(int fp_category, String fp_title, String fp_taxnumber, String fp_email) {
        String rise = "";
        // Category 1 is labeled personal and any other value company; the category only affects
        // the label and is not stored.
        if (fp_category == 1) {
            rise = "个人";
        } else {
            rise = "单位";
        }
        this.invoiceRise = fp_title;
        this.taxNo = fp_taxnumber;
        // Replaces the login email, so the order request sends the invoice email instead.
        this.email = fp_email;
        tvUserInvoiceInfo.setText(rise + "-" + fp_title);
        bottomDialog.dismiss();
    }
}
