/*
 * Walks the order screens reached from the Me tab, plus a few that only an explicit intent
 * reaches, as seeded user 13800000001 logged in afresh in setUp. Most tests enter through fromMe,
 * which opens MainActivity, switches to Me and taps a row; go waits for the next started screen
 * and opens it, while rows and rowsOf turn list rows into text to match. Changes the screens make
 * are checked in that user's backend record through stored and its wrappers holding, pickup,
 * zorder and gemOrder.
 */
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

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

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Orders (J73–J88): gold/silver, Z, gem, buy-back and save-gold orders, paper contracts. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * The seeded user every test logs in as; stored reads only this user's record.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        backend();
        // Logging in writes the login preferences before any order screen opens, so every screen
        // loads as this user.
        login(PHONE, "abc12345");
    }

    // ---- J73–J76 gold / silver orders ----

    @Test
    public void j73_goldOrdersByState() {
        GoldOrderActivity a = fromMe(R.id.gold_order_lay, GoldOrderActivity.class);
        // Waits for both a list row and the last count field, so neither is read before it is
        // filled.
        waitFor(() -> rows(a).contains("定制中") && !text(a, R.id.tv_goldorder_picknum).isEmpty());
        assertEquals("黄金", text(a, R.id.topbar_view_title));
        // The three counts are joined with "/" so one assert covers them all: 1, 2 and 2.
        assertEquals("1/2/2", text(a, R.id.tv_goldorder_count) + "/" + text(a, R.id.tv_goldorder_outnum)
                + "/" + text(a, R.id.tv_goldorder_picknum));
        assertEquals("共20.000克", text(a, R.id.type_gram));
        assertTrue(rows(a).startsWith("足金定制金币10克"));
        // Switching tabs reloads the list, and the gram total follows the tab: 20.000 g before,
        // 30.000 g after.
        click(a, R.id.selectbtn_keep_to);
        waitFor(() -> rows(a).contains("可提货"));
        assertEquals("共30.000克", text(a, R.id.type_gram));
        assertTrue(rows(a).contains("即时提货黄金") && rows(a).contains("足金定制金条20克"));
        click(a, R.id.selectbtn_keep_picked);
        waitFor(() -> rows(a).contains("THPK1"));
        assertTrue(rows(a).contains("THPK2"));
        // The picked-up tab lists the pick-up orders THPK1 and THPK2 and hides the gram total.
        assertEquals(View.GONE, a.findViewById(R.id.type_gram).getVisibility());
    }

    @Test
    public void silverOrdersCountOnlySilver() {
        GoldOrderActivity a = fromMe(R.id.silver_order_lay, GoldOrderActivity.class);
        // The same screen opened from the silver row gets the silver title and counts only silver
        // orders: 0, 2 and 0.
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
        // Row 0 of the second tab holds instant gold.
        OderDatailsActivity d = orderDetails(0);
        waitFor(() -> text(d, R.id.order_details_name).equals("即时提货黄金"));
        assertEquals("10.000g", text(d, R.id.order_details_gram));
        assertEquals(View.GONE, d.findViewById(R.id.order_details_msg).getVisibility());
        click(d, R.id.pickup_btn);
        go(d, PickupSelfGoods.class);
        // The pick-up tap also saves goodPhoto as "gold" in the GoodPhotos preferences.
        assertEquals("gold", RuntimeEnvironment.getApplication().getSharedPreferences("GoodPhotos", 0).getString("goodPhoto", ""));
        click(d, R.id.rechange_btn);
        // Only peeks at the queued start, so the transfer intent's extras are checked without
        // opening its screen.
        Intent transfer = started(d);
        assertEquals(GoodTransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("10.000/H1", transfer.getStringExtra("goodweight") + "/" + transfer.getStringExtra("id"));
        click(d, R.id.sell_btn);
        assertEquals("1", go(d, GoodsSellActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void sellingACustomOrderFirstTurnsItIntoInstantGold() {
        // Row 1 of the second tab holds the custom 20 g bar.
        OderDatailsActivity d = orderDetails(1);
        waitFor(() -> text(d, R.id.order_details_name).equals("足金定制金条20克"));
        assertEquals("￥7800.00", text(d, R.id.order_details_price));
        click(d, R.id.sell_btn);
        // Selling a custom order first asks to turn it into instant gold; confirming opens the
        // pay-password pop-up.
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        payPwd("123456");
        waitFor(() -> dialogShowing("已转为") != null);
        Dialog done = dialogShowing("已转为");
        assertTrue(screen(done).contains("20克黄金已转为即时提货产品"));
        done.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("1", go(d, GoodsSellActivity.class).getIntent().getStringExtra("type"));
        // After the done dialog the sell screen opens with type "1", and holding H2's is_ding
        // becomes 2.
        assertEquals("2", String.valueOf(holding("H2").get("is_ding")));
    }

    @Test
    public void j75_followPickUpAndConfirmReceipt() {
        GoldOrderActivity a = fromMe(R.id.gold_order_lay, GoldOrderActivity.class);
        click(a, R.id.selectbtn_keep_picked);
        waitFor(() -> rows(a).contains("THPK1"));
        // performItemClick with a null view still calls the list's item listener, here for
        // position 0, pick-up THPK1.
        list(a).performItemClick(null, 0, 0);
        PickUpOrderDetailsActivity p = go(a, PickUpOrderDetailsActivity.class);
        waitFor(() -> text(p, R.id.fragment_more_myorder_details_ordernum).equals("THPK1"));
        assertEquals("SF1000000002", text(p, R.id.id_ems_num));
        assertEquals("45.00元", text(p, R.id.fragment_more_myorder_details_totalmoney));
        click(p, R.id.pic_confirm);
        // Confirming receipt finishes the detail screen, and pickup PK1's order_status becomes 2.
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
        // A shop pick-up hides the mail block; assertNotEquals VISIBLE accepts GONE or INVISIBLE
        // for the confirm button.
        assertNotEquals(View.VISIBLE, p.findViewById(R.id.pic_confirm).getVisibility());
    }

    @Test
    public void j76_tradeHistoryByMonthAndYear() {
        GoldOrderActivity a = fromMe(R.id.gold_order_lay, GoldOrderActivity.class);
        // The top-bar right button opens the trade history.
        click(a, R.id.topbar_view_right_button);
        MnothDetailsActivity m = go(a, MnothDetailsActivity.class);
        ListView l = m.findViewById(R.id.fragment_solverel_accountdetails_query_lvBody);
        waitFor(() -> rowsOf(l).contains("回购"));
        // A gold buy-back row shows 5.000克 and 1975.00元 on consecutive lines, and no silver rows
        // appear.
        assertTrue(rowsOf(l).contains("5.000克\n1975.00元"));
        assertFalse(rowsOf(l).contains("白银"));
        // Toggling switches to the by-year view, which hides the month picker and reloads the
        // rows.
        click(m, R.id.checkdetails_lay);
        assertEquals("按年查询", text(m, R.id.checkdetails_text));
        assertEquals(View.GONE, m.findViewById(R.id.accountdetails_query_month).getVisibility());
        waitFor(() -> rowsOf(l).contains("回购"));
    }

    // ---- J77–J81 Z orders ----

    @Test
    public void j77_zOrdersByState() {
        ZGoldOrderActivity z = fromMe(R.id.gold_zorder_lay, ZGoldOrderActivity.class);
        waitFor(() -> rows(z).contains("Z2") && !text(z, R.id.tv_goldorder_picknum).isEmpty());
        // Z order counts for the three tabs: 1, 1 and 3.
        assertEquals("1/1/3", text(z, R.id.tv_goldorder_count) + "/" + text(z, R.id.tv_goldorder_outnum)
                + "/" + text(z, R.id.tv_goldorder_picknum));
        assertTrue(rows(z).contains("惠购生肖金币") && rows(z).contains("查看订单"));
        click(z, R.id.selectbtn_keep_to);
        waitFor(() -> rows(z).contains("Z1"));
        assertTrue(rows(z).contains("5850.00") && rows(z).contains("提货"));
        click(z, R.id.selectbtn_keep_picked);
        waitFor(() -> rows(z).contains("Z3"));
        assertTrue(rows(z).contains("Z4") && rows(z).contains("Z5"));
        assertTrue(rows(z).contains("惠购生肖金币")); // Z4, an order without a contract
        // Back to the first tab, so that row 0 is Z2.
        click(z, R.id.btnselect_keep_in);
        waitFor(() -> rows(z).contains("Z2"));
        list(z).performItemClick(null, 0, 0);
        ZOrderDetailsActivity d = go(z, ZOrderDetailsActivity.class);
        waitFor(() -> text(d, R.id.mall_buy_zhouqi).equals("30天"));
        // Z2 has a 30-day term and hides the pick-up block.
        assertEquals(View.GONE, d.findViewById(R.id.order_pick_lay).getVisibility());
    }

    @Test
    public void j78_invoiceAndContractOfAZOrder() throws InterruptedException {
        ZGoldOrderActivity z = fromMe(R.id.gold_zorder_lay, ZGoldOrderActivity.class);
        waitFor(() -> rows(z).contains("Z2"));
        // getView builds a fresh row from the adapter outside the list, so its buttons can be
        // tapped directly; the same row object serves both taps.
        View row = list(z).getAdapter().getView(0, null, list(z));
        row.findViewById(R.id.btn_xieyi).performClick();
        WhiteTitleWebActivity web = go(z, WhiteTitleWebActivity.class);
        assertEquals("订购单", text(web, R.id.topbar_view_title));
        assertEquals("https://m.shop.example/product/eContract?order=Z2",
                shadowOf((WebView) web.findViewById(R.id.web_content_webview)).getLastLoadedUrl());
        Thread.sleep(900); // the row's buttons drop a second tap within 800 ms
        row.findViewById(R.id.btn_get_invoice).performClick();
        // The invoice dialog is found by its title field; an empty title is refused with a toast
        // while the dialog stays open.
        Dialog invoice = dialogWith(R.id.edt_invoice_rise);
        ((EditText) invoice.findViewById(R.id.edt_invoice_rise)).setText("");
        invoice.findViewById(R.id.btn_ensure).performClick();
        assertEquals("请输入个人名称", toast());
        ((EditText) invoice.findViewById(R.id.edt_invoice_rise)).setText("张三");
        invoice.findViewById(R.id.btn_ensure).performClick();
        waitFor(() -> "操作成功".equals(toast()));
        // Once the backend replies, Z2 stores the title as fapiao and the dialog closes.
        assertEquals("张三", zorder("Z2").get("fapiao"));
        assertFalse(invoice.isShowing());
    }

    @Test
    public void j79_zOrderAndItsThreePickUpWays() {
        ZGoldOrderActivity z = fromMe(R.id.gold_zorder_lay, ZGoldOrderActivity.class);
        click(z, R.id.selectbtn_keep_to);
        waitFor(() -> rows(z).contains("Z1"));
        list(z).performItemClick(null, 0, 0);
        ZOrderDetailsActivity d = go(z, ZOrderDetailsActivity.class);
        waitFor(() -> text(d, R.id.pdt_name_tv).equals("惠购足金金条"));
        // Z1 totals 5850.00 with a -300.00 discount and the instant term, joined for one assert.
        assertEquals("5850.00/-300.00/即买即提", text(d, R.id.order_total_money) + "/"
                + text(d, R.id.order_total_zhekou) + "/" + text(d, R.id.mall_buy_zhouqi));
        int[] ways = {R.id.order_details_mail, R.id.order_details_self, R.id.order_details_pick};
        Class<?>[] screens = {ZMailGoldActivity.class, ZSelfGoldActivity.class, ZStoreGoldActivity.class};
        // Each pick-up way opens its own screen, passing the whole ZOrderDetailBean as
        // pdt_details, here always Z1's.
        for (int i = 0; i < 3; i++) {
            click(d, ways[i]);
            Intent way = started(d);
            assertEquals(screens[i].getName(), way.getComponent().getClassName());
            assertEquals("Z1", ((ZOrderDetailBean) way.getSerializableExtra("pdt_details")).getUuid());
            // Pops the start that started only peeked, so the next way's tap is checked against
            // its own intent.
            shadowOf(d).getNextStartedActivity();
        }
    }

    @Test
    public void j80_zPickUpOrderConfirmReceipt() {
        ZGoldOrderActivity z = zPicked();
        list(z).performItemClick(null, 0, 0);
        ZPdtPickDetailActivity p = go(z, ZPdtPickDetailActivity.class);
        waitFor(() -> text(p, R.id.zorder_details_num).equals("Z3"));
        assertEquals("SF1000000001", text(p, R.id.zorder_details_picknum));
        assertEquals("2023-05-02 09:30:00", text(p, R.id.zorder_details_picktime));
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_bottom_container).getVisibility());
        click(p, R.id.btn_ensure_take_goods);
        // Confirming hides the bottom bar, and Z3's pick_status becomes 3.
        waitFor(() -> p.findViewById(R.id.ll_bottom_container).getVisibility() == View.GONE);
        assertEquals("3", zorder("Z3").get("pick_status"));
    }

    @Test
    public void zShopAndConsignOrdersOpenTheirOwnScreens() {
        ZGoldOrderActivity z = zPicked();
        list(z).performItemClick(null, 1, 1);
        ZOrderSelfActivity self = go(z, ZOrderSelfActivity.class);
        waitFor(() -> text(self, R.id.zorder_details_storename).equals("北京旗舰店"));
        assertEquals("张三/110101199001011234/张三", text(self, R.id.tv_pickup_name) + "/"
                + text(self, R.id.tv_pickup_idNo) + "/" + text(self, R.id.zorder_details_fapiao));
        // The shop pick-up shows no bottom confirm bar.
        assertNotEquals(View.VISIBLE, self.findViewById(R.id.ll_bottom_container).getVisibility());
        // Row 2 is Z5, whose pick_status is checked at the end.
        list(z).performItemClick(null, 2, 2);
        ZOrderPickActivity consign = go(z, ZOrderPickActivity.class);
        waitFor(() -> text(consign, R.id.zorder_details_card).equals("6222020000000000001"));
        // The consign screen shows the card number and a fee of 2.00 per gram.
        assertEquals("2.00元/克", text(consign, R.id.zorder_details_fee));
        click(consign, R.id.btn_ensure_order);
        waitFor(() -> consign.findViewById(R.id.ll_bottom_container).getVisibility() == View.GONE);
        assertEquals("3", zorder("Z5").get("pick_status"));
    }

    @Test
    public void j81_zBuyBackNotice() {
        // Type 1 gives the screen its buy-back title and text.
        ZJKSActivity n = viaManifest(ZJKSActivity.class, new Intent().putExtra("type", 1));
        assertEquals("委托回购", text(n, R.id.topbar_view_title));
        assertTrue(text(n, R.id.content).contains("回购变现"));
    }

    // ---- J82–J85 gem orders ----

    @Test
    public void j82_gemOrders() {
        GemstoneOrderActivity g = fromMe(R.id.gemston_order_lay, GemstoneOrderActivity.class);
        ListView l = g.findViewById(R.id.gemstone_order_list_view);
        // The adapter is set only once the reply has been handled.
        waitFor(() -> l.getAdapter() != null);
        // rowsOf ends every row with '#' and a newline, so splitting on that gives one string per
        // row: GO1 waiting for its balance, GO2 shipped with a tracking number.
        String[] rows = rowsOf(l).split("#\n");
        assertEquals(2, rows.length);
        assertTrue(rows[0].contains("待付尾款\n翡翠蛋面戒指") && rows[0].contains("去支付"));
        assertTrue(rows[1].contains("已发货\n和田玉手串") && rows[1].contains("SF1000000003"));
        l.performItemClick(null, 0, 0);
        // Each item click starts a screen that go opens at once.
        assertEquals("需付款：￥8000.00", text(go(g, EnsureReciveActivity.class), R.id.order_detail_money));
        l.performItemClick(null, 1, 1);
        assertEquals("GO2", text(go(g, GemsOrderDetailsActivity.class), R.id.order_gemstone_number));
    }

    @Test
    public void j83_cancelAGemReservation() {
        EnsureReciveActivity e = ensureRecive();
        click(e, R.id.btn_order_detail_cancel);
        waitFor(() -> started(e) != null);
        // The started intent is popped and opened with start, not next, so no settle runs before
        // the early submit below.
        GemstoneOrderCancelActivity c = start(GemstoneOrderCancelActivity.class, shadowOf(e).getNextStartedActivity());
        c.findViewById(R.id.gemstone_order_btn_submit).performClick(); // before the user lookup answers
        // The early submit leaves the button enabled.
        assertTrue(c.findViewById(R.id.gemstone_order_btn_submit).isEnabled());
        ListView reasons = c.findViewById(R.id.gemstone_unlike_reason);
        waitFor(() -> reasons.getAdapter() != null);
        // The backend offers four cancel reasons.
        assertEquals(4, reasons.getAdapter().getCount());
        // Repeats the tap until a pop-up exists, since an early tap may start nothing.
        waitFor(() -> { click(c, R.id.gemstone_order_btn_submit); return popup() != null; });
        payPwd("123456");
        // Without a chosen reason, the pay password is taken and then the tips dialog asks for
        // one.
        waitFor(() -> tips().contains("请选择取消原因"));
        // Chooses position 3, then types a free-text reason.
        reasons.performItemClick(null, 3, 3);
        type(c, R.id.edt_gemstone_order_as, "改买别的款式");
        click(c, R.id.gemstone_order_btn_submit);
        payPwd("123456");
        assertEquals("sell", go(c, MainActivity.class).getIntent().getStringExtra("sell"));
        assertEquals("订单取消成功", toast());
        Map<String, Object> o = gemOrder("GO1");
        // GO1 gets statusOrder 3 with the typed reason, and the user's money goes from 100000.00
        // to 100800.00, so 800.00 is paid back.
        assertEquals("3/改买别的款式", o.get("statusOrder") + "/" + o.get("cancel_reason"));
        assertEquals("100800.00", BackendServer.user(PHONE).get("money"));
    }

    @Test
    public void j84_payTheBalanceOfAReservedGem() {
        EnsureReciveActivity e = ensureRecive();
        click(e, R.id.btn_order_detail_ensure);
        PaymentGemstoneActivity p = go(e, PaymentGemstoneActivity.class);
        click(p, R.id.btn_order_payment_submit);
        // With no delivery way chosen, the submit shows a tips dialog.
        assertEquals("请选择配送方式！", tips());
        ((RadioButton) p.findViewById(R.id.btn_way_of_physic_pay_store)).setChecked(true);
        waitFor(() -> text(p, R.id.discount_coupon_number).endsWith("张可用")); // the default coupon is in
        // The due amount is read after the coupon is applied, without its leading currency sign.
        String due = text(p, R.id.payment_order_lastmoney).substring(1);
        waitFor(() -> { click(p, R.id.btn_order_payment_submit); return popup() != null; });
        payPwd("123456");
        SubscribeSuccessActivity s = go(p, SubscribeSuccessActivity.class);
        assertEquals("购买成功", text(s, R.id.gemstone_title));
        assertEquals("￥ " + due, text(s, R.id.subscribe_pre_pay));
        // GO1 moves to statusOrder 11, and money_weikuan holds the due amount.
        assertEquals("11/" + due, gemOrder("GO1").get("statusOrder") + "/" + gemOrder("GO1").get("money_weikuan"));
        // BigDecimal subtraction from 100000.00 keeps two decimals, matching the backend's money
        // string.
        assertEquals(new java.math.BigDecimal("100000.00").subtract(new java.math.BigDecimal(due)).toString(),
                BackendServer.user(PHONE).get("money"));
    }

    @Test
    public void j85_confirmReceiptOfAGemOrder() {
        GemstoneOrderActivity g = fromMe(R.id.gemston_order_lay, GemstoneOrderActivity.class);
        ListView l = g.findViewById(R.id.gemstone_order_list_view);
        waitFor(() -> l.getAdapter() != null);
        l.performItemClick(null, 1, 1);
        GemsOrderDetailsActivity d = go(g, GemsOrderDetailsActivity.class);
        // GO2 is delivered by mail.
        assertEquals("邮寄到家", text(d, R.id.gemst_order_way_pick));
        click(d, R.id.gemstorder_confirm_receipt);
        assertEquals("sell", go(d, MainActivity.class).getIntent().getStringExtra("sell"));
        // Confirming receipt returns to MainActivity with the sell extra, and GO2's statusOrder
        // becomes 2.
        assertEquals("2", gemOrder("GO2").get("statusOrder"));
    }

    // ---- J86–J87 buy-back and save-gold orders ----

    @Test
    public void j86_buyBackOrdersDeleteARejectedOne() {
        MyReCycleOrderActivity a = viaManifest(MyReCycleOrderActivity.class, new Intent());
        ListView l = a.findViewById(R.id.activity_my_re_cycle_order_lvbody);
        waitFor(() -> l.getAdapter() != null);
        // Each row shows the order number and then the weight on the next line.
        assertTrue(rowsOf(l).contains("HG1\n12克黄金") && rowsOf(l).contains("HG2\n8.500克黄金"));
        l.performItemClick(null, 0, 0);
        MyRecycleOrdeDetailActivity d = go(a, MyRecycleOrdeDetailActivity.class);
        waitFor(() -> text(d, R.id.activity_my_recycle_order_ordernum).equals("HG1"));
        assertEquals("拒绝原因：金料成色与申报不符", text(d, R.id.activity_my_recycle_order_descript));
        click(d, R.id.activity_my_recycle_order_delete);
        // Deleting the rejected HG1 shows the tips dialog; its OK finishes the detail screen, and
        // the user's recycle list drops from two entries to one.
        waitFor(() -> tips().equals("删除成功"));
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(d.isFinishing());
        assertEquals(1, ((List<?>) BackendServer.user(PHONE).get("recycle")).size());
    }

    @Test
    public void j87_saveGoldOrdersDeleteARejectedOne() {
        MySaveGoldOrderActivity a = viaManifest(MySaveGoldOrderActivity.class, new Intent());
        ListView l = a.findViewById(R.id.activity_my_save_gold_order_lvbody);
        waitFor(() -> l.getAdapter() != null);
        assertTrue(rowsOf(l).contains("CJ1\n存金被拒") && rowsOf(l).contains("CJ2\n存金到账"));
        l.performItemClick(null, 0, 0);
        MySaveGoldOrderDetailActivity d = go(a, MySaveGoldOrderDetailActivity.class);
        waitFor(() -> text(d, R.id.save_gold_details_ordernum).equals("CJ1"));
        assertEquals("398.00元/克", text(d, R.id.save_gold_details_price));
        assertEquals("拒绝原因：证件照片不清晰", text(d, R.id.save_gold_comments_approval));
        // Deleting the rejected CJ1 works the same way and leaves one entry in the user's save
        // list.
        click(d, R.id.save_gold_confirm);
        waitFor(() -> tips().equals("删除成功"));
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(d.isFinishing());
        assertEquals(1, ((List<?>) BackendServer.user(PHONE).get("save")).size());
    }

    @Test
    public void approvedBuyBackAndSaveOrdersCannotBeDeleted() {
        MyReCycleOrderActivity a = viaManifest(MyReCycleOrderActivity.class, new Intent());
        ListView l = a.findViewById(R.id.activity_my_re_cycle_order_lvbody);
        waitFor(() -> l.getAdapter() != null);
        l.performItemClick(null, 1, 1);
        MyRecycleOrdeDetailActivity d = go(a, MyRecycleOrdeDetailActivity.class);
        waitFor(() -> text(d, R.id.activity_my_recycle_order_ordernum).equals("HG2"));
        // The approved HG2 hides both the delete button and the rejection reason.
        assertEquals(View.GONE, d.findViewById(R.id.activity_my_recycle_order_delete).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.activity_my_recycle_order_descript).getVisibility());
        MySaveGoldOrderActivity b = viaManifest(MySaveGoldOrderActivity.class, new Intent());
        ListView m = b.findViewById(R.id.activity_my_save_gold_order_lvbody);
        waitFor(() -> m.getAdapter() != null);
        m.performItemClick(null, 1, 1);
        MySaveGoldOrderDetailActivity e = go(b, MySaveGoldOrderDetailActivity.class);
        waitFor(() -> text(e, R.id.save_gold_details_ordernum).equals("CJ2"));
        // The approved CJ2 hides its whole action container.
        assertEquals(View.GONE, e.findViewById(R.id.id_save_gold_container).getVisibility());
    }

    // ---- J88 paper contracts ----

    @Test
    public void j88_lookUpAPaperContract() {
        ContractSearchActivity s = fromMe(R.id.store_order_checklay, ContractSearchActivity.class);
        click(s, R.id.contract_search_activity_search);
        // With every field empty the search is stopped by a toast asking for the name.
        assertEquals("请输入客户姓名", toast());
        type(s, R.id.contract_search_activity_user_Id, "1101011990010112345");
        // The id field keeps 18 characters, so the 19-character input loses its last one.
        assertEquals("110101199001011234", text(s, R.id.contract_search_activity_user_Id));
        ContractDetailsActivity d = contract(s, "张三", "110101199001011234", "HT2023001");
        waitFor(() -> text(d, R.id.contract_details_activity_inviestment).equals("定期金360天"));
        // Ordered grams, amount and pick-up grams for HT2023001: 100.000, 38000.00 and 103.000.
        assertEquals("100.000/38000.00/103.000", text(d, R.id.contract_details_activity_order_ke) + "/"
                + text(d, R.id.contract_details_activity_order_money) + "/" + text(d, R.id.contract_details_activity_ti_ke));
        assertEquals(View.VISIBLE, d.findViewById(R.id.physic_contract_container).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.gemstone_contract_container).getVisibility());
    }

    @Test
    public void shopContractAndUnknownContract() {
        ContractSearchActivity s = fromMe(R.id.store_order_checklay, ContractSearchActivity.class);
        ContractDetailsActivity shop = contract(s, "李四", "310101198505052345", "HT2023002");
        // HT2023002 is a shop contract, so the gem-style block is filled and the physical one
        // stays hidden.
        waitFor(() -> text(shop, R.id.fragment_solverel_bonus_use_construct).equals("实体店纸质合同详情"));
        assertEquals("SO20230002/上海南京路店/到店提取足金金条50克", text(shop, R.id.gemstone_contract_num) + "/"
                + text(shop, R.id.gemstone_product_signstore) + "/" + text(shop, R.id.gemstone_product_sendway));
        assertEquals(View.GONE, shop.findViewById(R.id.physic_contract_container).getVisibility());
        ContractDetailsActivity none = contract(s, "张三", "110101199001011234", "HT2023009");
        // An unknown contract number shows the tips dialog and leaves both blocks hidden.
        waitFor(() -> tips().startsWith("未查询到合同信息"));
        assertEquals(View.GONE, none.findViewById(R.id.physic_contract_container).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.gemstone_contract_container).getVisibility());
    }

    // ---- helpers ----

    private OderDatailsActivity orderDetails(int row) {
        // Opens the detail screen for a row of the second tab: row 0 is instant gold, row 1 the
        // custom bar.
        GoldOrderActivity a = fromMe(R.id.gold_order_lay, GoldOrderActivity.class);
        click(a, R.id.selectbtn_keep_to);
        waitFor(() -> rows(a).contains("可提货"));
        list(a).performItemClick(null, row, row);
        return go(a, OderDatailsActivity.class);
    }

    private ZGoldOrderActivity zPicked() {
        // Waits for Z5, the last of the three picked-up Z orders, so every row is loaded.
        ZGoldOrderActivity z = fromMe(R.id.gold_zorder_lay, ZGoldOrderActivity.class);
        click(z, R.id.selectbtn_keep_picked);
        waitFor(() -> rows(z).contains("Z5"));
        return z;
    }

    /**
     * Fills all three search fields and opens the screen the search starts; callers wait for the
     * lookup reply themselves.
     */
    private static ContractDetailsActivity contract(ContractSearchActivity s, String name, String idCard, String no) {
        type(s, R.id.contract_search_activity_user_name, name);
        type(s, R.id.contract_search_activity_user_Id, idCard);
        type(s, R.id.contract_search_activity_user_contract, no);
        click(s, R.id.contract_search_activity_search);
        return go(s, ContractDetailsActivity.class);
    }

    /** The text of the tips dialog showing last, or "". */
    private static String tips() {
        // dialogWith returns the latest showing dialog that holds the tips field.
        Dialog d = dialogWith(R.id.info_to_customer);
        return d == null ? "" : ((TextView) d.findViewById(R.id.info_to_customer)).getText().toString();
    }

    private EnsureReciveActivity ensureRecive() {
        GemstoneOrderActivity g = fromMe(R.id.gemston_order_lay, GemstoneOrderActivity.class);
        ListView l = g.findViewById(R.id.gemstone_order_list_view);
        waitFor(() -> l.getAdapter() != null);
        l.performItemClick(null, 0, 0);
        return go(g, EnsureReciveActivity.class);
    }

    private static ListView list(Activity a) {
        // The gold and Z order screens share this list id.
        return a.findViewById(R.id.gold_order_list);
    }

    private static String rows(Activity a) {
        // A screen without this list gives "", so waitFor simply keeps trying.
        return list(a) == null ? "" : rowsOf(list(a));
    }

    /** The texts of every row of a list, rows ending in '#'. */
    private static String rowsOf(ListView l) {
        StringBuilder b = new StringBuilder();
        // The adapter is checked on each pass, so a list without one yields ""; getView with a
        // null convertView inflates every row, including rows off screen.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            b.append(texts(l.getAdapter().getView(i, null, l))).append("#\n");
        }
        return b.toString();
    }

    private <T extends Activity> T fromMe(int row, Class<T> type) {
        // A new MainActivity, not the one the login opened.
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton me = main.findViewById(R.id.main_bottom_bar_myself);
        waitFor(me::isEnabled);
        // setChecked switches to the Me tab once the button is enabled.
        me.setChecked(true);
        waitFor(() -> main.findViewById(R.id.property_cash_balance) != null
                && text(main, R.id.property_cash_balance).endsWith("元"));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start of the app and the login opened before
        }
        // Repeats the tap until a start is recorded; started skips intents without a component, so
        // next opens the real screen.
        waitFor(() -> { click(main, row); return started(main) != null; });
        return next(main, type);
    }

    /** Starts a screen nothing in the code starts, by an intent resolved through the manifest. */
    private static <T extends Activity> T viaManifest(Class<T> type, Intent intent) {
        // setClassName makes the intent explicit, and resolveActivity asserts the activity is
        // declared in the manifest before Robolectric builds it.
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return start(type, intent);
    }

    private static <T extends Activity> T go(Activity from, Class<T> type) {
        // started has already dropped the intents without a component, so next sees the real
        // start.
        waitFor(() -> started(from) != null);
        return next(from, type);
    }

    /** The next screen started, passing over the system's permission requests. */
    private static Intent started(Activity from) {
        Intent i;
        // Intents without a component are popped and dropped; the first one with a component stays
        // queued because it is only peeked.
        while ((i = shadowOf(from).peekNextStartedActivity()) != null && i.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return i;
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
        // Casts the user's list under key to maps and compares ids as strings, so numeric and
        // string ids both match; gives null when none does.
        for (Map<String, Object> o : (List<Map<String, Object>>) BackendServer.user(PHONE).get(key)) {
            if (id.equals(String.valueOf(o.get(idKey)))) return o;
        }
        return null;
    }

    private static Map<String, Object> holding(String id) {
        return stored("holdings", "id", id);
    }

    private static Map<String, Object> pickup(String id) {
        // Pick-ups are keyed by order_id, while Z and gem orders use uuid.
        return stored("pickups", "order_id", id);
    }

    private static Map<String, Object> zorder(String id) {
        return stored("zorders", "uuid", id);
    }

    private static Map<String, Object> gemOrder(String id) {
        return stored("gem_orders", "uuid", id);
    }
}
