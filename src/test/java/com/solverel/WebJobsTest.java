/*
 * Exercises the app's WebView screens: the URL each one loads, how its WebViewClient handles links
 * and back presses, and the campaign pages opened from the home banner and the start-up pop-up. It
 * also covers the MyObject bridge that the invite page registers as "test". Bridge tests call
 * MyObject's methods from Java in place of page script, then check the activity, tab, toast or
 * clipboard each call produced. invitePage() and bridge() together reach that object: log in, open
 * settings from the Me tab, open invite friends, wait for the WebView and take its interface.
 * home() opens the app with storage pre-granted and the agreement accepted. fromMe() clicks a
 * Me-tab row once that tab's service phone has loaded.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.solverel.activity.MainActivity;
import com.solverel.activity.MoreInvitatioActivity;
import com.solverel.activity.SettingActivity;
import com.solverel.activity.cash.BindCardActivity;
import com.solverel.activity.gemstone.GemstoneDetailActivity;
import com.solverel.activity.gemstone.GemstoneNoticeActivity;
import com.solverel.activity.goldorsilver.PickWarnActivity;
import com.solverel.activity.goldorsilver.PickupSelfGoods;
import com.solverel.activity.login.FrogetPayPwdActivity;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.activity.login.RegisteredActivity;
import com.solverel.activity.safebox.SafeDepositBoxActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.activity.web.PublicizeActivity;
import com.solverel.activity.web.TipActivity;
import com.solverel.entity.GemstoneEntry;
import com.solverel.tool.MyObject;
import com.solverel.utility.logo;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H5 pages (J98), campaign pages (J99), the page's bridge into the app (J100), the other web screens (J101). */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * Phone number of the account every logged-in test here uses.
     */
    private static final String ME = "13800000001";

    @Before
    public void setUp() {
        // JUnit calls this before each test, so every login and start below follows backend().
        backend();
    }

    @Test
    public void j98_h5Page() {
        login(ME, "abc12345");
        // The common-questions row opens the shared web screen with the help page and its title.
        ConsultWebViewActivity web = fromMe(R.id.common_question_lay, ConsultWebViewActivity.class);
        assertEquals("常见问题", text(web, R.id.top_bar_view_title));
        assertEquals("https://m.service.example/html/Common/help.html", loaded(web));
    }

    /** A link inside the page opens in the same view, one to another site in the browser; back steps through the pages, then leaves. */
    @Test
    public void h5PageLinksAndBack() {
        login(ME, "abc12345");
        ConsultWebViewActivity web = fromMe(R.id.common_question_lay, ConsultWebViewActivity.class);
        WebView view = web.findViewById(R.id.web_content_webview);
        // shouldOverrideUrlLoading returns true for both links, so the WebView never handles them
        // itself. A same-site link is loaded into this view.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://m.service.example/html/Common/faq2.html"));
        assertEquals("https://m.service.example/html/Common/faq2.html", loaded(web));
        // A link to another site leaves the loaded URL unchanged. Instead it starts an activity
        // whose data is that URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/page.html"));
        assertEquals("https://m.service.example/html/Common/faq2.html", loaded(web));
        assertEquals("https://other.example/page.html", shadowOf(web).getNextStartedActivity().getDataString());
        shadowOf(view).pushEntryToHistory("https://m.service.example/html/Common/help.html"); // as the engine records both pages
        shadowOf(view).pushEntryToHistory("https://m.service.example/html/Common/faq2.html");
        // The first back steps the history back to the help page and keeps the screen open. With
        // no earlier entry left, the second back finishes the activity.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://m.service.example/html/Common/help.html", view.getUrl());
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void j99_campaignFromBanner() {
        login(ME, "abc12345");
        MainActivity main = home();
        Gallery g = main.findViewById(R.id.adgallery);
        // The banner gallery must hold two items. Clicking position 1 opens the second banner, so
        // the expected URL ends with bannerId=2 after uid, phone, yq_code and deviceid.
        waitFor(() -> g.getCount() == 2);
        g.performItemClick(null, 1, 1);
        PublicizeActivity p = next(main, PublicizeActivity.class);
        assertEquals("https://m.app.example/Promotion/gemFestival?uid=1001&phone=" + ME
                + "&yq_code=ZS1001&deviceid=DEV1001&bannerId=2", loaded(p));
    }

    /** The start-up pop-up of type 2 opens its page with the (logged-out, empty) user values and no banner id. */
    @Test
    public void campaignFromPopUp() {
        // With t_type 2 and a url, the pop-up opens a campaign page. The user parameters are
        // joined to the url's existing query with &, e.g. ?from=pop becomes
        // ?from=pop&uid=&phone=&yq_code=&deviceid=.
        BackendServer.setPopup("t_type", "2");
        BackendServer.setPopup("url", "https://m.app.example/Promotion/autumn?from=pop");
        MainActivity main = home();
        waitFor(() -> dialogWith(R.id.id_image_our_suggest) != null);
        dialogWith(R.id.id_image_our_suggest).findViewById(R.id.id_image_our_suggest).performClick();
        PublicizeActivity p = next(main, PublicizeActivity.class);
        assertEquals("https://m.app.example/Promotion/autumn?from=pop&uid=&phone=&yq_code=&deviceid=", loaded(p));
    }

    @Test
    public void j100_pageActsIntoTheApp() {
        MoreInvitatioActivity page = invitePage();
        MyObject js = bridge(page);
        // showTips, goList and MyAssets each start MainActivity on the product, gem and Me tab in
        // turn. tab() takes that intent, builds the activity and checks which radio button is
        // selected.
        js.showTips("P1");
        assertTrue(tab(page, R.id.main_bottom_bar_product));
        js.goList();
        assertTrue(tab(page, R.id.main_bottom_bar_gemston));
        js.MyAssets();
        assertTrue(tab(page, R.id.main_bottom_bar_myself));
        // RegularLst, RegularNLst and useCouponToBuy each start MainActivity with sell=product.
        // That is why the loop takes exactly three intents from the queue, in order.
        js.RegularLst();
        js.RegularNLst("定期");
        js.useCouponToBuy("{\"user_coupon_id\":\"C1\"}");
        for (int i = 0; i < 3; i++) {
            assertEquals("product", next(page, MainActivity.class).getIntent().getStringExtra("sell"));
        }
        // Each of these bridge calls starts one screen: the registration, password login, card
        // binding, forgotten pay password and safe deposit box screens.
        js.appLogin();
        next(page, RegisteredActivity.class);
        js.appTrueLogin();
        next(page, LoginPwdActivity.class);
        js.appBindCard();
        next(page, BindCardActivity.class);
        js.wjPaypwd();
        next(page, FrogetPayPwdActivity.class);
        js.linkBG();
        next(page, SafeDepositBoxActivity.class);
        // hjmx opens the given URL in ConsultWebViewActivity with load="5" and the prize-details
        // title.
        js.hjmx("https://m.service.example/Activity/prizeList?id=7");
        ConsultWebViewActivity web = next(page, ConsultWebViewActivity.class);
        assertEquals("5", web.getIntent().getStringExtra("load"));
        assertEquals("获奖明细", text(web, R.id.top_bar_view_title));
        assertEquals("https://m.service.example/Activity/prizeList?id=7", loaded(web));
        // setPaypwd and recharge start nothing. They only show toasts asking to set the pay
        // password and to top up.
        js.setPaypwd();
        assertEquals("请先设置支付密码", toast());
        js.recharge();
        assertEquals("余额不足，请先充值", toast());
    }

    /** inviteFri shows WeChat only; inviteFriAll with "2" adds QQ and copy, which copies its own url. */
    @Test
    public void bridgeShareBoards() {
        MyObject js = bridge(invitePage());
        // The board opened by inviteFri hides the QQ button, and tapping WeChat closes the board.
        js.inviteFri("https://m.service.example/promotion/a", "标题一", "内容一");
        PopupWindow one = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, one.getContentView().findViewById(R.id.qq_shareall).getVisibility());
        one.getContentView().findViewById(R.id.weichat_share_all).performClick();
        assertFalse(one.isShowing());
        // With type "2" the QQ button is visible, and copy puts the url argument of this call on
        // the clipboard.
        js.inviteFriAll("https://m.service.example/promotion/b", "标题二", "内容二", "2");
        PopupWindow all = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, all.getContentView().findViewById(R.id.qq_shareall).getVisibility());
        all.getContentView().findViewById(R.id.copy_share_all).performClick();
        assertEquals("已复制到剪贴板", toast());
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.service.example/promotion/b", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Logged in elsewhere: the page's deviceQuit logs out here and opens login. */
    @Test
    public void bridgeDeviceQuit() {
        MoreInvitatioActivity page = invitePage();
        // deviceQuit empties the stored login, opens password login and finishes the invite page.
        bridge(page).deviceQuit();
        assertEquals("", new logo(page).Login_());
        next(page, LoginPwdActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void j101_otherWebScreens() {
        login(ME, "abc12345");
        MainActivity main = home();
        // The insurance row on the home tab opens TipActivity with its title and the insurance
        // page.
        click(main, R.id.insurance_fragement_solverel);
        TipActivity tip = next(main, TipActivity.class);
        assertEquals("安全保险", text(tip, R.id.top_bar_view_title));
        assertEquals("https://m.service.example/html/Common/insurance.html", loaded(tip));

        // The right-hand top-bar button inside the pick-up title bar opens PickWarnActivity, whose
        // visible text includes the pick-up notice.
        PickupSelfGoods pick = fromMe(R.id.property_pick_lay, PickupSelfGoods.class);
        pick.findViewById(R.id.picknorms_title).findViewById(R.id.topbar_view_right_button).performClick();
        assertTrue(screen(next(pick, PickWarnActivity.class)).contains("提货须知"));

        MainActivity gems = start(MainActivity.class, new Intent());
        RadioButton tab = gems.findViewById(R.id.main_bottom_bar_gemston);
        waitFor(tab::isEnabled);
        tab.setChecked(true);
        // The list is accepted only when its adapter has more than two items, so position 1 surely
        // exists for the tap.
        waitFor(() -> {
            RecyclerView rv = gems.findViewById(R.id.gem_mall_rv);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 2;
        });
        tap(gems.findViewById(R.id.gem_mall_rv), 1);
        GemstoneDetailActivity d = next(gems, GemstoneDetailActivity.class);
        click(d, R.id.btn_user_attention);
        GemstoneNoticeActivity notice = next(d, GemstoneNoticeActivity.class);
        assertEquals("购买须知", text(notice, R.id.top_bar_view_title));
        // The notice URL ends with the category of the gemstone passed to the detail screen in its
        // "gemstone" extra, so the expected value is read from that extra rather than fixed.
        String category = ((GemstoneEntry) d.getIntent().getSerializableExtra("gemstone")).getEmerald_category();
        assertEquals("https://m.jewelshop.example/Jewels/buyNotice?category=" + category, loaded(notice));
    }

    /**
     * Looks up web_content_webview itself, so it fits only screens that use that id. The invite
     * page's WebView is read through bridge() instead.
     */
    private static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_content_webview)).getLastLoadedUrl();
    }

    /**
     * Waits for the invite page to add its WebView, then returns the object registered as "test".
     * The cast fails if another type was registered.
     */
    private static MyObject bridge(MoreInvitatioActivity page) {
        FrameLayout lay = page.findViewById(R.id.fragment_invitation_layoutWebView);
        waitFor(() -> lay.getChildCount() > 0);
        return (MyObject) shadowOf((WebView) lay.getChildAt(0)).getJavascriptInterface("test");
    }

    /** The invite page (Settings › 邀请好友), the page that carries the bridge. */
    private static MoreInvitatioActivity invitePage() {
        login(ME, "abc12345");
        SettingActivity s = fromMe(R.id.sys_setting, SettingActivity.class);
        click(s, R.id.setting_invitefriends);
        return next(s, MoreInvitatioActivity.class);
    }

    /** MainActivity opened by the page lands on this tab. */
    private static boolean tab(Activity page, int id) {
        // Takes the MainActivity the page started and idles 100 ms so the tab selection applies
        // before the radio state is read.
        MainActivity m = next(page, MainActivity.class);
        idleFor(100);
        return ((RadioButton) m.findViewById(id)).isChecked();
    }

    /** Opens the app with storage granted and the first-run agreement accepted; the home tab has loaded. */
    private static MainActivity home() {
        // Storage is granted up front, so no permission request is answered here, unlike
        // StartJobsTest.open().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> dialogWith(R.id.home_page_positive) != null);
        dialogWith(R.id.home_page_positive).findViewById(R.id.home_page_positive).performClick();
        // Returns only once the tabs are enabled and the banner gallery holds at least one item.
        waitFor(() -> main.findViewById(R.id.main_bottom_bar_solverel).isEnabled()
                && ((Gallery) main.findViewById(R.id.adgallery)).getCount() > 0);
        return main;
    }

    private static <T extends Activity> T fromMe(int row, Class<T> type) {
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton me = main.findViewById(R.id.main_bottom_bar_myself);
        waitFor(me::isEnabled);
        me.setChecked(true);
        // A non-empty service phone marks the Me tab as loaded. Until then the row may be missing
        // or not yet ready to click.
        waitFor(() -> main.findViewById(row) != null && !text(main, R.id.service_phone_tv).isEmpty());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        click(main, row);
        return next(main, type);
    }

    /** Taps a row of the gem list as a finger would (the list listens to touches). */
    private static void tap(RecyclerView rv, int position) {
        // Measures and lays out the list at 1080×6000 by hand so its rows get positions; without
        // this, findViewByPosition has no laid-out row to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        View row = rv.getLayoutManager().findViewByPosition(position);
        // A down and an up event 50 ms apart form a tap at the row's vertical centre, 10 px in
        // from its left edge. For example, a row with top 200 and height 100 is tapped at y=250.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 10, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getLeft() + 10, y, 0));
    }
}
