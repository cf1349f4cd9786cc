/*
 * Robolectric tests that drive the gem tab of MainActivity: browsing, filtering and searching the
 * list, opening a gem's detail, reserving with a deposit, buying with a coupon, and buying for
 * shop pick-up or by mail. Every test reaches the list through gems() and opens a gem with
 * detail(). Purchase flows then go through pickShop(), payPwd() and await() until
 * SubscribeSuccessActivity opens. A child screen's result reaches its caller only when the test
 * passes it on with receiveResult. The server side is checked by reading the user map from
 * BackendServer: money, coupons and gem_orders.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solverel.activity.MainActivity;
import com.solverel.activity.couponbean.AvailableCouponsView;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.activity.gemstone.*;
import com.solverel.widget.LianDonRV;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GemJobsTest {
    /**
     * Account used by several tests with password abc12345. After j70 pays 5320.00 its balance
     * reads 94680.00, which is 100000.00 minus 5320.00.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        // Runs before every test, so the balances, coupons and gem states asserted below are the
        // ones backend() provides.
        backend();
    }

    /** Screens here close their loading dialogs from timer threads (2 s); let them, before the next test. */
    @After
    public void tearDown() {
        // Only a ProgressDialog that is still showing holds the wait. Dismissed dialogs and other
        // dialog types are ignored.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void j67_browseSearchFilterGems() {
        MainActivity main = gems();
        assertEquals(5, rows(main));
        // Position 5 is the adapter's extra item after the five gems, since rows() counts
        // getItemCount() minus one. Tapping it must start no screen.
        tap(main.findViewById(R.id.gem_mall_rv), 5);
        assertNull(shadowOf(main).getNextStartedActivity());
        // This filter narrows the five gems to two, both named in the next assertion.
        click(main, R.id.mall_emerald_stone_container);
        waitFor(() -> rows(main) == 2);
        assertTrue(list(main).contains("冰种翡翠手镯") && list(main).contains("翡翠蛋面戒指"));
        // The search applies on top of the filter, taking the two rows down to one.
        type(main, R.id.gemston_pdt_search, "手镯");
        click(main, R.id.gemston_searchbtn);
        waitFor(() -> rows(main) == 1);
        assertTrue(list(main).contains("冰种翡翠手镯"));
    }

    @Test
    public void j67_filterPopUpShopsAndNoMatch() {
        MainActivity main = gems();
        settle(); // the filter's conditions come in a reply of their own
        click(main, R.id.mall_emeral_filter_contanier);
        // The filter tab opens a popup window rather than an activity, so it is fetched from the
        // application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) find(pop.getContentView(), "[最低价]")).setText("3000");
        find(pop.getContentView(), "降序").performClick();
        pop.getContentView().findViewById(R.id.flow_pop_confirm).performClick();
        waitFor(() -> rows(main) == 4);
        String l = list(main);
        // Four names must appear in this order in the joined row texts, which is the sort order
        // chosen in the popup.
        assertTrue(l.indexOf("冰种翡翠手镯") < l.indexOf("翡翠蛋面戒指") && l.indexOf("翡翠蛋面戒指") < l.indexOf("糯种翡翠吊坠")
                && l.indexOf("糯种翡翠吊坠") < l.indexOf("和田玉手串"));
        click(main, R.id.mall_emerald_all_container);
        LianDonRV shops = main.findViewById(R.id.lian_dong_rv);
        // The shop list is laid out again on each poll, because its row views exist only after
        // measure and layout.
        waitFor(() -> { layout(shops); return texts(shops).contains("上海南京路店"); });
        ((View) find(shops, "上海南京路店").getParent()).performClick();
        waitFor(() -> rows(main) == 2);
        // After choosing the Shanghai shop, no row may mention the Beijing shop.
        assertFalse(list(main).contains("北京旗舰店"));
        type(main, R.id.gemston_pdt_search, "不存在");
        click(main, R.id.gemston_searchbtn);
        // A search with no hit shows the empty-state view instead of rows.
        waitFor(() -> main.findViewById(R.id.empty_warn).getVisibility() == View.VISIBLE);
    }

    @Test
    public void j68_viewGemAlreadyReserved() {
        login(PHONE, "abc12345");
        MainActivity main = gems();
        // Row 0 is a gem this user can still order. Row 2, opened below, is already reserved.
        Activity detail = detail(main, 0);
        assertEquals("冰种翡翠手镯", text(detail, R.id.emerald_detail_product_name));
        assertEquals("12800.00", text(detail, R.id.emerald_detail_money_value));
        assertEquals("北京旗舰店", text(detail, R.id.emerald_gold_shop));
        click(detail, R.id.btn_user_attention);
        assertTrue(screen(next(detail, GemstoneNoticeActivity.class)).contains("购买须知"));
        // Waits for the detail screen's pending replies before ordering; the order button's answer
        // depends on them.
        settle();
        click(detail, R.id.btn_gemstone_order);
        // This user already holds a reservation, so ordering again is refused with a dialog
        // instead of opening the appointment screen.
        assertNotNull(dialogShowing("您已有一件预订中的宝石"));
        Activity reserved = detail(main, 2);
        assertEquals("已预订", text(reserved, R.id.emerald_detail_product_status));
        click(reserved, R.id.btn_submit_now);
        assertEquals("此产品已被预订", toast());
    }

    @Test
    public void j68_loggedOutGoesToLogin() {
        Activity detail = detail(gems(), 0);
        click(detail, R.id.btn_submit_now);
        // With no login, buying now leads to the password login screen.
        next(detail, LoginPwdActivity.class);
    }

    @Test
    public void j69_j71_j72_reserveGemWithDeposit() {
        // A second account with 20000.00 in its balance, as the balance field shows below.
        login("13800000003", "test12345");
        MainActivity main = gems();
        Activity detail = detail(main, 0);
        settle();
        click(detail, R.id.btn_gemstone_order);
        Activity appoint = next(detail, GemstoneAppiontmentActivity.class);
        assertEquals("￥ 1000.00", text(appoint, R.id.gemstone_constacts_pay));
        click(appoint, R.id.btn_appiont_submit);
        // Submitting before a shop is chosen is refused with a dialog.
        assertNotNull(dialogShowing("请选择提货店铺！"));
        // Searching the shop picker narrows it to the Shanghai shop, which is then picked.
        pickShop(appoint, R.id.gemstone_shop, "上海");
        assertEquals("上海南京路店", text(appoint, R.id.gemstone_shop));
        waitFor(() -> text(appoint, R.id.gemstone_constacts_balance).equals("20000.00"));
        click(appoint, R.id.btn_appiont_submit);
        // The deposit is taken from the balance: 20000.00 − 1000.00 = 19000.00, as asserted on the
        // server below.
        payPwd("654321");
        Activity done = await(appoint, SubscribeSuccessActivity.class);
        assertEquals("预订成功", text(done, R.id.gemstone_title));
        assertEquals("1000.00元 预订成功", text(done, R.id.subscribe_pre_pay));
        assertEquals("19000.00", BackendServer.user("13800000003").get("money"));
        click(done, R.id.btn_order_ok_submit);
        MainActivity back = next(done, MainActivity.class);
        // Back on the main screen, the list reloads with all five gems. The reserved one now
        // carries a status line above its name.
        waitFor(() -> rows(back) == 5);
        assertTrue(list(back).contains("已预订\n冰种翡翠手镯"));
    }

    @Test
    public void j70_j72_buyGemNowShopPickUp() {
        login(PHONE, "abc12345");
        MainActivity main = gems();
        Activity detail = detail(main, 1);
        click(detail, R.id.btn_submit_now);
        Activity buy = next(detail, BoughtGemstoneActivity.class);
        // Waits until the coupon count has loaded for this user, who has one usable coupon.
        waitFor(() -> text(buy, R.id.gemston_count_coupon).equals("1张可用"));
        assertEquals("￥5320.00", text(buy, R.id.gemstone_pro_buy_money));
        click(buy, R.id.btn_pro_bought_buy_submit);
        assertNotNull(dialogShowing("请选择配送方式！"));
        ((RadioButton) buy.findViewById(R.id.btn_way_of_physic_store)).setChecked(true);
        pickShop(buy, R.id.order_by_phyic_storechoose, null);
        assertEquals("北京旗舰店", text(buy, R.id.gemstone_buy_shop));
        waitFor(() -> !text(buy, R.id.gemstone_pro_buy_balance).isEmpty());
        click(buy, R.id.btn_pro_bought_buy_submit);
        payPwd("123456");
        Activity done = await(buy, SubscribeSuccessActivity.class);
        assertEquals("购买成功", text(done, R.id.gemstone_title));
        assertEquals("￥ 5320.00", text(done, R.id.subscribe_pre_pay));
        // 100000.00 − 5320.00 = 94680.00. The next line checks that the user's first coupon was
        // marked used.
        assertEquals("94680.00", BackendServer.user(PHONE).get("money"));
        assertEquals("1", ((Map<?, ?>) ((List<?>) BackendServer.user(PHONE).get("coupons")).get(0)).get("user_coupon_used"));
        click(done, R.id.btn_order_ok_lookup);
        // The lookup button opens the order screen with a "pay" extra.
        assertEquals("pay", next(done, GemstoneOrderActivity.class).getIntent().getStringExtra("pay"));
        // A fresh gems() shows the bought gem as sold.
        assertTrue(list(gems()).contains("已售出\n糯种翡翠吊坠"));
    }

    @Test
    public void j65_chooseCouponForGemOrder() {
        login("13800000003", "test12345");
        Activity detail = detail(gems(), 1);
        click(detail, R.id.btn_submit_now);
        Activity buy = next(detail, BoughtGemstoneActivity.class);
        // This account has two usable coupons and one unusable one.
        waitFor(() -> text(buy, R.id.gemston_count_coupon).equals("2张可用"));
        // The price starts at 5320.00 with a coupon already applied, which is 280.00 below the
        // 5600.00 shown once no coupon is used.
        assertEquals("￥5320.00", text(buy, R.id.gemstone_pro_buy_money));
        AvailableCouponsView pick = coupons(buy);
        assertEquals("不可用优惠券(1)", text(pick, R.id.couponlist_Invalid_rg));
        ((ListView) pick.findViewById(R.id.my_fullcoupon_list)).performItemClick(null, 1, 1);
        useCoupon(buy, pick);
        assertEquals("9.8折", text(buy, R.id.gemston_determine_coupon));
        assertEquals("￥5488.00", text(buy, R.id.gemstone_pro_buy_money));
        AvailableCouponsView again = coupons(buy);
        ((ListView) again.findViewById(R.id.my_fullcoupon_list)).performItemClick(null, 1, 1);
        useCoupon(buy, again);
        assertEquals("未使用", text(buy, R.id.gemston_determine_coupon));
        assertEquals("￥5600.00", text(buy, R.id.gemstone_pro_buy_money));
    }

    @Test
    public void j70_buyGemByMail() {
        login("13800000003", "test12345");
        Activity detail = detail(gems(), 4);
        click(detail, R.id.btn_submit_now);
        Activity buy = next(detail, BoughtGemstoneActivity.class);
        ((RadioButton) buy.findViewById(R.id.btn_way_of_buy_mail)).setChecked(true);
        // Mail delivery fills in the user's saved address and shows the price and balance. All
        // three are awaited together because they load separately.
        waitFor(() -> text(buy, R.id.gemstone_user_buy_address).equals("广州市天河区示例路6号")
                && text(buy, R.id.gemstone_pro_buy_money).equals("￥2185.00") && !text(buy, R.id.gemstone_pro_buy_balance).isEmpty());
        click(buy, R.id.btn_pro_bought_buy_submit);
        // Mail orders also need a photo of the buyer, and submitting without one is refused.
        assertNotNull(dialogShowing("请上传本人照片！"));
        photo(buy, R.id.btn_edit_mail_ll_photo);
        click(buy, R.id.btn_pro_bought_buy_submit);
        // With the photo set, submitting shows a popup window, and the pay password is entered
        // into it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        payPwd("654321");
        Activity done = await(buy, SubscribeSuccessActivity.class);
        assertEquals("￥ 2185.00", text(done, R.id.subscribe_pre_pay));
        Map<?, ?> order = (Map<?, ?>) ((List<?>) BackendServer.user("13800000003").get("gem_orders")).get(0);
        assertEquals("广州市天河区示例路6号", order.get("address_youji"));
        // The order saved on the server keeps the mailing address and a URL for the uploaded
        // photo.
        assertTrue(((String) order.get("pic_url")).startsWith("https://pic.app.example/upload/user_img/pick_up_goods/"));
    }

    @Test
    public void j70_mailNeedsAddress() {
        // This account has no saved address, so mail delivery shows the add-address prompt and
        // cannot be submitted.
        login("13800000002", "pass12345");
        Activity detail = detail(gems(), 4);
        click(detail, R.id.btn_submit_now);
        Activity buy = next(detail, BoughtGemstoneActivity.class);
        ((RadioButton) buy.findViewById(R.id.btn_way_of_buy_mail)).setChecked(true);
        waitFor(() -> text(buy, R.id.gemstone_user_buy_address).equals("点击添加地址"));
        click(buy, R.id.btn_pro_bought_buy_submit);
        assertNotNull(dialogShowing("请添加收货地址！"));
    }

    /** Opens the coupon choice of the buy screen; its lists have loaded. */
    private static AvailableCouponsView coupons(Activity buy) {
        click(buy, R.id.gemston_user_coupon);
        AvailableCouponsView pick = next(buy, AvailableCouponsView.class);
        // Waits for the usable-coupon tab to count two. Only accounts with exactly two usable
        // coupons get past this wait.
        waitFor(() -> text(pick, R.id.couponlist_effective_rg).equals("可用优惠券(2)"));
        return pick;
    }

    /**
     * Presses the use button on the coupon screen, then passes that screen's result code and
     * intent back to the buy screen. The result does not reach the buy screen otherwise.
     */
    private static void useCoupon(Activity buy, Activity pick) {
        click(pick, R.id.coupon_use_it_to_buy);
        shadowOf(buy).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** Taps a gem of the list; its detail screen opens. */
    private static Activity detail(MainActivity main, int row) {
        tap(main.findViewById(R.id.gem_mall_rv), row);
        return next(main, GemstoneDetailActivity.class);
    }

    /** Opens the shop picker (J71), searches if asked, confirms without a choice once, then picks the first shop listed. */
    private static void pickShop(Activity from, int opener, String search) {
        click(from, opener);
        GemsStoreActivity store = next(from, GemsStoreActivity.class);
        ListView shops = store.findViewById(R.id.gemst_store_list);
        // The full shop list has two shops. The adapter is checked first because the list is empty
        // until the reply arrives.
        waitFor(() -> shops.getAdapter() != null && shops.getCount() == 2);
        if (search != null) {
            type(store, R.id.store_search, search);
            click(store, R.id.store_btn_serach);
            waitFor(() -> shops.getCount() == 1);
        }
        // Confirming with no shop chosen must show a toast and leave the picker open.
        click(store, R.id.gemst_store_it_to_use);
        assertEquals("请选择提货店铺", toast());
        // Selects row 0, which after a search is the one shop left.
        shops.performItemClick(null, 0, 0);
        click(store, R.id.gemst_store_it_to_use);
        // Passes the picker's result back to the opening screen.
        shadowOf(from).receiveResult(store.getIntent(), shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
    }

    /** Waits until this screen starts the next one, and opens it. */
    private static <T extends Activity> T await(Activity from, Class<T> type) {
        waitFor(() -> {
            // peekNextStartedActivity leaves the intent queued, so next() can still take it once
            // it matches.
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        });
        return next(from, type);
    }


    /** Opens the app on the Gems tab; its list has loaded. */
    private static MainActivity gems() {
        // Storage permissions are granted in advance, so startup does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton tab = main.findViewById(R.id.main_bottom_bar_gemston);
        // The tab is checked only once it is enabled.
        waitFor(tab::isEnabled);
        tab.setChecked(true);
        waitFor(() -> rows(main) > 0);
        return main;
    }

    private static int rows(Activity main) {
        RecyclerView rv = main.findViewById(R.id.gem_mall_rv);
        // The adapter holds one item more than there are gems: 6 items give 5 rows. A missing list
        // or adapter counts as 0, so waitFor can poll before the list exists.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - 1;
    }

    /** The texts of every row of the gem list. */
    private static String list(Activity main) {
        RecyclerView rv = main.findViewById(R.id.gem_mall_rv);
        // Layout first, so the rows are bound to views before their texts are read.
        layout(rv);
        return texts(rv);
    }

    /** The view showing this text (an EditText by its hint, written "[hint]"). */
    private static TextView find(View v, String text) {
        // Searches depth first in child order and returns the first match, or null when none
        // matches. A view without a hint is compared as "[null]".
        if (v instanceof TextView && (text.equals(((TextView) v).getText().toString())
                || text.equals("[" + ((TextView) v).getHint() + "]"))) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void layout(View v) {
        // A fixed 1080 × 6000 size tall enough to lay out the whole list at once. Off-screen rows
        // would otherwise have no views.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /** Taps a row of a RecyclerView as a finger would (the list listens to touches, not clicks). */
    private static void tap(RecyclerView rv, int position) {
        // Scrolling and laying out give the row a view. Otherwise findViewByPosition returns null
        // and the next lines fail.
        rv.scrollToPosition(position);
        layout(rv);
        View row = rv.getLayoutManager().findViewByPosition(position);
        long t = SystemClock.uptimeMillis();
        // The touch point is 10 px in from the row's left edge, halfway down the row.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        // A down and an up at the same point, 50 ms apart, make a tap the list's touch listener
        // accepts.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
