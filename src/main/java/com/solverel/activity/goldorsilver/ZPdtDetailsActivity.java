/*
 * Shows one made-to-order product priced against the live gold quote, and lets the user pick
 * specifications before going on to a purchase screen. Loading runs as a fixed chain: onCreate
 * shows a blocking progress dialog and calls initView, which calls dapanPrice. The price listener
 * hands the quote to vHandler, whose message starts initData, and the product request's onFinish
 * closes the dialog. The product bean from that request gates every click action except the rules
 * link. Chosen specification counts live in guigeList, which is built the first time the bottom
 * sheet opens and reused afterwards, then sent as JSON with the bean to ZMallBuyActivity.
 */
package com.solverel.activity.goldorsilver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.activity.web.ZwebActivity;
import com.solverel.adapter.GuiGeAdapter;
import com.solverel.entity.GuiGeEntity;
import com.solverel.entity.PdtDetailsBean;
import com.solverel.entity.PriceEntity;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.tool.CaptainGallery;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ImageShow;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.ScaleScreenImageView;
import com.solverel.view.TopBarWhite;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZPdtDetailsActivity extends BasemActivity {
    private Activity activity;
    /**
     * Blocking loading dialog opened in onCreate; initData's onFinish dismisses it and sets it to
     * null, so a second finish does nothing.
     */
    private ProgressDialog dialogs;

    private ScaleScreenImageView imageView;
    private TextView tvName, tvJiaFee;
    private Button huobiBtn;
    private TextView tvDapan;
    private TextView zhouqiTv;

    private TextView curIndex;
    private CaptainGallery myGalley;
    /**
     * Image URLs copied from the product's info list; stays null when that list is null or empty.
     */
    private String[] mirs;

    private LinearLayout infoLay;
    private Button commitBtn;
    private RelativeLayout guigeLay;

    /**
     * Quantity applied with guige when opening the comparison page; it starts at 1.
     */
    private int num = 1;

    /**
     * Carries the gold quote from the price listener to initData. A Handler built this way in a
     * field initializer uses the looper of the thread constructing the activity, which is the main
     * thread, so initData and its view updates start there. Only message what 0 is handled; any
     * other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler vHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                goldprice = (String) msg.obj;
                initData();//获取产品详情
            }
        }
    };

    /**
     * Bitmaps collected by ImageShow and the gallery for the detail image and the slides;
     * onDestroy passes this list to cleanBitmapList.
     */
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    private ImageShow imageShow = new ImageShow();
    /**
     * RGB_565 uses two bytes per pixel where ARGB_8888 uses four, and images are cached on disc
     * only, not in memory.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(false).cacheOnDisc(true).build();

    /**
     * Latest quote object from the price listener; only its gold field is read.
     */
    private PriceEntity rtList;

    /**
     * Null until the product request succeeds with data; click handlers check it before acting.
     */
    private PdtDetailsBean pdtDetails;
    /**
     * Product id from the "pdt_uuid" extra, read once and sent both as a plain parameter and
     * inside the signed key.
     */
    private String uuid;
    private String uid;//用户号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zpdt_details);

        activity = this;
        // ProgressDialog.show already displays the dialog; setCancelable(false) keeps the back key
        // from closing it while the loading chain runs.
        dialogs = ProgressDialog.show(activity, "", "正在加载...");
        dialogs.setCancelable(false);
        dialogs.show();

        //用户登录
        logo l = new logo(ZPdtDetailsActivity.this);
        // An empty uid means not logged in; validateGuige and the confirm button check it with
        // ExampleUtil.isEmpty and show the login prompt instead of going on.
        uid = l.Login_();

        uuid = getIntent().getStringExtra("pdt_uuid");

        // initView runs before initListener because the listener code uses the views it binds; it
        // also starts the price request.
        initView();
        initListener();
    }

    private void initView() {
        zhouqiTv = findViewById(R.id.dingzhi_zhouqitv);
        guigeLay = findViewById(R.id.guige_lay);
        curIndex = findViewById(R.id.product_detail_mrs_indicate);
        myGalley = findViewById(R.id.product_detail_adgallery);
        infoLay = findViewById(R.id.deiails_info);
        commitBtn = findViewById(R.id.details_btn);

        imageView = findViewById(R.id.product_details_image);
        tvName = findViewById(R.id.product_details_name);
        tvJiaFee = findViewById(R.id.huo_jiagongfei_tv);
        huobiBtn = findViewById(R.id.huobi_btn);

        tvDapan = findViewById(R.id.dapan_price);
        TopBarWhite topBarWhite = findViewById(R.id.product_details_topbar);
        topBarWhite.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                // The back arrow just closes the screen; the right button does nothing.
                finish();
            }

            @Override
            public void onRightClickListener() {
            }
        });

        // Product data is fetched only after a quote arrives, so the price line shows the quote
        // that vHandler stores just before it calls initData.
        dapanPrice();
    }

    //服务器获取数据
    private void initData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("versions", "5.30");//版本号
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("versions", "5.30");
        // The key is built by EncryDataUtils from the same two pairs as the form, formatted by
        // ExampleUtil.formatUrlMap with both flags true. When either value changes, params and map
        // must be changed together.
        params.put("key", EncryDataUtils.encryData(ExampleUtil.formatUrlMap(map, true, true), "getmadeproductlist"));


        client.post("https://m.shop.example/n2020api/getmadeproductinfo",
                params, new JsonHttpResponseHandler() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Only this status string fills the screen; any other status leaves
                            // the views empty but onFinish still closes the loading dialog. A
                            // JSONException from a missing status or data field is only printed.
                            if ("1001".equals(response.get("status").toString())) {
                                // fastjson maps the data object onto PdtDetailsBean; a null result
                                // closes the screen.
                                pdtDetails = JSON.parseObject(response.getString("data"), PdtDetailsBean.class);
                                if (pdtDetails != null) {
                                    imageShow.displayImage(pdtDetails.getUrl_for_desc(), imageView, options, bitmapList);

                                    // goldprice is the quote stored by vHandler, so a feed value
                                    // of "270,08" shows here as "270.08元/克".
                                    tvDapan.setText(goldprice + "元/克");
                                    tvName.setText(pdtDetails.getName());
                                    tvJiaFee.setText(pdtDetails.getFee_jiagong() + "元/克");

                                    // A days limit of "0" shows the immediate pickup label; any
                                    // other value, such as "7", shows as "7天".
                                    if ("0".equals(pdtDetails.getDays_limit())) {
                                        zhouqiTv.setText("即买即提");
                                    } else {
                                        zhouqiTv.setText(pdtDetails.getDays_limit() + "天");
                                    }

                                    if (pdtDetails.getUrl_for_infos() != null && !pdtDetails.getUrl_for_infos().isEmpty()) {
                                        // The list is copied into an array because
                                        // CaptainGallery.start takes a String array.
                                        mirs = new String[pdtDetails.getUrl_for_infos().size()];
                                        for (int i = 0; i < pdtDetails.getUrl_for_infos().size(); i++) {
                                            mirs[i] = pdtDetails.getUrl_for_infos().get(i);
                                        }

                                        myGalley.start(getApplicationContext(), mirs, null, 0, null, 0, 0, bitmapList);
                                        // The counter starts at the first slide, so four images
                                        // show "1/4".
                                        curIndex.setText("1/" + mirs.length);
                                    }
                                } else {
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Any failed request shows a retry toast and closes the screen.
                        ToastHelper.showToast("网络不给力，请重试。");
                        finish();
                    }

                    // isDestroyed exists only from API 17, the level named in this annotation.
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (dialogs != null) {
                            // Dismiss is skipped once the activity is destroyed; the field is set
                            // to null in either case.
                            if (dialogs.isShowing() && !isDestroyed())
                                dialogs.dismiss();
                            dialogs = null;
                        }
                    }
                });
    }

    private void initListener() {
        // Gallery positions start at zero and the total comes from mirs set in initData, so
        // position 2 of four images shows "3/4".
        myGalley.setOnGalleryScollerLisener(new CaptainGallery.OnGalleryScollerLisener() {
            @Override
            public void currentSelectedIndex(int position) {
                curIndex.setText((position + 1) + "/" + mirs.length);
            }
        });

        // All four views share clickListener, which picks the action by view id.
        infoLay.setOnClickListener(clickListener);
        commitBtn.setOnClickListener(clickListener);
        huobiBtn.setOnClickListener(clickListener);
        guigeLay.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The buy button and the specification row both open the same bottom sheet; clicks
                // before product data arrives are ignored.
                case R.id.details_btn:
                case R.id.guige_lay:
                    if (pdtDetails == null) break;
                    showBottomDialog();
                    break;
                case R.id.huobi_btn:
                    if (pdtDetails == null) break;
                    // guige is the weight value sent as "ke". When num is not 0, the page gets the
                    // result of ArithmeticUtil.mulNormal on guige and num, both as strings,
                    // instead of guige itself.
                    if (ExampleUtil.isEmpty(guige)) {
                        ToastHelper.showCenterToast("请选择货品规格");
                    } else {
                        if (num == 0) {
                            Intent intent = new Intent(ZPdtDetailsActivity.this, ZwebActivity.class);
                            intent.putExtra("title", "货比三家");
                            intent.putExtra("ke", guige);
                            intent.putExtra("uuid", pdtDetails.getUuid());
                            intent.putExtra("url", "https://m.shop.example/product/CompareGold");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ZPdtDetailsActivity.this, ZwebActivity.class);
                            intent.putExtra("title", "货比三家");
                            intent.putExtra("ke", ArithmeticUtil.mulNormal(guige,String.valueOf(num)));
                            intent.putExtra("uuid", pdtDetails.getUuid());
                            intent.putExtra("url", "https://m.shop.example/product/CompareGold");
                            startActivity(intent);
                        }
                    }
                    break;
                // The rules page opens without checking product data, so it works while loading.
                case R.id.deiails_info:
                    Intent intentc = new Intent(ZPdtDetailsActivity.this, ConsultWebViewActivity.class);
                    intentc.putExtra("title", getResources().getString(R.string.app_trade_title));
                    intentc.putExtra("content_url", "https://m.shop.example/html/Common/zuihuibuyrule.html");
                    startActivity(intentc);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fallback quote until the price listener replaces it; initData runs only after that
     * replacement.
     */
    private String goldprice = "270.08";
    /**
     * Specification value read by the comparison button; nothing in this class assigns it after
     * this default.
     */
    private String guige = "5";
    /**
     * Null until showBottomDialog first builds it; kept afterwards, so selections survive closing
     * and reopening the sheet.
     */
    private List<GuiGeEntity> guigeList;

    /**
     * Checks login first, then checks that at least one specification has a count above zero, then
     * opens the purchase screen with the same extras as the confirm button. Zero-count entries are
     * collected and their number compared with the whole list; for example, three specs all at 0
     * give 3 == 3 and show the toast. Unlike the confirm button, there is no limit of three here.
     */
    private void validateGuige() {
        if (ExampleUtil.isEmpty(uid)) {
            CustomDialogUtils.isLogin(this, "未登录，是否现在登录？");
            return;
        }
        List<GuiGeEntity> list = new ArrayList<>();
        if (null == guigeList) {
            ToastHelper.showCenterToast("请选择货品规格");
            return;
        }
        for (int i = 0; i < guigeList.size(); i++) {
            if (guigeList.get(i).getNumber() == 0)
                list.add(guigeList.get(i));
        }
        if (list.size() == guigeList.size()) {
            ToastHelper.showCenterToast("请选择货品规格");
            return;
        }
        Intent intentm = new Intent(this, ZMallBuyActivity.class);
        intentm.putExtra("guige", JSON.toJSONString(guigeList));
        intentm.putExtra("pdt_details", pdtDetails);
        startActivity(intentm);
    }

    /**
     * Each quote callback stores the quote and swaps commas for dots, so "270,08" becomes
     * "270.08". It then posts the value to vHandler, so every callback leads to another initData
     * call.
     */
    private void dapanPrice() {
        CommonInterface commonInterface = new CommonInterface(this);
        commonInterface.DataManipulationReal_TimeGoldAndSilver(ZPdtDetailsActivity.this, "1");
        commonInterface
                .setGoodPriceListener(new CommonInterface.ResponseGoodPriceListener() {
                    @Override
                    public void setGoodPriceListener(PriceEntity goodPrice) {
                        rtList = goodPrice;
                        goldprice = rtList.getGold().replace(",", ".");
                        Message message = vHandler.obtainMessage();
                        message.what = 0;
                        message.obj = goldprice;
                        vHandler.sendMessage(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clearing pending messages stops a late quote from starting initData after the screen is
        // gone.
        if (null != vHandler) {
            vHandler.removeCallbacksAndMessages(null);
        }
        if (null != imageShow) {
            // Releases the bitmaps gathered for the detail image and the gallery.
            imageShow.cleanBitmapList(bitmapList);
        }
        super.onDestroy();
    }

    /**
     * Only bottomDialog is used here; a new one is built each time the sheet opens.
     */
    Dialog bottomDialog, dialog;

    private void showBottomDialog() {
        // Each opening inflates a fresh sheet and a fresh adapter, but guigeList is reused.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_content_normal, null);
        ImageView ivClose = contentView.findViewById(R.id.iv_close_dialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        Button btnEnsureBought = contentView.findViewById(R.id.btn_confirm_buy);
        btnEnsureBought.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts specifications whose count is above zero, not the sum of the counts;
                // counts 1,0,2,0,1,3 give a total of 4 and the three-spec limit toast.
                int total = 0;
                for (int i = 0; i < guigeList.size(); i++) {
                    if (guigeList.get(i).getNumber() > 0) {
                        total += 1;
                    }
                }
                if (total == 0) {
                    Toast toast = Toast.makeText(ZPdtDetailsActivity.this, "请选择规格", Toast.LENGTH_LONG);
                    //可以控制toast显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if (total > 3) {
                    Toast toast = Toast.makeText(ZPdtDetailsActivity.this, "同一产品最多可以选择三个规格", Toast.LENGTH_LONG);
                    //可以控制toast显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    return;
                }
                // Login is checked after the selection checks, so a logged-out user with nothing
                // selected sees the selection toast first.
                if (ExampleUtil.isEmpty(uid)) {
                    CustomDialogUtils.isLogin(ZPdtDetailsActivity.this, "未登录，是否现在登录？");
                    return;
                }
                Intent intentm = new Intent(ZPdtDetailsActivity.this, ZMallBuyActivity.class);
                // The whole list, zero-count entries included, goes to the purchase screen as
                // fastjson text along with the bean; the sheet closes only after startActivity.
                intentm.putExtra("guige", JSON.toJSONString(guigeList));
                intentm.putExtra("pdt_details", pdtDetails);
                startActivity(intentm);
                bottomDialog.dismiss();
            }
        });
        RecyclerView mRvList = contentView.findViewById(R.id.rv_guige_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        // The first opening builds one entry with count 0 for each value from getKes, then sets
        // the first entry to 1 so one spec starts selected.
        if (null == guigeList) {
            guigeList = new ArrayList<>();
            for (String item : pdtDetails.getKes()) {
                GuiGeEntity entity = new GuiGeEntity(item, 0);
                guigeList.add(entity);
            }
            guigeList.get(0).setNumber(1); //初始数量为1
        }

        GuiGeAdapter guiGeAdapter = new GuiGeAdapter(this, guigeList);
        // The adapter reports each changed selection as a list that replaces guigeList, so confirm
        // and validateGuige read the latest counts.
        guiGeAdapter.setListener(new GuiGeAdapter.OnGuigeSelectedListener() {
            @Override
            public void onSelected(List<GuiGeEntity> list) {
                guigeList = list;
            }
        });
        mRvList.setAdapter(guiGeAdapter);
        bottomDialog.setContentView(contentView);
        // Layout params are set on the view once setContentView has run; the width is set to the
        // screen's pixel width so the sheet spans the screen, and gravity BOTTOM pins it to the
        // lower edge.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }
}
