/*
 * Robolectric tests of the coupon and gold-bean screens, checked against the user data that
 * BackendServer stores. They cover redeeming promotion codes, exchanging beans for coupons, bean
 * history, the coupon lists and claiming red packets. Tests log in a seeded number and reach their
 * screen through fromMe, which opens MainActivity on the Me tab and taps a row. tearDown waits
 * until no progress dialog is showing, so a test does not end while a loading dialog is still up.
 * Dates in row text are compared with day(n), which is today plus n days.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.solverel.activity.MainActivity;
import com.solverel.activity.couponbean.*;
import com.solverel.activity.gemstone.BoughtGemstoneActivity;
import com.solverel.entity.UserCoupon;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    /**
     * Seeded user with 500 beans and 50.000 grams of gold, as the assertions below expect.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        backend();
    }

    /** Screens here close their loading dialogs from timer threads (2 s); let them, before the next test. */
    @After
    public void tearDown() {
        // Looks at every dialog shown so far; only a ProgressDialog that is still showing holds up
        // the wait.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void j61_redeemPromotionCode() {
        login(PHONE, "abc12345");
        Activity a = fromMe(R.id.couponcode_exchange_lay, PromotionCodeExchangeActivity.class);
        type(a, R.id.edt_code_exchange_input, "giftgold0002");
        click(a, R.id.code_exchange_submit);
        Dialog d = dialog("兑换成功");
        assertTrue(screen(d).contains("恭喜您获得0.200克黄金"));
        // giftgold0002 grants 0.200 g, taking the holding from 50.000 to 50.200.
        assertEquals("50.200", BackendServer.grams(PHONE, "1"));
        d.findViewById(R.id.exchange_code_skip).performClick();
        // Skip returns to MainActivity with the sell extra set to sell.
        assertEquals("sell", next(a, MainActivity.class).getIntent().getStringExtra("sell"));
    }

    @Test
    public void j61_codeChecks() {
        login(PHONE, "abc12345");
        Activity a = fromMe(R.id.couponcode_exchange_lay, PromotionCodeExchangeActivity.class);
        // An empty code and GIFTGOLD are refused with toasts, while usedcode0001 and NOSUCHCODE01
        // get dialogs. submit waits a second before each attempt, so no tap is ignored.
        submit(a, "");
        assertEquals("请输入兑换码", toast());
        submit(a, "GIFTGOLD");
        assertEquals("请输入正确的兑换码", toast());
        submit(a, "usedcode0001");
        assertTrue(screen(dialog("优惠码已兑换过")).contains("重新填写"));
        submit(a, "NOSUCHCODE01");
        assertTrue(screen(dialog("兑换失败")).contains("兑换码无效，请核对后重新输入"));
    }

    @Test
    public void j62_exchangeBeansForCoupons() {
        login(PHONE, "abc12345");
        Activity a = fromMe(R.id.property_bean, ExchangeCouponActivity.class);
        ListView cash = a.findViewById(R.id.usable_full_coupon_typelist);
        // Waits for the count of 500 beans and for both cash coupon types to load.
        waitFor(() -> text(a, R.id.user_this_period_bean_count).equals("金豆500") && cash.getCount() == 2);
        click(a, R.id.user_Interest_rate_coupon_showlay);
        ListView rate = a.findViewById(R.id.usable_rate_coupon_typelist);
        row(rate, 0).findViewById(R.id.exchange_bean_lay).performClick();
        Dialog closed = dialog("确定要兑换0.5%加息券加息券？");
        // A back key press, down then up, closes the confirm dialog without an exchange.
        closed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        closed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(closed.isShowing());
        row(rate, 0).findViewById(R.id.exchange_bean_lay).performClick();
        Dialog ask = dialog("确定要兑换0.5%加息券加息券？");
        // Confirming spends 200 beans: 500 - 200 = 300, both on screen and in the stored user
        // data.
        ask.findViewById(R.id.dialog_button_ok).performClick();
        Dialog done = dialog("查看");
        waitFor(() -> text(a, R.id.user_this_period_bean_count).equals("金豆300"));
        assertEquals("300", BackendServer.user(PHONE).get("beans"));
        done.findViewById(R.id.check_details_bean).performClick();
        Activity list = next(a, UserCouponListActivity.class);
        ListView coupons = list.findViewById(R.id.show_coupon_list);
        // The coupon list then holds three coupons, the new 0.5% one first, valid until 30 days
        // from today.
        waitFor(() -> coupons.getAdapter() != null && coupons.getCount() == 3);
        assertTrue(rows(list).startsWith("0.5%\n加息券\n0.5%加息券\n延期时可用\n" + day(30)));
    }

    @Test
    public void j62_tooFewBeans() {
        // This user has 20 beans, too few for the first cash coupon; the refusal dialog appears
        // and the count stays at 20.
        login("13800000002", "pass12345");
        Activity a = fromMe(R.id.property_bean, ExchangeCouponActivity.class);
        ListView cash = a.findViewById(R.id.usable_full_coupon_typelist);
        waitFor(() -> text(a, R.id.user_this_period_bean_count).equals("金豆20") && cash.getCount() > 0);
        row(cash, 0).findViewById(R.id.exchange_bean_lay).performClick();
        assertNotNull(dialog("您的金豆不足，不能兑换"));
        assertEquals("20", BackendServer.user("13800000002").get("beans"));
    }

    @Test
    public void j63_beanEarnAndSpendHistory() {
        login(PHONE, "abc12345");
        Activity a = fromMe(R.id.property_bean, ExchangeCouponActivity.class);
        waitFor(() -> text(a, R.id.user_this_period_bean_count).equals("金豆500"));
        click(a, R.id.user_gain_goldbean_details);
        Activity got = next(a, GetBeansHistoryActivity.class);
        assertEquals("可用金豆：500", text(got, R.id.bean_history_count));
        // The earn list starts with 600 beans from 20 days ago. rows(got) is read again at the
        // end, after the spend screen has started.
        waitFor(() -> rows(got).startsWith("购买黄金奖励\n" + day(-20) + "\n+600个\n"));
        click(a, R.id.user_used_goldbean_details);
        Activity spent = next(a, ConvertBeanHistoryActivity.class);
        assertEquals("已兑换金豆：200", text(spent, R.id.bean_history_count));
        // The spend history holds two 100-bean exchanges, from 10 and 8 days ago, which add up to
        // the 200 shown.
        waitFor(() -> rows(spent).equals("兑换10元现金券\n" + day(-10) + "\n-100个\n兑换10元现金券\n" + day(-8) + "\n-100个\n"));
        assertTrue(rows(got).contains("邀请好友奖励\n" + day(-15) + "\n+100个\n"));
    }

    @Test
    public void j64_myCouponsExpiredAndGemCoupon() {
        login(PHONE, "abc12345");
        Activity a = fromMe(R.id.couponcode_exchange_lay, PromotionCodeExchangeActivity.class);
        type(a, R.id.edt_code_exchange_input, "JDCOUPON0001");
        click(a, R.id.code_exchange_submit);
        dialog("恭喜您获得宝石9.5折券").findViewById(R.id.exchange_code_skip).performClick();
        Activity list = next(a, UserCouponListActivity.class);
        ListView coupons = list.findViewById(R.id.show_coupon_list);
        // The list must hold three usable coupons, and the expired line must count two.
        waitFor(() -> coupons.getAdapter() != null && coupons.getCount() == 3 && text(list, R.id.failure_coupon).equals("已失效优惠券2张"));
        assertTrue(rows(list).startsWith("9.5折\n宝石折扣券\n购买宝石可用\n" + day(60)));
        click(list, R.id.failure_relative_lay);
        Activity used = next(list, UsedCouponListActivity.class);
        ListView old = used.findViewById(R.id.used_coupon_list);
        waitFor(() -> old.getAdapter() != null && old.getCount() == 2);
        assertTrue(rows(used).contains("0.5%加息券") && rows(used).contains("10元现金券"));
        // Tapping the gem coupon starts MainActivity with sell set to gem and the coupon attached.
        // Built from that intent, MainActivity checks the gem tab.
        row(coupons, 0).findViewById(R.id.user_list_items_coupon).performClick();
        Intent gems = shadowOf(list).getNextStartedActivity();
        assertEquals("gem", gems.getStringExtra("sell"));
        assertEquals("宝石9.5折券", ((UserCoupon) gems.getSerializableExtra("coupon")).getCoupon_item_name());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, gems).setup().get();
        assertTrue(((RadioButton) main.findViewById(R.id.main_bottom_bar_gemston)).isChecked());
    }

    @Test
    public void j66_claimRedPackets() {
        login(PHONE, "abc12345");
        // Checks that the manifest declares the activity before starting it by class name.
        Intent in = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.solverel.activity.couponbean.RedPacketListActivity");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(in, 0));
        RedPacketListActivity a = start(RedPacketListActivity.class, in);
        ListView open = a.findViewById(R.id.red_packet_unclaimed_list);
        waitFor(() -> open.getAdapter() != null && open.getCount() == 2);
        // Claiming the first of two packets adds 0.050 g (50.000 to 50.050) and removes it from
        // the unclaimed list.
        open.performItemClick(null, 0, 0);
        waitFor(() -> "领取成功，0.050克黄金已存入您的账户".equals(toast()) && open.getCount() == 1);
        assertEquals("50.050", BackendServer.grams(PHONE, "1"));
        ((RadioButton) a.findViewById(R.id.redpacket_already_recieve_btn)).setChecked(true);
        ListView claimed = a.findViewById(R.id.redpacket_already_recieve_list);
        assertEquals(2, claimed.getCount());
        assertEquals(View.GONE, open.getVisibility());
    }

    /** A date as the stand-in writes it, days from today. */
    private static String day(int days) {
        // LocalDate.toString gives yyyy-MM-dd, and a negative days value goes back in time.
        return java.time.LocalDate.now().plusDays(days).toString();
    }

    /** The texts of a screen's list rows. */
    private static String rows(Activity a) {
        // Uses whichever of the three list ids exists on a, checked in this order.
        ListView l = (ListView) (a.findViewById(R.id.bean_history_list) != null ? a.findViewById(R.id.bean_history_list)
                : a.findViewById(R.id.show_coupon_list) != null ? a.findViewById(R.id.show_coupon_list) : a.findViewById(R.id.used_coupon_list));
        // The layout pass in row creates the child views before texts reads them; the returned row
        // is not used.
        row(l, 0);
        return texts(l);
    }

    /** A row of a list as laid out on the screen. */
    private static View row(ListView l, int i) {
        // An exact 1080 by 6000 pass makes the list create child views for the rows that fit. i is
        // a child index, so it reaches only rows that were laid out.
        l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 1080, 6000);
        return l.getChildAt(i);
    }

    /** Types a code and submits it, a second after the last tap (the screen ignores faster taps). */
    private static void submit(Activity a, String code) {
        // Waits a full second of wall-clock time before typing, instead of sleeping as afterTap
        // does in CashJobsTest.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        type(a, R.id.edt_code_exchange_input, code);
        click(a, R.id.code_exchange_submit);
    }

    /** Waits for a showing dialog with this text. */
    private static Dialog dialog(String text) {
        waitFor(() -> dialogShowing(text) != null);
        // Looks the dialog up again after the wait and returns the one found showing.
        return dialogShowing(text);
    }

    /** Opens the app on the Me tab and taps this row there. */
    private static <T extends Activity> T fromMe(int row, Class<T> type) {
        // Unlike the cash version, this grants storage permissions first, waits for the bean count
        // to end in 颗 and does not drain earlier starts before using next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton me = main.findViewById(R.id.main_bottom_bar_myself);
        waitFor(me::isEnabled);
        me.setChecked(true);
        waitFor(() -> main.findViewById(R.id.property_bean_num) != null && text(main, R.id.property_bean_num).endsWith("颗"));
        click(main, row);
        return next(main, type);
    }
}
