package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solverel.activity.ContractDetailsActivity;
import com.solverel.activity.ContractSearchActivity;
import com.solverel.activity.MainActivity;
import com.solverel.activity.gemstone.EnsureReciveActivity;
import com.solverel.activity.gemstone.GemsOrderDetailsActivity;
import com.solverel.activity.gemstone.GemstoneOrderActivity;
import com.solverel.activity.gemstone.GemstoneOrderCancelActivity;
import com.solverel.activity.gemstone.PaymentGemstoneActivity;
import com.solverel.activity.gemstone.SubscribeSuccessActivity;
import com.solverel.activity.goldorsilver.GoodTransferActivity;
import com.solverel.activity.goldorsilver.GoodsSellActivity;
import com.solverel.activity.goldorsilver.MnothDetailsActivity;
import com.solverel.activity.goldorsilver.PickupSelfGoods;
import com.solverel.activity.goldorsilver.ZMailGoldActivity;
import com.solverel.activity.goldorsilver.ZSelfGoldActivity;
import com.solverel.activity.goldorsilver.ZStoreGoldActivity;
import com.solverel.activity.order.GoldOrderActivity;
import com.solverel.activity.order.MyReCycleOrderActivity;
import com.solverel.activity.order.MyRecycleOrdeDetailActivity;
import com.solverel.activity.order.MySaveGoldOrderActivity;
import com.solverel.activity.order.MySaveGoldOrderDetailActivity;
import com.solverel.activity.order.OderDatailsActivity;
import com.solverel.activity.order.PickUpOrderDetailsActivity;
import com.solverel.activity.order.ZGoldOrderActivity;
import com.solverel.activity.order.ZJKSActivity;
import com.solverel.activity.order.ZOrderDetailsActivity;
import com.solverel.activity.order.ZOrderPickActivity;
import com.solverel.activity.order.ZOrderSelfActivity;
import com.solverel.activity.order.ZPdtPickDetailActivity;
import com.solverel.activity.web.WhiteTitleWebActivity;
import com.solverel.entity.ZOrderDetailBean;
import com.solverel.view.PasswordViewTest;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Orders (issue 14, J73–J88): gold/silver, Z, gem, buy-back and save-gold orders, paper contracts. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        backend();
        login(PHONE, "abc12345");
    }

    // ---- J73–J76 gold / silver orders ----

    @Test
    public void j73_goldOrdersByState() {
        GoldOrderActivity a = fromMe(R.id.gold_order_lay, GoldOrderActivity.class);
        waitFor(() -> rows(a).contains("定制中") && !text(a, R.id.tv_goldorder_picknum).isEmpty());
        assertEquals("黄金", text(a, R.id.topbar_view_title));
        assertEquals("1/2/2", text(a, R.id.tv_goldorder_count) + "/" + text(a, R.id.tv_goldorder_outnum)
                + "/" + text(a, R.id.tv_goldorder_picknum));
        assertEquals("共20.000克", text(a, R.id.type_gram));
        assertTrue(rows(a).startsWith("足金定制金币10克"));
        click(a, R.id.selectbtn_keep_to);
        waitFor(() -> rows(a).contains("可提货"));
        assertEquals("共30.000克", text(a, R.id.type_gram));
        assertTrue(rows(a).contains("即时提货黄金") && rows(a).contains("足金定制金条20克"));
        click(a, R.id.selectbtn_keep_picked);
        waitFor(() -> rows(a).contains("THPK1"));
        assertTrue(rows(a).contains("THPK2"));
        assertEquals(View.GONE, a.findViewById(R.id.type_gram).getVisibility());
    }

    @Test
    public void silverOrdersCountOnlySilver() {
        GoldOrderActivity a = fromMe(R.id.silver_order_lay, GoldOrderActivity.class);
        assertEquals("白银", text(a, R.id.topbar_view_title));
        waitFor(() -> !text(a, R.id.tv_goldorder_picknum).isEmpty());
        assertEquals("0/2/0", text(a, R.id.tv_goldorder_count) + "/" + text(a, R.id.tv_goldorder_outnum)
                + "/" + text(a, R.id.tv_goldorder_picknum));
        click(a, R.id.selectbtn_keep_to);
        waitFor(() -> rows(a).contains("可提货"));
        assertTrue(rows(a).contains("即时提货白银") && rows(a).contains("白银定期90天"));
        assertEquals("共1500.000克", text(a, R.id.type_gram));
    }

    @Test
    public void j74_customOrderAndItsButtons() {
        OderDatailsActivity d = orderDetails(0);
        waitFor(() -> text(d, R.id.order_details_name).equals("即时提货黄金"));
        assertEquals("10.000g", text(d, R.id.order_details_gram));
        assertEquals(View.GONE, d.findViewById(R.id.order_details_msg).getVisibility());
        click(d, R.id.pickup_btn);
        go(d, PickupSelfGoods.class);
        assertEquals("gold", RuntimeEnvironment.getApplication().getSharedPreferences("GoodPhotos", 0).getString("goodPhoto", ""));
        click(d, R.id.rechange_btn);
        Intent transfer = shadowOf(d).getNextStartedActivity();
        assertEquals(GoodTransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("10.000/H1", transfer.getStringExtra("goodweight") + "/" + transfer.getStringExtra("id"));
        click(d, R.id.sell_btn);
        assertEquals("1", go(d, GoodsSellActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void sellingACustomOrderFirstTurnsItIntoInstantGold() {
        OderDatailsActivity d = orderDetails(1);
        waitFor(() -> text(d, R.id.order_details_name).equals("足金定制金条20克"));
        assertEquals("￥7800.00", text(d, R.id.order_details_price));
        click(d, R.id.sell_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        payPwd("123456");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && screen(ShadowDialog.getLatestDialog()).contains("已转为"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(screen(done).contains("20克黄金已转为即时提货产品"));
        done.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("1", go(d, GoodsSellActivity.class).getIntent().getStringExtra("type"));
        assertEquals("2", String.valueOf(holding("H2").get("is_ding")));
    }

    @Test
    public void j75_followPickUpAndConfirmReceipt() {
        GoldOrderActivity a = fromMe(R.id.gold_order_lay, GoldOrderActivity.class);
        click(a, R.id.selectbtn_keep_picked);
        waitFor(() -> rows(a).contains("THPK1"));
        list(a).performItemClick(null, 0, 0);
        PickUpOrderDetailsActivity p = go(a, PickUpOrderDetailsActivity.class);
        waitFor(() -> text(p, R.id.fragment_more_myorder_details_ordernum).equals("THPK1"));
        assertEquals("SF1000000002", text(p, R.id.id_ems_num));
        assertEquals("45.00元", text(p, R.id.fragment_more_myorder_details_totalmoney));
        click(p, R.id.pic_confirm);
        waitFor(p::isFinishing);
        assertEquals("确认收货成功", toast());
        assertEquals("2", String.valueOf(pickup("PK1").get("order_status")));
    }

    @Test
    public void shopPickUpShowsTheShopAndNoConfirm() {
        GoldOrderActivity a = fromMe(R.id.gold_order_lay, GoldOrderActivity.class);
        click(a, R.id.selectbtn_keep_picked);
        waitFor(() -> rows(a).contains("THPK2"));
        list(a).performItemClick(null, 1, 1);
        PickUpOrderDetailsActivity p = go(a, PickUpOrderDetailsActivity.class);
        waitFor(() -> text(p, R.id.gold_shop).equals("北京旗舰店"));
        assertEquals("周末到店", text(p, R.id.fragment_more_myorder_details_descrip));
        assertEquals(View.GONE, p.findViewById(R.id.id_mail_pick_).getVisibility());
        assertNotEquals(View.VISIBLE, p.findViewById(R.id.pic_confirm).getVisibility());
    }

    @Test
    public void j76_tradeHistoryByMonthAndYear() {
        GoldOrderActivity a = fromMe(R.id.gold_order_lay, GoldOrderActivity.class);
        click(a, R.id.topbar_view_right_button);
        MnothDetailsActivity m = go(a, MnothDetailsActivity.class);
        ListView l = m.findViewById(R.id.fragment_solverel_accountdetails_query_lvBody);
        waitFor(() -> l.getAdapter() != null);
        System.out.println(screen(m));
        click(m, R.id.checkdetails_lay);
        assertEquals("按年查询", text(m, R.id.checkdetails_text));
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        System.out.println(screen(m));
    }

    // ---- J77–J81 Z orders ----

    @Test
    public void j77_zOrdersByState() {
        ZGoldOrderActivity z = fromMe(R.id.gold_zorder_lay, ZGoldOrderActivity.class);
        waitFor(() -> rows(z).contains("Z2") && !text(z, R.id.tv_goldorder_picknum).isEmpty());
        System.out.println(screen(z));
        click(z, R.id.selectbtn_keep_to);
        waitFor(() -> rows(z).contains("Z1"));
        assertTrue(rows(z).contains("提货"));
        click(z, R.id.selectbtn_keep_picked);
        waitFor(() -> rows(z).contains("Z3"));
        System.out.println(rows(z));
    }

    @Test
    public void j78_invoiceAndContractOfAZOrder() {
        ZGoldOrderActivity z = fromMe(R.id.gold_zorder_lay, ZGoldOrderActivity.class);
        waitFor(() -> rows(z).contains("Z2"));
        View row = list(z).getAdapter().getView(0, null, list(z));
        row.findViewById(R.id.btn_get_invoice).performClick();
        Dialog invoice = ShadowDialog.getLatestDialog();
        ((EditText) invoice.findViewById(R.id.edt_invoice_rise)).setText("");
        invoice.findViewById(R.id.btn_ensure).performClick();
        assertEquals("请输入个人名称", toast());
        ((EditText) invoice.findViewById(R.id.edt_invoice_rise)).setText("张三");
        invoice.findViewById(R.id.btn_ensure).performClick();
        waitFor(() -> "操作成功".equals(toast()));
        assertEquals("张三", String.valueOf(zorder("Z2").get("fapiao")));
        idleFor(1000);
        row.findViewById(R.id.btn_xieyi).performClick();
        WhiteTitleWebActivity web = go(z, WhiteTitleWebActivity.class);
        assertEquals("订购单", text(web, R.id.topbar_view_title));
        assertEquals("https://m.shop.example/product/eContract?order=Z2", shadowOf((android.webkit.WebView) web.findViewById(R.id.web_content_webview)).getLastLoadedUrl());
    }

    @Test
    public void j79_zOrderAndItsThreePickUpWays() {
        ZGoldOrderActivity z = fromMe(R.id.gold_zorder_lay, ZGoldOrderActivity.class);
        click(z, R.id.selectbtn_keep_to);
        waitFor(() -> rows(z).contains("Z1"));
        list(z).performItemClick(null, 0, 0);
        ZOrderDetailsActivity d = go(z, ZOrderDetailsActivity.class);
        waitFor(() -> text(d, R.id.pdt_name_tv).equals("惠购足金金条"));
        System.out.println(screen(d));
        int[] ways = {R.id.order_details_mail, R.id.order_details_self, R.id.order_details_pick};
        Class<?>[] screens = {ZMailGoldActivity.class, ZSelfGoldActivity.class, ZStoreGoldActivity.class};
        for (int i = 0; i < 3; i++) {
            click(d, ways[i]);
            Intent way = shadowOf(d).getNextStartedActivity();
            assertEquals(screens[i].getName(), way.getComponent().getClassName());
            assertEquals("Z1", ((ZOrderDetailBean) way.getSerializableExtra("pdt_details")).getUuid());
        }
    }

    @Test
    public void j80_zPickUpOrderConfirmReceipt() {
        ZGoldOrderActivity z = fromMe(R.id.gold_zorder_lay, ZGoldOrderActivity.class);
        click(z, R.id.selectbtn_keep_picked);
        waitFor(() -> rows(z).contains("Z3"));
        list(z).performItemClick(null, 0, 0);
        ZPdtPickDetailActivity p = go(z, ZPdtPickDetailActivity.class);
        waitFor(() -> text(p, R.id.zorder_details_num).equals("Z3"));
        System.out.println(screen(p));
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_bottom_container).getVisibility());
        click(p, R.id.btn_ensure_take_goods);
        waitFor(() -> p.findViewById(R.id.ll_bottom_container).getVisibility() == View.GONE);
        assertEquals("3", String.valueOf(zorder("Z3").get("pick_status")));
    }

    @Test
    public void j81_zBuyBackNotice() {
        ZJKSActivity n = viaManifest(ZJKSActivity.class, new Intent().putExtra("type", 1));
        assertEquals("委托回购", text(n, R.id.topbar_view_title));
        assertTrue(text(n, R.id.content).contains("回购变现"));
    }

    // ---- J82–J85 gem orders ----

    @Test
    public void j82_gemOrders() {
        GemstoneOrderActivity g = fromMe(R.id.gemston_order_lay, GemstoneOrderActivity.class);
        ListView l = g.findViewById(R.id.gemstone_order_list_view);
        waitFor(() -> l.getAdapter() != null);
        System.out.println(rowsOf(l));
        l.performItemClick(null, 0, 0);
        assertEquals("GO1", go(g, EnsureReciveActivity.class).getIntent().getExtras().size() + "");
        l.performItemClick(null, 1, 1);
        go(g, GemsOrderDetailsActivity.class);
    }

    @Test
    public void j83_cancelAGemReservation() {
        EnsureReciveActivity e = ensureRecive();
        click(e, R.id.btn_order_detail_cancel);
        GemstoneOrderCancelActivity c = go(e, GemstoneOrderCancelActivity.class);
        ListView reasons = c.findViewById(R.id.gemstone_unlike_reason);
        waitFor(() -> reasons.getAdapter() != null);
        System.out.println(rowsOf(reasons));
        reasons.performItemClick(null, 3, 3);
        type(c, R.id.edt_gemstone_order_as, "改买别的款式");
        waitFor(() -> { click(c, R.id.gemstone_order_btn_submit); return popup() != null; });
        payPwd("123456");
        waitFor(() -> "订单取消成功".equals(toast()));
        System.out.println(gemOrder("GO1"));
    }

    @Test
    public void j84_payTheBalanceOfAReservedGem() {
        EnsureReciveActivity e = ensureRecive();
        click(e, R.id.btn_order_detail_ensure);
        PaymentGemstoneActivity p = go(e, PaymentGemstoneActivity.class);
        idleFor(500);
        click(p, R.id.btn_order_payment_submit);
        assertEquals("请选择配送方式！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info_to_customer)).getText().toString());
        ((RadioButton) p.findViewById(R.id.btn_way_of_physic_pay_store)).setChecked(true);
        waitFor(() -> { click(p, R.id.btn_order_payment_submit); return popup() != null; });
        payPwd("123456");
        SubscribeSuccessActivity s = go(p, SubscribeSuccessActivity.class);
        System.out.println(screen(s));
        System.out.println(gemOrder("GO1"));
    }

    @Test
    public void j85_confirmReceiptOfAGemOrder() {
        GemstoneOrderActivity g = fromMe(R.id.gemston_order_lay, GemstoneOrderActivity.class);
        ListView l = g.findViewById(R.id.gemstone_order_list_view);
        waitFor(() -> l.getAdapter() != null);
        l.performItemClick(null, 1, 1);
        GemsOrderDetailsActivity d = go(g, GemsOrderDetailsActivity.class);
        assertEquals(View.VISIBLE, d.findViewById(R.id.gemstorder_confirm_receipt).getVisibility());
        click(d, R.id.gemstorder_confirm_receipt);
        assertEquals("sell", go(d, MainActivity.class).getIntent().getStringExtra("sell"));
        assertEquals("2", String.valueOf(gemOrder("GO2").get("statusOrder")));
    }

    // ---- J86–J87 buy-back and save-gold orders ----

    @Test
    public void j86_buyBackOrdersDeleteARejectedOne() {
        MyReCycleOrderActivity a = viaManifest(MyReCycleOrderActivity.class, new Intent());
        ListView l = a.findViewById(R.id.activity_my_re_cycle_order_lvbody);
        waitFor(() -> l.getAdapter() != null);
        System.out.println(rowsOf(l));
        l.performItemClick(null, 0, 0);
        MyRecycleOrdeDetailActivity d = go(a, MyRecycleOrdeDetailActivity.class);
        waitFor(() -> text(d, R.id.activity_my_recycle_order_ordernum).equals("HG1"));
        System.out.println(screen(d));
        click(d, R.id.activity_my_recycle_order_delete);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        System.out.println(screen(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void j87_saveGoldOrdersDeleteARejectedOne() {
        MySaveGoldOrderActivity a = viaManifest(MySaveGoldOrderActivity.class, new Intent());
        ListView l = a.findViewById(R.id.activity_my_save_gold_order_lvbody);
        waitFor(() -> l.getAdapter() != null);
        System.out.println(rowsOf(l));
        l.performItemClick(null, 0, 0);
        MySaveGoldOrderDetailActivity d = go(a, MySaveGoldOrderDetailActivity.class);
        waitFor(() -> text(d, R.id.save_gold_details_ordernum).equals("CJ1"));
        System.out.println(screen(d));
        click(d, R.id.save_gold_confirm);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        System.out.println(screen(ShadowDialog.getLatestDialog()));
    }

    // ---- J88 paper contracts ----

    @Test
    public void j88_lookUpAPaperContract() {
        ContractSearchActivity s = fromMe(R.id.store_order_checklay, ContractSearchActivity.class);
        click(s, R.id.contract_search_activity_search);
        assertEquals("请输入客户姓名", toast());
        type(s, R.id.contract_search_activity_user_name, "张三");
        type(s, R.id.contract_search_activity_user_Id, "110101199001011234");
        type(s, R.id.contract_search_activity_user_contract, "HT2023001");
        click(s, R.id.contract_search_activity_search);
        ContractDetailsActivity d = go(s, ContractDetailsActivity.class);
        waitFor(() -> text(d, R.id.contract_details_activity_inviestment).equals("定期金360天"));
        System.out.println(screen(d));
    }

    // ---- helpers ----

    private OderDatailsActivity orderDetails(int row) {
        GoldOrderActivity a = fromMe(R.id.gold_order_lay, GoldOrderActivity.class);
        click(a, R.id.selectbtn_keep_to);
        waitFor(() -> rows(a).contains("可提货"));
        list(a).performItemClick(null, row, row);
        return go(a, OderDatailsActivity.class);
    }

    private EnsureReciveActivity ensureRecive() {
        GemstoneOrderActivity g = fromMe(R.id.gemston_order_lay, GemstoneOrderActivity.class);
        ListView l = g.findViewById(R.id.gemstone_order_list_view);
        waitFor(() -> l.getAdapter() != null);
        l.performItemClick(null, 0, 0);
        return go(g, EnsureReciveActivity.class);
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.gold_order_list);
    }

    private static String rows(Activity a) {
        return list(a) == null ? "" : rowsOf(list(a));
    }

    /** The texts of every row of a list, rows ending in '#'. */
    private static String rowsOf(ListView l) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            b.append(texts(l.getAdapter().getView(i, null, l))).append("#\n");
        }
        return b.toString();
    }

    private <T extends Activity> T fromMe(int row, Class<T> type) {
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton me = main.findViewById(R.id.main_bottom_bar_myself);
        waitFor(me::isEnabled);
        me.setChecked(true);
        waitFor(() -> main.findViewById(R.id.property_cash_balance) != null
                && text(main, R.id.property_cash_balance).endsWith("元"));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start of the app and the login opened before
        }
        waitFor(() -> { click(main, row); return started(main) != null; });
        return next(main, type);
    }

    /** Starts a screen nothing in the code starts, by an intent resolved through the manifest. */
    private static <T extends Activity> T viaManifest(Class<T> type, Intent intent) {
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return start(type, intent);
    }

    private static <T extends Activity> T go(Activity from, Class<T> type) {
        waitFor(() -> started(from) != null);
        if (!started(from).getComponent().getClassName().equals(type.getName())) System.out.println("QUEUE " + started(from) + started(from).getExtras() + " then " + shadowOf(from).getNextStartedActivity() + shadowOf(from).peekNextStartedActivity());
        return next(from, type);
    }

    /** The next screen started, passing over the system's permission requests. */
    private static Intent started(Activity from) {
        Intent i;
        while ((i = shadowOf(from).peekNextStartedActivity()) != null && i.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return i;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the pay password on the keypad of the pay-password pop-up. */
    private static void payPwd(String pwd) {
        waitFor(() -> popup() != null && popup().isShowing());
        View pad = find(popup().getContentView(), PasswordViewTest.class, null);
        for (char c : pwd.toCharArray()) {
            find(pad, TextView.class, String.valueOf(c)).performClick();
        }
    }

    private static <V extends View> V find(View v, Class<V> type, String label) {
        if (type.isInstance(v) && (label == null || v.hasOnClickListeners() && label.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V f = find(((ViewGroup) v).getChildAt(i), type, label);
            if (f != null) return f;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> stored(String key, String idKey, String id) {
        for (Map<String, Object> o : (List<Map<String, Object>>) BackendServer.user(PHONE).get(key)) {
            if (id.equals(String.valueOf(o.get(idKey)))) return o;
        }
        return null;
    }

    private static Map<String, Object> holding(String id) {
        return stored("holdings", "id", id);
    }

    private static Map<String, Object> pickup(String id) {
        return stored("pickups", "order_id", id);
    }

    private static Map<String, Object> zorder(String id) {
        return stored("zorders", "uuid", id);
    }

    private static Map<String, Object> gemOrder(String id) {
        return stored("gem_orders", "uuid", id);
    }
}
