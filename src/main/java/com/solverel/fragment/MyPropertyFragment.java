/*
 * Shows the logged-in user's assets (cash balance, bean count, gold, silver and gemstone totals,
 * bank-card state) and links out to trading, account and help screens. onActivityCreated reads the
 * login uid and phone, binds every view through initView, and asks for product reminders when both
 * values are present. Each onResume re-reads the login state and, unless the app is returning from
 * background, fetches user assets and system info; both callbacks pass their parsed objects to
 * mHandler, which writes them into the views. One clickListener routes all taps by view id, and
 * several routes do nothing until appConfig has arrived. Scrolling moves and fades the header
 * against the height of the top block, measured once after layout.
 */
package com.solverel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.solverel.R;
import com.solverel.activity.login.GestureVerifyActivity;
import com.solverel.activity.order.ZGoldOrderActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.entity.AppConfig;
import com.solverel.entity.ProductEntity;
import com.solverel.entity.UserNewDetails;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.AppUtil;
import com.solverel.tool.CacheShare;
import com.solverel.tool.HomeOnClick;
import com.solverel.tool.HomePageInterface;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.DataUtils;
import com.solverel.utility.HttpHelper;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.UserInfoUtil;
import com.solverel.utility.logo;
import com.solverel.utils.SharePManager;
import com.solverel.utils.StringReplaceUtil;
import com.solverel.widget.MyScrollView;

import java.util.List;

/****
 * 我的资产
 */

public class MyPropertyFragment extends Fragment implements MyScrollView.ScrollViewListener {
    /**
     * Same object as context, set in onActivityCreated; every view lookup goes through the
     * activity, so the fragment's layout must already be attached when initView runs.
     */
    private Activity activity;
    private TextView mUserAcount;

    private Context context;
    private String phone;
    private TextView tvGold, tvSilver, tvGemstNum;
    private TextView tvServicePhone;
    /**
     * Filled by the system-info response; while it is null the service phone, platform info,
     * common question and gold order taps do nothing.
     */
    private AppConfig appConfig;
    /**
     * Reminder dialog from showTipsForRmind. Non-null means a reminder exists, which stops
     * DataProductWarnInfo from opening another; onPause, onStop and hiding set it back to null.
     */
    Dialog dialogs;

    private RelativeLayout zGoldLay;
    /**
     * Starts true. onStop sets it false only when the app has left the foreground, and onResume
     * uses false to detect a return from background.
     */
    private boolean isActive = true;
    //渐变去色
    private LinearLayout fl;
    private MyScrollView scrollView;
    /**
     * Height of fl, measured once in initLay; onScrollChanged uses it as the scroll distance over
     * which the header moves and fades.
     */
    private int heights;
    private RelativeLayout layoutHead;
    private TextView isIndentify;
    private TextView unIndentify;
    private TextView user_bean_amount;
    private Dialog dialog_pay;

