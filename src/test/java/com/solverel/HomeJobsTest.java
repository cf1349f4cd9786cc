/*
 * Robolectric tests for the home tab of MainActivity and the shop finder it opens. home() starts
 * the app as a user would and waits until the banner, recommendations and bottom bar are ready.
 * Some tests change server answers first with BackendServer.setConfig or setPopup, then read the
 * page, the URL loaded by a web screen (page()), saved preferences (prefs()) or the fragment in
 * the tab body (tab()). The shop tests go through shops(), which opens StoreChooseActivity with
 * four shops listed. row() then picks a shop row by its child index.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.solverel.activity.MainActivity;
import com.solverel.activity.StoreChooseActivity;
import com.solverel.activity.StoreDetailsActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.activity.web.PublicizeActivity;
import com.solverel.activity.web.TipActivity;
import com.solverel.fragment.GemFragment;
import com.solverel.fragment.ProductListFragment;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Before
    public void setUp() {
        backend();
    }

    /** Opens the app as a user does: storage permission granted, first-run agreement accepted, home loaded. */
    static MainActivity home() {
        MainActivity a = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Answers the storage permission request as granted.
        answerStorage(a, true);
        idleFor(600);
        // The agreement dialog may not appear, so it is accepted only when found.
        Dialog agreement = dialogWith(R.id.home_page_positive);
        if (agreement != null) {
            agreement.findViewById(R.id.home_page_positive).performClick();
        }
        // All three must hold: the "myself" tab is enabled, the banner has entries and the
        // recommendation block is visible.
        waitFor(() -> a.findViewById(R.id.main_bottom_bar_myself).isEnabled()
                && ((Gallery) a.findViewById(R.id.adgallery)).getCount() > 0
                && a.findViewById(R.id.recommen_cell).getVisibility() == View.VISIBLE);
        // Another 1100 ms of idle time, the same pause j5 waits before reading a refreshed price.
        idleFor(1100);
        return a;
    }

    static String page(Activity web) {
        // The last URL loaded into the screen's web view. ConsultWebViewActivity,
        // PublicizeActivity and TipActivity all use it.
        return shadowOf((WebView) web.findViewById(R.id.web_content_webview)).getLastLoadedUrl();
    }

    private static SharedPreferences prefs(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts. INVISIBLE and GONE both give false, and a missing view throws,
        // which is why j9 checks for null first.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Fragment tab(MainActivity a) {
        // Idling first lets a pending fragment transaction finish before the tab body is looked
        // up.
        idleFor(100);
        return a.getSupportFragmentManager().findFragmentById(R.id.main_bottom_bar_vpBody);
    }

    @Test
    public void j4_homePage() {
        MainActivity a = home();
        assertEquals(2, ((Gallery) a.findViewById(R.id.adgallery)).getCount());
        assertTrue(shown(a, R.id.system_notify_container));
        // The ticker rolls between two notice titles, so either one is accepted.
        assertTrue(text(a, R.id.textview_auto_roll).matches("关于春节期间交易时间的公告|实体店提货服务升级公告"));
        assertTrue(shown(a, R.id.first_lay) && shown(a, R.id.second_lay));
        assertTrue(screen(a).contains("冰种翡翠手镯\n糯种翡翠吊坠"));
        assertTrue(shown(a, R.id.current_price_lay));
    }

    @Test
    public void j4_priceBlockByConfig_customTileOnlyLoggedIn() {
        // A config of "0" hides the price block. The custom tile is also hidden while logged out,
        // and shows on a fresh home() after login.
        BackendServer.setConfig("home_price_show", "0");
        MainActivity a = home();
        assertFalse(shown(a, R.id.current_price_lay));
        assertFalse(shown(a, R.id.ding_zhi_lay));
        login("13800000001", "abc12345");
        assertTrue(shown(home(), R.id.ding_zhi_lay));
    }

    @Test
    public void j5_livePriceIsCachedWithMarketFlags() {
        MainActivity a = home();
        // Polls with 50 ms of idle time between checks until the first live price arrives.
        waitFor(() -> { idleFor(50); return "400.00".equals(text(a, R.id.tv_current_gold_price_info)); });
        assertEquals("3.520", text(a, R.id.tv_current_silver_price_info));
        assertEquals("400.00", prefs("Real_TimeGoldAndSilver").getString("tvGoldPrice", ""));
        // Besides the prices, the market-state flags are cached as the strings "true" and "false".
        assertEquals("true", prefs("goldIs").getString("goldIs", ""));

        BackendServer.setConfig("gold", "402.5");
        // Stopping gold trading flips the gold flag to "false" on the next fetch, while the silver
        // flag under "silvertIs" stays "true".
        BackendServer.setConfig("gold_stop", "1");
        click(a, R.id.news_icon_of_close); // every tap on the page asks for the price again
        waitFor(() -> "false".equals(prefs("goldIs").getString("goldIs", "")));
        idleFor(1100);
        // 402.5 from the server is shown with two decimals, as 402.50.
        assertEquals("402.50", text(a, R.id.tv_current_gold_price_info));
        assertEquals("402.50", prefs("Real_TimeGoldAndSilver").getString("tvGoldPrice", ""));
        assertEquals("true", prefs("goldIs").getString("silvertIs", ""));
    }

    @Test
    public void j6_bannerAndPopUpOpenPromotionPages() {
        login("13800000001", "abc12345");
        // A pop-up of type 2 that carries a URL, shown when home() loads.
        BackendServer.setPopup("t_type", "2");
        BackendServer.setPopup("url", "https://m.app.example/Promotion/spring");
        MainActivity a = home();
        Gallery banner = a.findViewById(R.id.adgallery);
        // Banner position 1 opens its promotion page. The URL carries the user's uid, phone and
        // invite code, and ends with that banner's id, 2.
        banner.performItemClick(banner.getSelectedView(), 1, 1);
        PublicizeActivity web = next(a, PublicizeActivity.class);
        assertTrue(screen(web).contains("宝石节"));
        assertTrue(page(web).startsWith("https://m.app.example/Promotion/gemFestival?uid=1001&phone=13800000001&yq_code="));
        assertTrue(page(web).endsWith("&bannerId=2"));

        // Tapping the pop-up's image opens its URL with uid and phone added.
        dialogWith(R.id.id_image_our_suggest).findViewById(R.id.id_image_our_suggest).performClick();
        web = next(a, PublicizeActivity.class);
        assertTrue(page(web).startsWith("https://m.app.example/Promotion/spring?uid=1001&phone=13800000001"));
    }

    @Test
    public void j7_readNoticeThenHideTicker() {
        MainActivity a = home();
        String title = text(a, R.id.textview_auto_roll);
        click(a, R.id.textview_auto_roll);
        ConsultWebViewActivity web = next(a, ConsultWebViewActivity.class);
        assertTrue(screen(web).contains(title));
        // The title decides which notice page loads: a title starting with "关于" maps to notice 1,
        // the other to notice 2.
        assertEquals(title.startsWith("关于") ? "https://m.service.example/html/notice/1.html"
                : "https://m.service.example/html/notice/2.html", page(web));

        click(a, R.id.news_icon_of_close);
        assertFalse(shown(a, R.id.system_notify_container));
        // Closing the ticker stores isShowAnounce = "1", so a later home() keeps it hidden.
        assertEquals("1", prefs("show_flow").getString("isShowAnounce", ""));
        assertFalse("stays hidden", shown(home(), R.id.system_notify_container));
    }

    @Test
    public void j8_infoTilesOpenTheirPages() {
        MainActivity a = home();
        int[] tiles = {R.id.second_home_item, R.id.third_home_item, R.id.four_home};
        String[] pages = {"https://m.service.example/html/Common/insurance.html",
                "https://m.service.example/html/Common/1minknowus.html", "https://m.service.example/html/Common/mediaNews.html"};
        // Tiles, page titles and URLs are matched by index, and each tile must open its own web
        // page.
        for (int i = 0; i < tiles.length; i++) {
            click(a, tiles[i]);
            ConsultWebViewActivity web = next(a, ConsultWebViewActivity.class);
            assertTrue(screen(web).contains(new String[]{"安全保障", "了解我们", "媒体资讯"}[i]));
            assertEquals(pages[i], page(web));
        }
        // The insurance tile in the fragment opens TipActivity on the same page as the first tile.
        click(a, R.id.insurance_fragement_solverel);
        TipActivity tip = next(a, TipActivity.class);
        assertTrue(screen(tip).contains("安全保险"));
        assertEquals(pages[0], page(tip));
    }

    @Test
    public void j9_homeTilesJumpToProductAndGemTabs() {
        login("13800000001", "abc12345");
        MainActivity a = home();
        click(a, R.id.first_lay);
        assertTrue(tab(a) instanceof ProductListFragment);
        click(a, R.id.main_bottom_bar_solverel);
        // Going back to the home tab rebuilds the home views, so the second tile is awaited until
        // it exists, is visible and has a click listener.
        waitFor(() -> a.findViewById(R.id.second_lay) != null && shown(a, R.id.second_lay)
                && a.findViewById(R.id.second_lay).hasOnClickListeners());
        click(a, R.id.second_lay);
        assertTrue(tab(a) instanceof GemFragment);
        click(a, R.id.main_bottom_bar_solverel);
        idleFor(100);
        click(a, R.id.ding_zhi_lay);
        Fragment products = tab(a);
        assertTrue(products instanceof ProductListFragment);
        // The custom tile opens the product list with the isDingzhi argument set.
        assertTrue(products.getArguments().getBoolean("isDingzhi"));
    }

    private static StoreChooseActivity shops(MainActivity a) {
        click(a, R.id.first_home_item);
        StoreChooseActivity s = next(a, StoreChooseActivity.class);
        // The first home tile opens the shop finder, which lists four shops.
        waitFor(() -> rows(s) == 4);
        return s;
    }

    private static int rows(StoreChooseActivity s) {
        ListView l = s.findViewById(R.id.realss_store_list);
        // Counts 0 until the adapter is set, so waitFor can poll it early.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
    }

    private static View row(StoreChooseActivity s, int i) {
        idleFor(100);
        // getChildAt indexes the views on screen, not adapter positions. Index i is shop i only
        // while the list shows its first row at the top.
        return ((ListView) s.findViewById(R.id.realss_store_list)).getChildAt(i);
    }

    @Test
    public void j10_findShopListAndSearch() {
        StoreChooseActivity s = shops(home());
        String list = screen(s);
        // The Shanghai shop must come before the Beijing shop. The list text is used as the
        // failure message.
        assertTrue(list, list.indexOf("上海南京路店") < list.indexOf("北京旗舰店"));
        row(s, 0).findViewById(R.id.physical_store_info_jingpin).performClick();
        ConsultWebViewActivity web = next(s, ConsultWebViewActivity.class);
        // Row 0's shop link opens that shop's page, id S2.
        assertEquals("https://m.shop.example/shop/show/S2", page(web));

        type(s, R.id.store_search, "深圳");
        click(s, R.id.store_btn_serach);
        waitFor(() -> rows(s) == 1);
        assertTrue(screen(s).contains("深圳福田店"));
    }

    @Test
    public void j10_pullUpAsksNextPage_noMatchSaysSo() {
        StoreChooseActivity s = shops(home());
        // Pulling up asks for the next page. There is none, so a toast says so and the four rows
        // stay.
        pullUp(s.findViewById(R.id.store_info_ptrs));
        waitFor(() -> "没有更多店铺了".equals(toast()));
        assertEquals(4, rows(s));

        type(s, R.id.store_search, "杭州");
        click(s, R.id.store_btn_serach);
        // A search with no hit shows a toast and empties the list.
        waitFor(() -> "未找到相关店铺".equals(toast()));
        assertEquals(0, rows(s));
    }

    @Test
    public void j11_shopDetailsAndCall() {
        StoreChooseActivity s = shops(home());
        row(s, 1).findViewById(R.id.subject_ll).performClick();
        StoreDetailsActivity d = next(s, StoreDetailsActivity.class);
        assertEquals("北京旗舰店", text(d, R.id.fragment_solverel_store_details_name));
        assertEquals("北京市东城区示例大街1号", text(d, R.id.fragment_solverel_store_details_address));
        // The badge's background resource tells shop types apart. This shop uses the plain one and
        // the next test's shop uses the gray one.
        assertEquals(R.drawable.business_background,
                shadowOf(d.findViewById(R.id.fragment_solverel_storesave_type).getBackground()).getCreatedFromResId());
        click(d, R.id.fragment_solverel_store_details_callphone);
        Dialog call = dialogWith(R.id.et_cusstoms_pwd);
        // The call dialog shows the number in parentheses, and OK starts ACTION_DIAL with a tel:
        // URI.
        assertTrue(screen(call).contains("(010-60000001)"));
        call.findViewById(R.id.dialog_button_ok).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60000001", dial.getDataString());
    }

    @Test
    public void j11_shopWithoutPhoneDialsTheShownFallback() {
        StoreChooseActivity s = shops(home());
        row(s, 2).findViewById(R.id.subject_ll).performClick();
        StoreDetailsActivity d = next(s, StoreDetailsActivity.class);
        assertEquals("广州天河店", text(d, R.id.fragment_solverel_store_details_name));
        assertEquals(R.drawable.business_background_gray,
                shadowOf(d.findViewById(R.id.fragment_solverel_storesave_type).getBackground()).getCreatedFromResId());
        click(d, R.id.fragment_solverel_store_details_callphone);
        Dialog call = dialogWith(R.id.et_cusstoms_pwd);
        // This shop has no phone of its own, so the dialog shows a fallback number and dials that.
        // The dialog closes after OK.
        assertTrue(screen(call).contains("(4000000000)"));
        call.findViewById(R.id.dialog_button_ok).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertFalse(call.isShowing());
    }
}
