/*
 * Robolectric tests that drive the product list, detail, order and price-chart screens through
 * their views as a user would, then check shown text, started intents, toasts, dialogs and
 * BackendServer state. The private helpers chain into navigation paths: home → products → custom →
 * details → mall for custom products, products → zDetails → zMall for the second list, and home →
 * chart for the price chart. Helpers that open a screen wait for values loaded from the backend,
 * mostly the 400.00 gold price, before returning, so assertions run against filled-in views.
 * BackendServer.setConfig changes prices and flags mid-test to exercise refreshes and the
 * closed-market path.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.solverel.activity.KLineActivity;
import com.solverel.activity.MainActivity;
import com.solverel.activity.goldorsilver.GoodsSellActivity;
import com.solverel.activity.goldorsilver.MallBuyActivity;
import com.solverel.activity.goldorsilver.ProductDetailsActivity;
import com.solverel.activity.goldorsilver.ZMallBuyActivity;
import com.solverel.activity.goldorsilver.ZPdtDetailsActivity;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.activity.web.ZwebActivity;
import com.solverel.entity.GoodProduct;
import com.solverel.entity.GuiGeEntity;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Products, buying and the price chart (J30–J37). */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * Account used by most tests; its balance shows as 100000.00元 on the order screens, while the
     * other account, 13800000004, shows 3000.00元 and drives the short-balance cases.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        // Called before every test, ahead of any login or navigation the test performs.
        backend();
    }

    @Test
    public void j30_browseCustomProducts() {
        login(PHONE, "abc12345");
        MainActivity main = products();
        RecyclerView list = custom(main);
        // The row figures are consistent with grams × 400 元/克: 20 g gives ￥8000.00, and 10.5 g
        // gives row 1's second figure, ￥4200.00.
        assertEquals("400.00元/克", text(main, R.id.dapan_price));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("足金定制金条\n20g\n15天\n￥8000.00\n", texts(row(list, 0)));
        assertEquals("足金定制金币\n10.5g\n7天\n￥4000.00\n￥4200.00\n", texts(row(list, 1)));
    }

    /** The 20 s refresh re-prices the rows in place; a tap afterwards still opens one detail screen. */
    @Test
    public void j30_priceRefreshUpdatesRowsAndOneTapOpensOneScreen() throws InterruptedException {
        login(PHONE, "abc12345");
        MainActivity main = products();
        RecyclerView list = custom(main);
        // Raising gold to 410 should re-price row 0 to 20 g × 410 = ￥8200.00 once the screen
        // refreshes.
        BackendServer.setConfig("gold", "410.00");
        // Blocks the test thread in real time; the waitFor that follows still polls for the new
        // price, so the sleep alone does not decide when the check passes.
        Thread.sleep(10000);
        waitFor(() -> text(main, R.id.dapan_price).equals("410.00元/克"));
        idleFor(100);
        assertTrue(texts(row(list, 0)).contains("￥8200.00"));
        // Drains every intent started so far, so the next getNextStartedActivity returns only what
        // the tap opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        tap(list, 0);
        idleFor(1000);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Row 0 carries product P1; the assertNull after it shows the single tap started exactly
        // one screen.
        assertEquals("P1", ((GoodProduct) opened.getSerializableExtra("pdt_entity")).getUuid());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void j31_customProductDetailsAndQuantity() {
        login(PHONE, "abc12345");
        ProductDetailsActivity d = details(1);
        assertEquals("10.5g", text(d, R.id.product_details_gram));
        assertEquals("400.00元/克", text(d, R.id.dapan_price));
        assertEquals("￥4000.00", text(d, R.id.details_buy_money));
        assertEquals("￥4200.00", text(d, R.id.details_orignal_money));
        assertEquals("7天", text(d, R.id.details_day));
        // Pressing buy before choosing a quantity gives a toast instead of opening the order
        // screen.
        click(d, R.id.details_btn);
        assertEquals("请选择定制数量", toast());
        click(d, R.id.deiails_info);
        Intent rules = shadowOf(d).getNextStartedActivity();
        assertEquals(ConsultWebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(d.getString(R.string.app_trade_rule), rules.getStringExtra("content_url"));
        // Quantity starts at zero, so three adds and one subtract leave 2, which reaches
        // MallBuyActivity as the string extra "num" and shows as ×2.
        click(d, R.id.details_buy_add);
        click(d, R.id.details_buy_add);
        click(d, R.id.details_buy_add);
        click(d, R.id.details_buy_sub);
        click(d, R.id.details_btn);
        MallBuyActivity m = next(d, MallBuyActivity.class);
        assertEquals("2", m.getIntent().getStringExtra("num"));
        assertEquals("足金定制金币", text(m, R.id.goldmall_product_name));
        assertEquals("×2", text(m, R.id.items_num));
    }

    @Test
    public void j32_buyCustomProduct() {
        login(PHONE, "abc12345");
        // Grams held for type "1" before buying, kept as a BigDecimal so the later comparison is
        // exact.
        BigDecimal grams = new BigDecimal(BackendServer.grams(PHONE, "1"));
        MallBuyActivity m = mall(2);
        // Two coins at ￥4000.00 each give the ￥8000.00 buy fee against a 100000.00元 balance.
        waitFor(() -> text(m, R.id.balance_fee).equals("100000.00元") && text(m, R.id.buy_fee).equals("￥8000.00"));
        click(m, R.id.mall_ensure_buy);
        // The confirm text repeats the 7天 period shown on the coin's detail screen.
        assertTrue(screen(dialogWith(R.id.custom_dialog_ensure)).contains("您选购的产品定制期为7天，确认购买么?"));
        dialogWith(R.id.custom_dialog_ensure).findViewById(R.id.custom_dialog_ensure).performClick();
        payPwd("123456");
        waitFor(() -> m.isFinishing());
        assertTrue(toast().startsWith("购买成功，定制期7天"));
        Intent me = shadowOf(m).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), me.getComponent().getClassName());
        assertEquals("sell", me.getStringExtra("sell"));
        // 100000.00 − 8000.00 = 92000.00 remains after the purchase.
        assertEquals("92000.00", BackendServer.user(PHONE).get("money"));
        // compareTo rather than equals, so a scale difference such as 20 versus 20.00 does not
        // fail the check.
        assertEquals(0, grams.add(new BigDecimal("20")).compareTo(new BigDecimal(BackendServer.grams(PHONE, "1"))));
    }

    /** Pay gate and market flag: a short balance offers recharging, a closed market stops the buy. */
    @Test
    public void j32_shortBalanceThenMarketClosed() {
        login("13800000004", "card12345");
        MallBuyActivity m = mall(1);
        waitFor(() -> text(m, R.id.balance_fee).equals("3000.00元") && text(m, R.id.buy_fee).equals("￥4000.00"));
        // 3000.00元 is below the ￥4000.00 fee for one coin, so confirming leads to the recharge
        // prompt.
        confirm(m, R.id.mall_ensure_buy, R.id.custom_dialog_ensure);
        assertEquals("账户余额不足，请充值", dialogText(R.id.dialog_button_cancel, R.id.info_to_customer));
        // Cancelling the recharge prompt finishes the order screen, which is why a fresh one is
        // opened next.
        dialogWith(R.id.dialog_button_cancel).findViewById(R.id.dialog_button_cancel).performClick();
        assertTrue(m.isFinishing());
        // The flag stays set for the rest of this test, so the second order reaches the
        // closed-market dialog.
        BackendServer.setConfig("gold_stop", "1");
        MallBuyActivity closed = mall(1);
        waitFor(() -> text(closed, R.id.buy_fee).equals("￥4000.00"));
        confirm(closed, R.id.mall_ensure_buy, R.id.custom_dialog_ensure);
        assertEquals("系统停盘，暂停交易！", dialogText(R.id.dialog_button_ok, R.id.info_to_customer));
    }

    @Test
    public void j33_browseZProductsLoggedOut() {
        // No login here, and the custom-product tab is hidden for a logged-out user.
        MainActivity main = products();
        assertEquals(View.GONE, main.findViewById(R.id.product_dingzhi_gold).getVisibility());
        RecyclerView list = main.findViewById(R.id.pruct_listhui_gold);
        waitFor(() -> list.getAdapter() != null);
        idleFor(100);
        assertEquals(2, list.getAdapter().getItemCount());
        // startsWith because the rows hold further text after the listed specs.
        assertTrue(texts(row(list, 0)).startsWith("惠购足金金条\n￥10\n5克\n10克\n20克\n50克"));
        assertTrue(texts(row(list, 1)).startsWith("惠购生肖金币\n￥15\n10克\n50克"));
    }

    @Test
    public void j34_zProductDetailsAndSpecs() {
        login(PHONE, "abc12345");
        ZPdtDetailsActivity z = zDetails(0);
        assertEquals("400.00元/克", text(z, R.id.dapan_price));
        assertEquals("10元/克", text(z, R.id.huo_jiagongfei_tv));
        assertEquals("即买即提", text(z, R.id.dingzhi_zhouqitv));
        assertEquals("1/2", text(z, R.id.product_detail_mrs_indicate));
        click(z, R.id.details_btn);
        RecyclerView specs = dialogWith(R.id.btn_confirm_buy).findViewById(R.id.rv_guige_list);
        // The sheet is confirmed right after a subtract on row 0 and reports that no spec is
        // chosen.
        spec(specs, 0, R.id.btn_sub);
        dialogWith(R.id.btn_confirm_buy).findViewById(R.id.btn_confirm_buy).performClick();
        assertEquals("请选择规格", toast());
        // Rows 0, 1 and 2 end at 1, 2 and 1; the plus on row 3 would add a fourth spec and is
        // refused with a toast, leaving 50克 at 0.
        spec(specs, 0, R.id.btn_plus);
        spec(specs, 1, R.id.btn_plus);
        spec(specs, 1, R.id.btn_plus);
        spec(specs, 2, R.id.btn_plus);
        spec(specs, 3, R.id.btn_plus);
        assertEquals("同产品最多可选三个规格", toast());
        // The regex strips each − or + label together with its newline, leaving one name line and
        // one count line per row.
        assertEquals("5克\n1\n10克\n2\n20克\n1\n50克\n0\n", texts(specs).replaceAll("[-+]\n", ""));
        dialogWith(R.id.btn_confirm_buy).findViewById(R.id.btn_confirm_buy).performClick();
        ZMallBuyActivity b = next(z, ZMallBuyActivity.class);
        // The guige extra is a JSON array of every spec, including ones with a count of 0, as the
        // index 3 check shows.
        List<GuiGeEntity> chosen = JSON.parseArray(b.getIntent().getStringExtra("guige"), GuiGeEntity.class);
        assertEquals(2, chosen.get(1).getNumber());
        assertEquals(0, chosen.get(3).getNumber());
    }

    @Test
    public void j35_compareShopPricesAndShare() {
        login(PHONE, "abc12345");
        ZPdtDetailsActivity z = zDetails(1);
        // Row 1 has a 30天 period, unlike the 即买即提 of row 0.
        assertEquals("30天", text(z, R.id.dingzhi_zhouqitv));
        click(z, R.id.huobi_btn);
        ZwebActivity w = next(z, ZwebActivity.class);
        assertEquals("货比三家", text(w, R.id.titleinfo));
        // The page is read from the container's first child, where the WebView sits.
        WebView page = (WebView) ((FrameLayout) w.findViewById(R.id.all_webview)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The compare page receives the product uuid ZP2 as a query parameter.
        assertEquals("https://m.shop.example/product/CompareGold?ke=5&uuid=ZP2&yq_code=ZS1001", url);
        click(w, R.id.share_friend);
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        board.getContentView().findViewById(R.id.copy_share_all).performClick();
        assertEquals("已复制到剪贴板", toast());
        ClipboardManager clip = (ClipboardManager) w.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the loaded URL on the clipboard with &isShare=1 appended.
        assertEquals(url + "&isShare=1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(w, R.id.share_friend);
        // The popup is looked up again after the second share tap so the check applies to the
        // board that tap showed.
        board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        board.getContentView().findViewById(R.id.weichat_share_all).performClick();
        // Choosing WeChat closes the share board.
        assertFalse(board.isShowing());
    }

    @Test
    public void j36_buyZProductWithInvoiceAndEmergencyContact() throws InterruptedException {
        login(PHONE, "abc12345");
        ZMallBuyActivity b = zMall();
        // With 5 g and 10 g of the bar chosen, the screen shows 6150.00元 as totalprice_text and
        // 5850.00 as the order total.
        waitFor(() -> text(b, R.id.order_total_price).equals("5850.00") && text(b, R.id.balance_fee).equals("100000.00元"));
        assertEquals("6150.00元", text(b, R.id.totalprice_text));
        assertEquals("95折", text(b, R.id.buygood_zhekou_text));
        assertTrue(b.findViewById(R.id.confirm_buy_order).isEnabled());
        click(b, R.id.ll_user_invoice_info);
        Dialog invoice = dialogWith(R.id.btn_company_type);
        Thread.sleep(850); // the invoice buttons take one tap per 800 ms (wall clock)
        // The company invoice type is chosen before its title and tax number fields are filled.
        invoice.findViewById(R.id.btn_company_type).performClick();
        ((EditText) invoice.findViewById(R.id.edt_invoice_rise)).setText("示例科技有限公司");
        ((EditText) invoice.findViewById(R.id.edt_tax_no)).setText("91110000MA00000000");
        invoice.findViewById(R.id.btn_ensure).performClick();
        // The summary line joins the type label and the company title.
        assertEquals("单位-示例科技有限公司", text(b, R.id.tv_user_invoice_info));
        type(b, R.id.edt_emergency_name, "李四");
        // A seven-digit phone makes confirming fail with an error dialog.
        type(b, R.id.edt_emergency_phone, "1391234");
        click(b, R.id.confirm_buy_order);
        assertEquals("请输入正确的紧急联系人电话！", dialogText(R.id.dialog_button_ok, R.id.info_to_customer));
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        type(b, R.id.edt_emergency_phone, "13912345678");
        confirm(b, R.id.confirm_buy_order, R.id.custom_dialog_ensure);
        payPwd("123456");
        // After the pay password the success notice arrives asynchronously, so the test waits for
        // its dialog.
        waitFor(() -> dialogWith(R.id.custom_dialog_info) != null);
        assertTrue(dialogText(R.id.custom_dialog_info, R.id.custom_dialog_info).contains("即买即提"));
        Dialog info = dialogWith(R.id.custom_dialog_info);
        info.findViewById(R.id.custom_dialog_ensure).performClick();
        assertFalse(info.isShowing());
        // Closing the notice returns to the main screen with the "sell" extra.
        assertEquals("sell", shadowOf(b).getNextStartedActivity().getStringExtra("sell"));
        Map<String, Object> u = BackendServer.user(PHONE);
        // 100000.00 − 5850.00 = 94150.00, so the order total is the amount charged.
        assertEquals("94150.00", u.get("money"));
        // The first z-order stores the invoice title, tax number and emergency phone entered
        // above.
        Map<?, ?> order = (Map<?, ?>) ((List<?>) u.get("zorders")).get(0);
        assertEquals("示例科技有限公司", order.get("fapiao"));
        assertEquals("91110000MA00000000", order.get("nashui"));
        assertEquals("13912345678", order.get("emergent_phone"));
    }

    @Test
    public void j36_shortBalanceGreysOutConfirm() {
        login("13800000004", "card12345");
        ZMallBuyActivity b = zMall();
        // 3000.00元 is below the 5850.00 order total.
        waitFor(() -> text(b, R.id.order_total_price).equals("5850.00") && text(b, R.id.balance_fee).equals("3000.00元"));
        // A shortfall notice shows and the confirm button is disabled, so no order can be placed.
        assertEquals(View.VISIBLE, b.findViewById(R.id.balance_buzu_fee).getVisibility());
        assertFalse(b.findViewById(R.id.confirm_buy_order).isEnabled());
    }

    @Test
    public void j37_priceChartDayWeekMonthAndBuySell() {
        // No login here: the chart opens for logged-out users, and 卖出 then leads to the login
        // screen.
        KLineActivity k = chart();
        LineChart chart = k.findViewById(R.id.times_line);
        // The day view has 24 x labels; the week view has 7, the last ending in 日; the month view
        // has 30.
        assertEquals(24, chart.getData().getXVals().size());
        assertEquals("实时金价", text(k, R.id.kline_current_drict));
        assertEquals("400.00", text(k, R.id.kline_current_price));
        assertEquals("400.00", text(k, R.id.kline_check_price));
        click(k, R.id.fragment_k_line_sevday_k);
        waitFor(() -> chart.getData().getXVals().size() == 7);
        assertTrue(chart.getData().getXVals().get(6).endsWith("日"));
        click(k, R.id.fragment_k_line_month_k);
        waitFor(() -> chart.getData().getXVals().size() == 30);
        // Switching to silver returns to the 24-point view and shows the silver price 3.520.
        k.<RadioButton>findViewById(R.id.product_kline_silver).setChecked(true);
        waitFor(() -> chart.getData().getXVals().size() == 24);
        assertEquals("实时银价", text(k, R.id.kline_current_drict));
        assertEquals("3.520", text(k, R.id.kline_current_price));
        click(k, R.id.kline_sell_btn);
        assertEquals(LoginPwdActivity.class.getName(), shadowOf(k).getNextStartedActivity().getComponent().getClassName());
        // 买入 opens the main screen with the "product" extra and finishes the chart screen.
        click(k, R.id.kline_buy_btn);
        Intent products = shadowOf(k).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("product", products.getStringExtra("sell"));
        assertTrue(k.isFinishing());
    }

    /** Touching the chart shows the touched point; logged in, 卖出 opens selling for the metal shown. */
    @Test
    public void j37_touchedPointAndSellWhenLoggedIn() {
        login(PHONE, "abc12345");
        KLineActivity k = chart();
        LineChart chart = k.findViewById(R.id.times_line);
        long t = SystemClock.uptimeMillis();
        // A touch at the left edge, halfway up, selects the first point; its time label ends in
        // 00:00.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, chart.getHeight() / 2f, 0));
        idleFor(10);
        assertTrue(text(k, R.id.kline_check_time).endsWith("00:00"));
        k.<RadioButton>findViewById(R.id.product_kline_silver).setChecked(true);
        // With silver checked, selling passes type "2" to GoodsSellActivity.
        click(k, R.id.kline_sell_btn);
        Intent sell = shadowOf(k).getNextStartedActivity();
        assertEquals(GoodsSellActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals("2", sell.getStringExtra("type"));
    }

    /** Opens the app as a user does (storage permission granted, first-run agreement accepted) and waits for the tabs. */
    private static MainActivity home() {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        answerStorage(main, true);
        idleFor(600);
        // The agreement dialog may not be shown, hence the null check before accepting it.
        Dialog agreement = dialogWith(R.id.home_page_positive);
        if (agreement != null) {
            agreement.findViewById(R.id.home_page_positive).performClick();
        }
        // The product tab becoming enabled is taken as the sign that the tabs are ready.
        waitFor(() -> main.findViewById(R.id.main_bottom_bar_product).isEnabled());
        return main;
    }

    private static MainActivity products() {
        MainActivity main = home();
        // Checking the radio button is how the bottom bar switches to the product tab.
        main.<RadioButton>findViewById(R.id.main_bottom_bar_product).setChecked(true);
        idleFor(100);
        return main;
    }

    private static RecyclerView custom(MainActivity main) {
        // The wait requires both the list adapter and the 400.00 price, so rows are read with
        // final prices.
        main.<RadioButton>findViewById(R.id.product_dingzhi_gold).setChecked(true);
        RecyclerView list = main.findViewById(R.id.pruct_list_gold);
        waitFor(() -> list.getAdapter() != null && text(main, R.id.dapan_price).equals("400.00元/克"));
        idleFor(100);
        return list;
    }

    private static ProductDetailsActivity details(int row) {
        MainActivity main = products();
        RecyclerView list = custom(main);
        tap(list, row);
        // Returns the detail screen the tap started.
        ProductDetailsActivity d = next(main, ProductDetailsActivity.class);
        // Waits for the indicator text and the price so the detail fields are filled.
        waitFor(() -> !text(d, R.id.product_detail_mrs_indicate).isEmpty() && text(d, R.id.dapan_price).equals("400.00元/克"));
        return d;
    }

    /** The custom coin (row 1) ordered count times from its detail screen. */
    private static MallBuyActivity mall(int count) {
        ProductDetailsActivity d = details(1);
        // Quantity starts at zero, so count adds give a quantity of count.
        for (int i = 0; i < count; i++) {
            click(d, R.id.details_buy_add);
        }
        click(d, R.id.details_btn);
        return next(d, MallBuyActivity.class);
    }

    private static ZPdtDetailsActivity zDetails(int row) {
        MainActivity main = products();
        RecyclerView list = main.findViewById(R.id.pruct_listhui_gold);
        waitFor(() -> list.getAdapter() != null);
        idleFor(100);
        tap(list, row);
        ZPdtDetailsActivity z = next(main, ZPdtDetailsActivity.class);
        // A filled product name marks the details as loaded.
        waitFor(() -> !text(z, R.id.product_details_name).isEmpty());
        return z;
    }

    /** The bar (row 0) with 5 g and 10 g chosen in the spec sheet. */
    private static ZMallBuyActivity zMall() {
        ZPdtDetailsActivity z = zDetails(0);
        // guige_lay opens the same spec sheet as the buy button.
        click(z, R.id.guige_lay);
        // Only row 1 (10 g) is incremented; row 0 (5 g) is already at 1 when the sheet opens, as
        // the subtract on it in j34 shows.
        spec(dialogWith(R.id.btn_confirm_buy).findViewById(R.id.rv_guige_list), 1, R.id.btn_plus);
        dialogWith(R.id.btn_confirm_buy).findViewById(R.id.btn_confirm_buy).performClick();
        return next(z, ZMallBuyActivity.class);
    }

    private static KLineActivity chart() {
        MainActivity main = home();
        // Waits for the 400.00 home price so the chart opens with data available.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_current_gold_price_info)).getText().toString().equals("400.00"));
        click(main, R.id.current_gold_price_trend);
        KLineActivity k = next(main, KLineActivity.class);
        LineChart chart = k.findViewById(R.id.times_line);
        // Returns only once the chart has data and the check price is filled.
        waitFor(() -> chart.getData() != null && !text(k, R.id.kline_check_price).isEmpty());
        idleFor(100);
        return k;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, so callers pass
        // only laid-out positions, after the idle that follows list loading.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at this adapter position as a finger would. */
    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // Coordinates are relative to the RecyclerView, as its dispatchTouchEvent expects; the
        // row's centre keeps the touch off its edges.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms later goes through the list's own touch handling, so a tap detected
        // there is exercised, not only the row's click listener.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(10);
    }

    /** Presses − or + on a row of the spec sheet. */
    private static void spec(RecyclerView specs, int position, int button) {
        // Idling before lets the sheet lay out its rows; idling after lets the click's updates
        // settle before the next press or read.
        idleFor(10);
        row(specs, position).findViewById(button).performClick();
        idleFor(10);
    }

    /** Presses a buy button and the confirm dialog's OK. */
    private static void confirm(Activity a, int button, int ok) {
        click(a, button);
        // dialogWith(ok) must find a showing dialog holding the OK view, or the call fails with a
        // NullPointerException.
        dialogWith(ok).findViewById(ok).performClick();
        idleFor(10);
    }

    private static String dialogText(int dialogView, int id) {
        // Finds the dialog by one view id and reads the TextView with the other id inside it.
        return ((TextView) dialogWith(dialogView).findViewById(id)).getText().toString();
    }

}