    private String uid;
    /**
     * Last asset response, set in mHandler; it stays null until the first response arrives and is
     * passed as is to HomeOnClick.
     */
    private UserNewDetails details;
    private TextView userPhone;
    private TextView userQRCode;
    private LinearLayout zhushouLay;
    RelativeLayout goldOrder;
    RelativeLayout silverOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_property, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Context and activity point to the same host; the logo helper below reads the stored
        // login from it.
        context = activity = getActivity();
        logo LoogoUrl = new logo(context);
        uid = LoogoUrl.Login_();
        phone = LoogoUrl.Login_phone();
        initView();
        // Product reminders are requested only when both uid and phone are non-empty; a logged-in
        // user with no phone gets neither the phone text nor the reminder.
        if (!ExampleUtil.isEmpty(uid)) {
            if (!ExampleUtil.isEmpty(phone)) {
                // The text from StringReplaceUtil.replace(phone, 3, 4) is shown instead of the raw
                // number.
                String phoneNums = StringReplaceUtil.replace(phone, 3, 4);
                userPhone.setText(phoneNums);
                DataProductWarnInfo();
            }
        } else {
            // Logged out, the phone field becomes a login entry; its id matches no explicit branch
            // in clickListener, so the tap goes to HomeOnClick.
            userPhone.setText("登录/注册");
            userPhone.setOnClickListener(clickListener);
        }
    }


    /******** 初始化界面，获取界面控件 ********/
    private void initView() {
        goldOrder = (RelativeLayout) activity.findViewById(R.id.gold_order_lay);
        silverOrder = (RelativeLayout) activity.findViewById(R.id.silver_order_lay);
        RelativeLayout gemstoneOrder = (RelativeLayout) activity.findViewById(R.id.gemston_order_lay);
        zhushouLay = (LinearLayout) activity.findViewById(R.id.gold_zhushou_lay);
        zGoldLay = (RelativeLayout) activity.findViewById(R.id.gold_zorder_lay);

        layoutHead = (RelativeLayout) activity.findViewById(R.id.propertylayout_head);
        fl = (LinearLayout) activity.findViewById(R.id.property_over_show);

        userPhone = (TextView) activity.findViewById(R.id.user_phone_textview);
        mUserAcount = (TextView) activity.findViewById(R.id.property_cash_balance);

        tvGold = (TextView) activity.findViewById(R.id.gold_order_gram);
        tvSilver = (TextView) activity.findViewById(R.id.silver_order_gram);
        tvGemstNum = (TextView) activity.findViewById(R.id.gemston_order_num);
        isIndentify = (TextView) activity.findViewById(R.id.is_indentify);
        unIndentify = (TextView) activity.findViewById(R.id.goto_bindcard);
        tvServicePhone = (TextView) activity.findViewById(R.id.service_phone_tv);
        userQRCode = (TextView) activity.findViewById(R.id.user_qr_code);
        // The gold order row is wired before the visibility choice because setLay does not touch
        // it; it is handled by its own branch in clickListener.
        zGoldLay.setOnClickListener(clickListener);
        // Logged-out users always get the reduced layout. Logged in, an empty IS_SHOW_NEW value or
        // any value other than "1" shows the assistant, gold and silver rows, and "1" hides them.
        if (ExampleUtil.isEmpty(uid)) {
            setLay("0");
        } else {
            if (ExampleUtil.isEmpty(SharePManager.getIS_SHOW_NEW())) {
                setLay("1");
            } else {
                if ("1".equals(SharePManager.getIS_SHOW_NEW())) {
                    setLay("0");
                } else {
                    setLay("1");
                }
            }
        }
        //取料
        LinearLayout mPickUp = (LinearLayout) activity.findViewById(R.id.property_pick_lay);
        //回收
        LinearLayout mSell = (LinearLayout) activity.findViewById(R.id.property_sell_lay);
        //现货转成预约
        LinearLayout mChangeSave = (LinearLayout) activity.findViewById(R.id.property_exchange_lay);

        RelativeLayout llUserBean = (RelativeLayout) activity.findViewById(R.id.property_bean);
        user_bean_amount = (TextView) activity.findViewById(R.id.property_bean_num);
        LinearLayout mBuyLay = (LinearLayout) activity.findViewById(R.id.property_buy_lay);

        //注册滚动控件
        scrollView = (MyScrollView) activity.findViewById(R.id.property_scrollview);
        //充值
        LinearLayout chargeBtn = (LinearLayout) activity.findViewById(R.id.property_recharge_lay);
        //提现
        LinearLayout withdrawBtn = (LinearLayout) activity.findViewById(R.id.property_widthdraw_lay);
        //收支明细
        LinearLayout cashHistory = (LinearLayout) activity.findViewById(R.id.cashhistory_lay);
        //系统设置
        TextView sysSet = (TextView) activity.findViewById(R.id.sys_setting);
        //仓单提货
        TextView storeCheckLay = (TextView) activity.findViewById(R.id.store_order_checklay);
        //查询料位
        TextView safeCheckLay = (TextView) activity.findViewById(R.id.safebox_contract_checklay);
        //兑换码兑换
        LinearLayout exchangeCodeLay = (LinearLayout) activity.findViewById(R.id.couponcode_exchange_lay);
        //客服电话
        RelativeLayout servicePhoneLay = (RelativeLayout) activity.findViewById(R.id.service_phone_lay);
        //平台相关信息
        TextView serviceInfoLay = (TextView) activity.findViewById(R.id.property_info_lay);
        //意见反馈
        TextView servicefeedLay = (TextView) activity.findViewById(R.id.property_feedback_lay);
        //常见问题
        TextView serviceQuestionLay = (TextView) activity.findViewById(R.id.common_question_lay);

        // Must run after scrollView, layoutHead and fl are bound above, since initLay uses all
        // three.
        initLay();

        mBuyLay.setOnClickListener(clickListener);
        mChangeSave.setOnClickListener(clickListener);
        mSell.setOnClickListener(clickListener);
        mPickUp.setOnClickListener(clickListener);
        llUserBean.setOnClickListener(clickListener);
        cashHistory.setOnClickListener(clickListener);
        chargeBtn.setOnClickListener(clickListener);
        withdrawBtn.setOnClickListener(clickListener);
        goldOrder.setOnClickListener(clickListener);
        gemstoneOrder.setOnClickListener(clickListener);
        silverOrder.setOnClickListener(clickListener);

        storeCheckLay.setOnClickListener(clickListener);
        safeCheckLay.setOnClickListener(clickListener);
        exchangeCodeLay.setOnClickListener(clickListener);
        sysSet.setOnClickListener(clickListener);
        serviceInfoLay.setOnClickListener(clickListener);
        // The service phone row is passed on under another local name; it still routes to the
        // service_phone_lay branch.
        RelativeLayout gemstoneOrder1 = servicePhoneLay;
        gemstoneOrder1.setOnClickListener(clickListener);
        servicefeedLay.setOnClickListener(clickListener);
        serviceQuestionLay.setOnClickListener(clickListener);
        userQRCode.setOnClickListener(clickListener);
    }


    /**
     * Only "0" hides the three rows; any other flag, including null, shows them.
     */
    private void setLay(String flag) {
        if ("0".equals(flag)) {
            zhushouLay.setVisibility(View.GONE);
            goldOrder.setVisibility(View.GONE);
            silverOrder.setVisibility(View.GONE);
        } else {
            zhushouLay.setVisibility(View.VISIBLE);
            goldOrder.setVisibility(View.VISIBLE);
            silverOrder.setVisibility(View.VISIBLE);
        }
    }

    /******** 渐变去色布局完成 ********/
    void initLay() {
        // The header starts with alpha 0, fully transparent, so it shows no color until the user
        // scrolls.
        layoutHead.setBackgroundColor(Color.argb(0, 0xff, 0x5d, 0x38));
        ViewTreeObserver vto = fl.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so heights is measured
                // only once.
                fl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                heights = fl.getHeight();
                fl.getWidth();
                // The scroll listener is registered only after heights is known, so
                // onScrollChanged never runs against an unmeasured height of 0.
                scrollView.setScrollViewListener(MyPropertyFragment.this);
            }

        });
        // Posted so the scroll to the top runs after the current layout pass and the page opens at
        // its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

    }

    private void DataManipulationBindDetails(final String type) {
        // type selects the operation; the click handler passes "1" for recharge and "2" for
        // withdraw, with "0" and false fixed.
        UserInfoUtil.toCharge(activity, type, "0", false);
    }

    /****
     * 产品部分提醒信息
     *
     */
    private void DataProductWarnInfo() {
        // The request is started before the listener is attached; results reach the fragment only
        // through onSuccess.
        HomePageInterface inte = new HomePageInterface(activity);
        inte.dataProductWarnInfo();
        inte.setOnResListener(new HomePageInterface.OnResListener() {
            @Override
            public void onSuccess(String msg, String code) {
                // Any response code other than "1001" is ignored, as is an empty list.
                if ("1001".equals(code)) {
                    List<ProductEntity> mlist = JSON.parseArray(msg, ProductEntity.class);
                    if (mlist != null && mlist.size() > 0) {
                        // While a reminder dialog is still referenced, a new response does not
                        // open a second one.
                        if(dialogs==null){
                            showTipsForRmind(mlist);
                        }
                    }
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only withdraw and recharge are throttled by isNotFastClick; a rapid second tap is
            // dropped before the login check.
            if (id == R.id.property_widthdraw_lay) {
                if (IsAvailable.isNotFastClick()) {
                    //提现
                    if (!ExampleUtil.isEmpty(uid)) {
                        DataManipulationBindDetails("2");
                    } else {
                        CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
                    }
                }
            } else if (id == R.id.property_recharge_lay) {
                if (IsAvailable.isNotFastClick()) {
                    //充值
                    if (!ExampleUtil.isEmpty(uid)) {
                        DataManipulationBindDetails("1");
                    } else {
                        CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
                    }
                }

            } else if (id == R.id.service_phone_lay) {
                //客服电话
                if (!ExampleUtil.isEmpty(uid)) {
                    if (appConfig != null) {
                        showDialog(appConfig);
                    }
                } else {
                    CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
                }
            } else if (id == R.id.property_info_lay) {
                //平台相关信息
                if (!ExampleUtil.isEmpty(uid)) {
                    if (appConfig != null) {
                        Intent intent = new Intent(activity, ConsultWebViewActivity.class);
                        intent.putExtra("title", activity.getResources().getString(R.string.app_trade_title));
                        intent.putExtra("content_url", appConfig.getRuleTrade());
                        activity.startActivity(intent);
                    }
                } else {
                    CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
                }
            } else if (id == R.id.common_question_lay) {
                //常见问题
                if (!ExampleUtil.isEmpty(uid)) {
                    if (appConfig != null) {
                        Intent intent = new Intent(activity, ConsultWebViewActivity.class);
                        intent.putExtra("title", "常见问题");
                        intent.putExtra("content_url", appConfig.getHelp());
                        activity.startActivity(intent);
                    }
                } else {
                    CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
                }
            } else if (id == R.id.gold_zorder_lay) {
                // This branch also requires appConfig even though the started activity receives
                // none of its data.
                if (!ExampleUtil.isEmpty(uid)) {
                    if (appConfig != null) {
                        Intent intent = new Intent(activity, ZGoldOrderActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
                }
            } else {
                // Every id without its own branch (buy, sell, pick-up, exchange, beans, orders,
                // settings, QR code, bank card, login text) goes to HomeOnClick together with the
                // current details, which may still be null.
                HomeOnClick homeOnClick = new HomeOnClick(activity);
                homeOnClick.clickAssetsJIAOYAN(id, details);
            }
        }
    };

    // 滚动效果
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutHead
                .getLayoutParams();
        // Integer math: with heights 300, hei is 240. At y 100 the top margin is 100 - 240 = -140,
        // so the header sits partly above the view, and from y 240 on the margin is 0.
        int hei = heights * 4 / 5;
        if (y < hei) {
            lp.topMargin = y - ((heights * 4) / 5);
        } else {
            lp.topMargin = 0;
        }
        layoutHead.setLayoutParams(lp);
        if (y <= heights) {
            // The fade starts at heights*2/3 and triples the distance. With heights 300 and y 250,
            // scale is (250 - 200) * 3 = 150, giving 150 / 300 = 0.5 and alpha 127; at y 300 alpha
            // reaches 255, and below y 200 it stays 0.
            float scale = (float) (y - heights * 2 / 3) * 3 > 0 ? (y - heights * 2 / 3) * 3
                    : 0;
            float heightYY = scale / heights;
            float alpha = 255 * heightYY;
            layoutHead.setBackgroundColor(Color.argb((int) alpha, 0xff, 0x5d,
                    0x38));
        } else {
            // Past heights the header stays fully opaque.
            layoutHead.setBackgroundColor(Color.argb(255, 0xff, 0x5d,
                    0x38));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reference is nulled after cancelling so the next product reminder can open a dialog
        // again.
        if (dialogs != null) {
            try {
                dialogs.cancel();
                dialogs = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login is re-read on every resume because the user may have logged in or out on
        // another screen.
        logo LoogoUrl = new logo(context);
        uid = LoogoUrl.Login_();
        phone = LoogoUrl.Login_phone();
        // Coming back from background only checks for the gesture lock; this branch does not fetch
        // assets or system info.
        if (!isActive) {// 从后台回到前台
            isActive = true;
            if (!ExampleUtil.isEmpty(uid)) {
                String sp_fStr = CacheShare.getValue(activity, "closp_f", phone + "switch", "");
                String closesp_fStr = CacheShare.getValue(activity, "closesp_f", phone, "");
                // The gesture screen opens only when both stored flags for this phone are "1".
                if ("1".equals(sp_fStr) && "1".equals(closesp_fStr)) {
                    Intent intent_gesture = new Intent(context, GestureVerifyActivity.class);
                    intent_gesture.putExtra("context", "context");
                    startActivity(intent_gesture);
                }
            } else {
                // Logged out, the balance and bean count are reset to zero and both bank-card
                // indicators are hidden.
                mUserAcount.setText("0.00元");
                user_bean_amount.setText("0");
                isIndentify.setVisibility(View.GONE);
                unIndentify.setVisibility(View.GONE);
            }
        } else {
            // Regular resumes refresh both assets and system info; their results reach the views
            // through mHandler.
            if (!ExampleUtil.isEmpty(uid)) {
                //用户资产信息校验
                DataManipulationUserAsset();
                //获取系统信息
                getSystemInfo();
            } else {
                mUserAcount.setText("0.00元");
                user_bean_amount.setText("0");
                isIndentify.setVisibility(View.GONE);
                unIndentify.setVisibility(View.GONE);
            }
        }
    }
    //获取系统信息
    private void getSystemInfo() {
        HomePageInterface hpi = new HomePageInterface(activity);
        hpi.getSystemInfo();
        hpi.setOnResListener(new HomePageInterface.OnResListener() {
            @Override
            public void onSuccess(String msg, String code) {
                // The parsed config is assigned here and again in the handler with the same
                // object; the text view is set in handleMessage.
                appConfig = JSON.parseObject(msg, AppConfig.class);
                Message message = mHandler.obtainMessage();
                message.obj = appConfig;
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });
    }
    @Override
    public void onStop() {
        // The reminder dialog is cancelled on every stop, whatever the foreground state.
        if (dialogs != null) {
            try {
                dialogs.cancel();
                dialogs = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This counts as going to background only when no process of this package is in the
        // foreground; that flips isActive so the next onResume takes the gesture check branch.
        if (!isAppOnForeground()) {
            // uid comes from the last onResume or onActivityCreated; a non-null value, even an
            // empty one, marks FirstLogin as "2".
            if (uid != null) {
                CacheShare.putValue(activity, "FirstLogin", "firstlogin", "2");
            }
            isActive = false;
        }

        super.onStop();
    }

    private boolean isAppOnForeground() {
        // 获取Activity管理者
        ActivityManager activityManager = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext()
                .getPackageName();// 返回当前包的名字
        // 获取正在运行的进程
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as not in foreground.
        if (appProcesses == null)
            return false;
        // True only when a running process with this package's name has IMPORTANCE_FOREGROUND; a
        // match on the name alone is not enough.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // 说明在前台
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                details = (UserNewDetails) msg.obj;
                // A null parse result leaves every view unchanged but still replaces details with
                // null.
                if (details != null) {
                    if (details.getMoreInfo() != null) {
                        // Without moreInfo the bank-card indicators keep whatever visibility they
                        // had.
                        if (details.getMoreInfo().getIsBindBankCard()) {
                            isIndentify.setVisibility(View.VISIBLE);
                            unIndentify.setVisibility(View.GONE);
                        } else {// 以前没绑过银行卡去绑定
                            isIndentify.setVisibility(View.GONE);
                            unIndentify.setVisibility(View.VISIBLE);
                            // The bind-card entry is wired here, only in the unbound case; the
                            // click falls through to HomeOnClick.
                            unIndentify.setOnClickListener(clickListener);
                        }
                    }
                    // The cash goes through DataUtils.formatAmount; the other counts are shown raw
                    // with their unit suffix.
                    mUserAcount.setText(DataUtils.formatAmount(details.getCash()) + "元");
                    user_bean_amount.setText(details.getJindouCount() + "颗");
                    tvGold.setText("共" + details.getGold() + "克");
                    tvSilver.setText("共" + details.getSilver() + "克");
                    tvGemstNum.setText("共" + details.getEmeraldCount() + "笔");
                }

            } else if (msg.what == 1) {
                appConfig = (AppConfig) msg.obj;
                if (appConfig != null) {
                    tvServicePhone.setText(appConfig.getServicePhone());
                }

            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding cancels the dialog; showing the fragment again does not re-request
        // reminders.
        if (hidden) {
            if (dialogs != null) {
                try {
                    dialogs.cancel();
                    dialogs = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 用户实时资产
    private void DataManipulationUserAsset() {
        HomePageInterface inte = new HomePageInterface(activity);
        inte.dataUserAsset();
        inte.setOnResListener(new HomePageInterface.OnResListener() {
            @Override
            public void onSuccess(String msg, String code) {
                // The raw response is passed to HttpHelper before parsing.
                HttpHelper.getInstance(activity).d(msg, true);
                Message message = mHandler.obtainMessage();
                // The parse runs in the callback, and only the resulting object crosses to
                // mHandler.
                UserNewDetails user = JSON.parseObject(msg, UserNewDetails.class);
                message.obj = user;
                message.what = 0;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Holds the reminder entry chosen by showTipsForRmind; only that method reads it.
     */
    ProductEntity regularEntity =null;
    //提醒通知
    private void showTipsForRmind(List<ProductEntity> list) {
        // The field is set before the list is checked, so even a dialog that never shows blocks
        // further reminders until a lifecycle callback clears it.
        dialogs = new Dialog(activity, R.style.Dialog);
        View view = View.inflate(activity, R.layout.custom_dialog_remind_bg, null);
        TextView regularinfo = (TextView) view.findViewById(R.id.id_dq_product_info);
        TextView regulartitle = (TextView) view.findViewById(R.id.warn_title);
        LinearLayout regularLay = (LinearLayout) view.findViewById(R.id.regular_expire_lay);
        Button button = (Button) view.findViewById(R.id.btn_submit_button);
        if (list != null) {
            // The last entry whose type is "1" wins. regularEntity is reset here, so a match from
            // an earlier call does not stay if the new list has none.
            regularEntity = null;
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).getType())) {
                    regularEntity = list.get(i);
                }
            }
        }
        // The regular section shows only for an entry with a non-empty message; otherwise it is
        // hidden and the dialog keeps just its other content and the button.
        if (regularEntity != null) {
            if (!ExampleUtil.isEmpty(regularEntity.getMsg())) {
                String remindRegularInfo = regularEntity.getMsg();
                regularLay.setVisibility(View.VISIBLE);
                regulartitle.setText(regularEntity.getTitle());
                regularinfo.setText(remindRegularInfo);
            } else {
                regularLay.setVisibility(View.GONE);
            }
        } else {
            regularLay.setVisibility(View.GONE);
        }


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss leaves the dialogs reference in place, so no further reminder appears
                // until onPause, onStop or hiding sets it to null.
                if (dialogs != null) {
                    dialogs.dismiss();
                }

            }
        });

        // Only the button closes the dialog; touches outside it are ignored.
        dialogs.setCanceledOnTouchOutside(false);
        // Content is set and the dialog shown only when AppUtil.isDismiss(activity) returns true;
        // otherwise the dialog is created but never shown.
        if (AppUtil.isDismiss(activity)) {
            dialogs.setContentView(view);
            dialogs.show();
        }


    }

    /**
     * 拨打电话dialog
     */
    private void showDialog(final AppConfig appConfig) {
        // A new dialog is created on each tap; the field keeps only the latest one, which the
        // button handlers close.
        dialog_pay = new Dialog(activity, R.style.MyDialog);
        View view = View.inflate(activity, R.layout.custom_call_dialog,
                null);
        Button button1 = (Button) view.findViewById(R.id.dialog_button_ok);
        Button button2 = (Button) view.findViewById(R.id.dialog_button_cancel);
        TextView esspwd = (TextView) view.findViewById(R.id.et_cusstom_pwd);
        TextPaint tps = esspwd.getPaint();
        // Fake bold is applied to the text paint of the dialog's text view.
        tps.setFakeBoldText(true);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hyphens are removed before dialing, so "12-34" becomes "tel:1234". ACTION_DIAL
                // opens the dialer with the number filled in and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + appConfig.getServicePhone().replace("-", "")));
                activity.startActivity(intent);
                dialog_pay.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without dialing.
                dialog_pay.cancel();
            }
        });
        dialog_pay.setContentView(view);
        dialog_pay.show();
    }
}
