/*
 * Routes taps on the home and account screens to the matching screen by comparing a view id with
 * R.id constants, and launches activities from the Activity given at construction. The user id is
 * read once in the constructor, so each instance keeps the login state from the moment it was
 * created. clickAssetsJIAOYAN puts every branch behind that id and shows a login prompt when it is
 * empty. DataManipulationJIAOYAN opens its pages without any login check. Some branches write
 * small cache or preference values before starting the next screen, so the target screen can read
 * them when it opens.
 */
package com.solverel.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solverel.R;
import com.solverel.activity.ContractSearchActivity;
import com.solverel.activity.FeedBackActivity;
import com.solverel.activity.KLineActivity;
import com.solverel.activity.MainActivity;
import com.solverel.activity.SettingActivity;
import com.solverel.activity.StoreChooseActivity;
import com.solverel.activity.cash.BindCardActivity;
import com.solverel.activity.cash.CashDetailQueryActivity;
import com.solverel.activity.couponbean.ExchangeCouponActivity;
import com.solverel.activity.couponbean.PromotionCodeExchangeActivity;
import com.solverel.activity.gemstone.GemstoneOrderActivity;
import com.solverel.activity.goldorsilver.GoodsSellActivity;
import com.solverel.activity.goldorsilver.PickupSelfGoods;
import com.solverel.activity.goldorsilver.RegularAssetsActivity;
import com.solverel.activity.mine.MyQRCodeActivity;
import com.solverel.activity.order.GoldOrderActivity;
import com.solverel.activity.safebox.SafeDepositBoxActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.activity.web.TipActivity;
import com.solverel.entity.UserNewDetails;
import com.solverel.jpush.ExampleUtil;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.IsAvailable;
import com.solverel.utility.logo;

/**
 * 首页数据等操作
 */

public class HomeOnClick {
    /**
     * Login id captured once by the constructor; empty means not logged in, and it is not
     * refreshed later, so a login made afterwards needs a new instance.
     */
    private String uid;
    private Activity activity;

    /**
     * The activity is the launch context for every Intent, and in two branches it must also be a
     * MainActivity.
     */
    public HomeOnClick(Activity context) {
        this.activity = context;
        logo l = new logo(activity);
        uid = l.Login_();
    }


