/*
 * Shows one mall product with its quantity, keeps the gold price and the total cost current, and
 * submits a paid purchase. onCreate reads the product details and count from the intent. initData
 * fills the product views, fetches the price and starts a repeating 20-second refresh, while
 * onResume reloads the user's balance and pay-password flag, which reach the views through a
 * Handler. The buy button asks for confirmation, then checks a stored trading flag, the computed
 * cost against the balance and whether a pay password is set. It then collects the password and
 * posts a signed request whose status code decides between returning to MainActivity, showing a
 * message and leaving the login state.
 */
package com.solverel.activity.goldorsilver;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MainActivity;
import com.solverel.callback.MyDialogCallBack;
import com.solverel.entity.PdtDetails;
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
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.ToastUtils;
import com.solverel.utility.logo;
import com.solverel.view.MyTextView;
import com.solverel.view.PayPwdInputDialog;
import com.solverel.view.TopBarWhite;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class MallBuyActivity extends BasemActivity {
    private TextView price_text, total_fee, balance_text;
    private TopBarWhite mallName_text;
    AsyncHttpClient client = new AsyncHttpClient();
    private Button buyBtn;
    private String num;
    /**
     * Balance used until user info arrives; ensureBuy compares it against payM.
     */
    private String accounts = "0";
    /**
     * Stays null until the first price response computes it; ensureBuy does nothing while it is
     * empty.
     */
    private String payM;
    private PriceEntity rtList;
    /**
     * Initial value only; each price response overwrites it after turning commas into dots.
     */
    private String goldprice = "270.08";
    String buyGram;
    private UserPrivate usereInfo;
    private boolean isSetPwd;
    private String phone;
    /**
     * Separate from mHandler below: r is first posted on mHandler but reposts itself here, so
     * onDestroy clears both.
     */
    private Handler mhandler = new Handler();
    private ProgressDialog dialog;
    private String deviceId;
    private PdtDetails pdtDetails;
    private ImageView imageView;
    private TextView tvName;
    private TextView tvGram;
    private TextView tvDay;
    private MyTextView tvOPrice;
    private TextView tvBuyPrice;
    private Handler mHandler = new Handler();
    private TextView tvNum;
    private TextView tvLNum;

    @SuppressLint("HandlerLeak")
    private Handler buyGoodHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                usereInfo = (UserPrivate) msg.obj;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (usereInfo != null) {
                    isSetPwd = usereInfo.getPayPwdStatus();
                    if (!ExampleUtil.isEmpty(usereInfo.getMoney())) {
                        accounts = usereInfo.getMoney();
                        balance_text.setText(accounts + "元");
                    } else {
                        balance_text.setText("0.00元");
                    }
                }
            }
        }
    };
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.gold_list_default)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
            .cacheOnDisc(true).build();
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mall_ensure_buy:// 确认购买
                    ensureBuy();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_buy);

        // Stays up until the user-info response or its onFinish dismisses it; it is shown again
        // later while a purchase request runs.
        dialog = ProgressDialog.show(this, "", "正在加载...");
        dialog.setCanceledOnTouchOutside(false);
        logo l = new logo(this);
        phone = l.Login_phone();
        deviceId = l.getDeviceId(this);

        Intent intent = getIntent();
        // Optional for the display code, which checks for null, but the purchase path reads it
        // without a check.
        pdtDetails = (PdtDetails) intent.getSerializableExtra("pdt_details");
        num = intent.getStringExtra("num");
        initView();
        initData();
    }

    private void initView() {
        price_text = (TextView) findViewById(R.id.price_text);

        total_fee = (TextView) findViewById(R.id.buy_fee);
        balance_text = (TextView) findViewById(R.id.balance_fee);
        mallName_text = (TopBarWhite) findViewById(R.id.mallbuy_title);

        buyBtn = (Button) findViewById(R.id.mall_ensure_buy);


        imageView = (ImageView) findViewById(R.id.mall_product_img);
        tvName = (TextView) findViewById(R.id.goldmall_product_name);
        tvGram = (TextView) findViewById(R.id.goldmall_product_gram);
        tvDay = (TextView) findViewById(R.id.goldmall_product_day);
        tvOPrice = (MyTextView) findViewById(R.id.mall_pdtorignal_money);
        tvBuyPrice = (TextView) findViewById(R.id.mall_pdtbuy_money);
        tvNum = (TextView) findViewById(R.id.items_num);
        tvLNum = (TextView) findViewById(R.id.buy_num_text);

        mallName_text.hidenBottomLine();
        mallName_text.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {
            }
        });


        buyBtn.setOnClickListener(clickListener);

    }

    private void initData() {
        // The first delayed refresh runs after 20000 ms; dapanPrice below fetches the first price
        // at once.
        mHandler.postDelayed(r, 20000);
        if (pdtDetails != null) {
            tvName.setText(pdtDetails.getProductname());
            tvGram.setText(pdtDetails.getProduct_total_ke() + "g");
            tvDay.setText(pdtDetails.getProduct_zhouqi());
            imageLoader.displayImage(pdtDetails.getProduct_big_pic(), imageView, option);

        }
        tvNum.setText("×" + num);
        tvLNum.setText(num);

        dapanPrice();


    }

    private void ensureBuy() {
        // The confirmation text is HTML with the product's customisation period highlighted;
        // choosing cancel does nothing.
        WarnDialogUtils.showConfirmDialog(this, "<font>您选购的产品定制期为</font><font color='red' face='微软雅黑' size='24'><strong>" + pdtDetails.getProduct_zhouqi() + "</strong></font><font>，确认购买么?</font>", new MyDialogCallBack() {
            @Override
            public void onPositiveButtonClick() {
                // The flag defaults to "false" when never stored, so trading stays blocked until
                // another value is saved under "goldIs".
                SharedPreferences sharedPreferences = getSharedPreferences("goldIs", Context.MODE_PRIVATE);
                String goldIs = sharedPreferences.getString("goldIs", "false");
                if ("false".equals(goldIs)) {
                    ToastUtils.showTips(MallBuyActivity.this, "系统停盘，暂停交易！");
                } else {
                    // If payM is empty because no price has arrived yet, or fails this comparison
                    // with "0", confirming shows nothing.
                    if (!ExampleUtil.isEmpty(payM) && ArithmeticUtil.strcompareTo(payM, "0")) {
                        if (ArithmeticUtil.strcompareTo2(accounts, payM)) {
                            // isSetPwd is false until user info arrives, so an early click leads
                            // to the set-password tip.
                            if (isSetPwd) {
                                showDefineDialog();
                            } else {
                                WarnDialogUtils.showTipsForPwd(MallBuyActivity.this);
                                buyBtn.setEnabled(true);
                            }
                        } else {
                            WarnDialogUtils.jumpToFcharge(MallBuyActivity.this, "账户余额不足，请充值");
                            buyBtn.setEnabled(true);
                        }
                    }
                }

            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    private void dapanPrice() {
        final CommonInterface commonInterface = new CommonInterface(this);
        // The price comes back through the listener registered next, which recomputes every price
        // field.
        commonInterface.DataManipulationReal_TimeGoldAndSilver(this, "1");
        commonInterface.setGoodPriceListener(new CommonInterface.ResponseGoodPriceListener() {
            @Override
            public void setGoodPriceListener(PriceEntity goodPrice) {
                rtList = goodPrice;
                // A price string such as "270,08" becomes "270.08" before it is shown and used in
                // the calculations.
                goldprice = rtList.getGold().replace(",", ".");
                price_text.setText(goldprice + "元/克");
                if (pdtDetails != null) {
                    // The original price is shown only for "true" and hidden only for "false"; any
                    // other value leaves its visibility unchanged.
                    if ("true".equals(pdtDetails.getIs_show_yuanjia())) {
                        tvOPrice.setVisibility(View.VISIBLE);
                    } else if ("false".equals(pdtDetails.getIs_show_yuanjia())) {
                        tvOPrice.setVisibility(View.GONE);
                    }

                    // The buy price uses the product's product_ke, while the struck original price
                    // uses product_total_ke; both are passed a scale of 2.
                    String fee = ArithmeticUtil.mulStr(goldprice, pdtDetails.getProduct_ke(), 2);
                    String orignalFee = ArithmeticUtil.mulStr(goldprice, pdtDetails.getProduct_total_ke(), 2);
                    tvOPrice.setText("￥"+orignalFee);
                    tvBuyPrice.setText("￥" + fee);

                    // buyGram is worked out from the count at scale 3 and then feeds payM at scale
                    // 2, so the total follows every price refresh.
                    buyGram = ArithmeticUtil.mulStr(num, pdtDetails.getProduct_ke(), 3);
                    payM = ArithmeticUtil.mulStr(goldprice, buyGram, 2);
                    total_fee.setText("￥" + payM);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first launch, so r is queued both here and in initData.
        mHandler.postDelayed(r, 20000);
        CommonInterface commonInterface = new CommonInterface(this);
        commonInterface.userNetInfo(phone);
        commonInterface.setUserInfoListener(new CommonInterface.ResponseUserInfoListener() {
            @Override
            public void setUserInfoListener(UserPrivate userInfo) {
                usereInfo = userInfo;
                // Routed through buyGoodHandler so the balance views are updated on the looper the
                // handler was created on.
                Message msg = buyGoodHandler.obtainMessage();
                msg.obj = userInfo;
                msg.what = 0;
                buyGoodHandler.sendMessage(msg);

            }

            @Override
            public void onFinish() {
                // A failed lookup sends no user, so the loading dialog is closed here as well.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Each run refetches the price and schedules the next run on mhandler 20 seconds later,
     * repeating until onDestroy removes it.
     */
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            dapanPrice();
            mhandler.postDelayed(this, 20000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // r may be waiting on either handler, so it is removed from both.
        mHandler.removeCallbacks(r);
        mhandler.removeCallbacks(r);
    }

    protected void showDefineDialog() {
        PayPwdInputDialog payPwdInputDialog = new PayPwdInputDialog(this);
        payPwdInputDialog.showInputDialog();
        // The button is enabled while the password dialog is open and disabled again once a
        // password is entered, until a 1002 response enables it.
        buyBtn.setEnabled(true);
        payPwdInputDialog.setOnPayInputListener(new PayPwdInputDialog.OnPayInputListener() {

            @Override
            public void onInPutFinish(String pwd) {
                // The loading dialog is reused as the progress indicator; the request's onFinish
                // dismisses it.
                dialog.show();
                buyBtn.setEnabled(false);
                try {
                    DataManipulationUp(pwd);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    private void DataManipulationUp(String getCode) {
        // All request fields go into one map; the key is computed from this map before "key"
        // itself is added, so the key does not cover itself.
        Map<String, String> map = new HashMap<String, String>();
        map.put("versions", "5.30");
        map.put("buyNum", num);
        map.put("phone", phone);
        map.put("productId", pdtDetails.getUuid());
        map.put("deviceId", deviceId);
        map.put("payPwd", getCode);
        String keyBefor = ExampleUtil.formatUrlMap(map, true, true);// 得到加密前的数据
        String keyBy = EncryDataUtils.encryData(keyBefor, "BuyMadeProduct");
        map.put("key", keyBy);
        HttpService httpService = new HttpService(client);
        // The request runs through HttpService, and its result comes back through the listener set
        // on the next statement.
        httpService.getData(map, "https://api.example/", "main/BuyMadeProduct");

        httpService.setOnReListener(new HttpService.OnReListener() {
            @Override
            public void onSuccess(String jsonString, String status, String message) {
                // On "1001" the returned text is shown, AppManager closes the other activities and
                // MainActivity opens with the "in" and "sell" extras. On "1002" the message is
                // shown and the button is enabled and relabelled. On "1003" the login state is
                // exited and a remote-login notice shown. Any other status only reaches onFinish.
                if (status.equals("1001")) {
                    ToastHelper.showCenterToast(jsonString);

                    AppManager.getInstance().finishOtherActivity(MallBuyActivity.class);
                    Intent intent = new Intent(MallBuyActivity.this, MainActivity.class);
                    intent.putExtra("in", "in");
                    intent.putExtra("sell", "sell");

                    startActivity(intent);
                    finish();
                } else if (status.equals("1002")) {
                    WarnDialogUtils.showTips(MallBuyActivity.this, message);
                    buyBtn.setEnabled(true);
                    buyBtn.setText("确认");
                } else if (status.equals("1003")) {
                    CustomDialogUtils.exitCurrentState(MallBuyActivity.this);
                    WarnDialogUtils.showRemoteLogin(MallBuyActivity.this, message);

                }
            }

            @Override
            public void onFail() {
                // Only a toast is shown; the button keeps its state and onFinish closes the
                // dialog.
                ToastHelper.showToast("网络不给力，请重试");
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

}