    /**
     * Dispatches on turnTo, the id of the tapped view; an id that matches no branch does nothing.
     * Example: turnTo equal to R.id.gold_order_lay stores order_type 1 in the order cache, then
     * opens GoldOrderActivity with the type extra 1.
     */
    public void clickAssetsJIAOYAN(int turnTo, UserNewDetails mUserNewDetails) {
        // With no user id, no branch below runs and only the login prompt appears, whatever view
        // was tapped.
        if (ExampleUtil.isEmpty(uid)) {
            CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
        } else {
            if (turnTo == R.id.sys_setting) {
                Intent intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
            } else if (turnTo == R.id.property_buy_lay) {
                ((MainActivity) activity).turnToProduct(true);
            } else if (turnTo == R.id.store_order_checklay) {
                // The type extra is the string 1, not an int, so the receiving screen must read it
                // as a string under the key type.
                Intent intent = new Intent(activity, ContractSearchActivity.class);
                intent.putExtra("type", "1");
                activity.startActivity(intent);
            } else if (turnTo == R.id.safebox_contract_checklay) {
                Intent intent = new Intent(activity, SafeDepositBoxActivity.class);
                activity.startActivity(intent);
            } else if (turnTo == R.id.couponcode_exchange_lay) {
                Intent intent = new Intent(activity, PromotionCodeExchangeActivity.class);
                activity.startActivity(intent);
            } else if (turnTo == R.id.cashhistory_lay) {
                Intent intent = new Intent(activity, CashDetailQueryActivity.class);
                activity.startActivity(intent);
            } else if (turnTo == R.id.property_pick_lay) {
                //提货
                SharedPreferences PickUpGoodsForPhoto = activity.getSharedPreferences("GoodPhotos", activity.MODE_PRIVATE);//通过第二个参数的值来设置文件的访问权限
                // Writes goodPhoto=gold into the GoodPhotos preferences before opening
                // PickupSelfGoods, so the pickup screen can read it on start; apply updates the
                // in-memory preferences at once and writes to disk in the background.
                SharedPreferences.Editor GoodsPhotosEditor = PickUpGoodsForPhoto.edit();
                GoodsPhotosEditor.putString("goodPhoto", "gold");
                GoodsPhotosEditor.apply();
                Intent intent = new Intent(activity, PickupSelfGoods.class);
                activity.startActivity(intent);
            } else if (turnTo == R.id.property_exchange_lay) {
                Intent intent = new Intent(activity, RegularAssetsActivity.class);
                // isGold is sent as the string 1 rather than as a boolean.
                intent.putExtra("isGold", "1");
                activity.startActivity(intent);
            } else if (turnTo == R.id.property_sell_lay) {
                // Selling needs the gold and silver holdings, so nothing opens while the user
                // details are still null.
                if (mUserNewDetails != null) {
                    Intent intent = new Intent(activity, GoodsSellActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("goldsize", mUserNewDetails.getGold());
                    intent.putExtra("silversize", mUserNewDetails.getSilver());
                    activity.startActivity(intent);
                }
            } else if (turnTo == R.id.property_bean) {
                //黄金豆兑换
                Intent intent = new Intent(activity, ExchangeCouponActivity.class);
                activity.startActivity(intent);
            } else if (turnTo == R.id.gold_order_lay) {
                //黄金订单
                CacheShare.putValue(activity, "order", "order_type", "1");
                // Gold and silver orders share GoldOrderActivity and differ only in the type
                // extra: 1 in the gold branch, 2 in the silver branch. Both first store order_type
                // 1 in the order cache.
                Intent intent = new Intent(activity, GoldOrderActivity.class);
                intent.putExtra("type", "1");
                activity.startActivity(intent);
            } else if (turnTo == R.id.silver_order_lay) {
                //白银订单
                CacheShare.putValue(activity, "order", "order_type", "1");
                Intent intent = new Intent(activity, GoldOrderActivity.class);
                intent.putExtra("type", "2");
                activity.startActivity(intent);
            } else if (turnTo == R.id.gemston_order_lay) {
                //进入宝石订单列表
                Intent intent = new Intent(activity, GemstoneOrderActivity.class);
                // The more extra carries the fixed string more.
                intent.putExtra("more", "more");
                activity.startActivity(intent);
            } else if (turnTo == R.id.goto_bindcard) {
                //去绑卡
                if (IsAvailable.isNotFastClick()) {
                    // Launched only when IsAvailable.isNotFastClick() returns true; a false result
                    // drops the tap without any message.
                    Intent intent = new Intent(activity, BindCardActivity.class);
                    intent.putExtra("destroy", "destroy");
                    activity.startActivity(intent);
                }

            } else if (turnTo == R.id.user_qr_code) {
                //进入我的二维码界面
                if (!ExampleUtil.isEmpty(uid)) {
                    Intent myIntent = new Intent(activity, MyQRCodeActivity.class);
                    activity.startActivity(myIntent);
                } else {
                    CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
                }

            } else if (turnTo == R.id.property_feedback_lay) {
                //意见反馈列表
                if (!ExampleUtil.isEmpty(uid)) {
                    Intent intent = new Intent(activity, FeedBackActivity.class);
                    activity.startActivity(intent);
                } else {
                    CustomDialogUtils.isLogin(activity, "未登录，是否现在登录？");
                }
            }
        }
    }

    /**
     * 点击下的页面跳转
     */
    public void DataManipulationJIAOYAN(int turnTo, String goldPrice, String silverprice) {
        // The price chart always gets type 1, and both prices are forwarded unchanged as strings.
        String type = "1";
        // This branch and property_buy_lay both cast the activity to MainActivity to call
        // turnToProduct(true); any other activity type throws ClassCastException.
        if (turnTo == R.id.ding_zhi_lay) {//定制
            ((MainActivity) activity).turnToProduct(true);
        } else if (turnTo == R.id.current_gold_price_trend) {//金价详情页
            Intent intent = new Intent(activity, KLineActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("goldPrice", goldPrice);
            intent.putExtra("silverprice", silverprice);
            activity.startActivity(intent);
        } else if (turnTo == R.id.second_home_item) {//安全保障
            // Title and address come from string resources here, while the know-us branch below
            // uses a literal address.
            String title = "安全保障";
            String url = activity.getResources().getString(R.string.insurance);
            // Every web or tip page opened from this method first stores opengesture/open=1 in
            // CacheShare; the store list and the price chart do not.
            CacheShare.putValue(activity, "opengesture", "open", "1");
            Intent intent = new Intent(activity, ConsultWebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("content_url", url);
            activity.startActivity(intent);
        } else if (turnTo == R.id.insurance_fragement_solverel) {//安全保险
            CacheShare.putValue(activity, "opengesture", "open", "1");
            Intent intent = new Intent(activity, TipActivity.class);
            activity.startActivity(intent);
        } else if (turnTo == R.id.first_home_item) {//门店自提列表
            Intent intent = new Intent(activity, StoreChooseActivity.class);
            // operation is passed as the string 1 to the store list.
            intent.putExtra("operation", "1");
            activity.startActivity(intent);
        } else if (turnTo == R.id.third_home_item) {//了解我们
            CacheShare.putValue(activity, "opengesture", "open", "1");
            Intent intent = new Intent(activity, ConsultWebViewActivity.class);
            intent.putExtra("title", "了解我们");
            intent.putExtra("content_url", "https://m.service.example/html/Common/1minknowus.html");
            activity.startActivity(intent);
        } else if (turnTo == R.id.four_home) {//媒体资讯
            CacheShare.putValue(activity, "opengesture", "open", "1");
            Intent intent = new Intent(activity, ConsultWebViewActivity.class);
            intent.putExtra("title", "媒体资讯");
            intent.putExtra("content_url", activity.getResources().getString(R.string.media_news));
            activity.startActivity(intent);
        }
    }
}
