/*
 * Robolectric tests that drive the gold and silver pick-up screens and check toasts, dialog text
 * and the records kept by the in-process BackendServer. Before each test, setUp starts the backend
 * and logs in. The flows then move from choosing bar specs, to spreading grams over holdings, to
 * choosing mail or shop pick-up, to paying. Separate tests cover the three ways of settling a Z
 * order. The helpers build on each other: input() goes through the spec screen, way() continues
 * from input(), and pick() runs a picker activity by hand and feeds its result back to the calling
 * screen.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static com.solverel.SellJobsTest.*;
import static org.junit.Assert.*;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.solverel.activity.MailAddressListActivity;
import com.solverel.activity.MainActivity;
import com.solverel.activity.goldorsilver.PickGoodInputActivity;
import com.solverel.activity.goldorsilver.PickStoreActivity;
import com.solverel.activity.goldorsilver.PickUpGoodWayActivity;
import com.solverel.activity.goldorsilver.PickUpPisShowActivity;
import com.solverel.activity.goldorsilver.PickupSelfGoods;
import com.solverel.activity.goldorsilver.ZMailGoldActivity;
import com.solverel.activity.goldorsilver.ZSelfGoldActivity;
import com.solverel.activity.goldorsilver.ZStoreGoldActivity;
import com.solverel.activity.order.ZGoldOrderActivity;
import com.solverel.activity.order.ZOrderDetailsActivity;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J43–J50: bar specs, spec pictures, grams from holdings, pick-up way and shop, Z order mail / shop / consignment. */
@RunWith(RobolectricTestRunner.class)
public class PickUpJobsTest {

    @Before
    public void setUp() {
        // The backend has to be running before login, because login goes through it.
        backend();
        login(PHONE, "abc12345");
    }

    @Test
    public void j43_chooseBarSpecs() {
        // Opened from the Me screen. The account holds 30.000 g of gold and 1500.0 g of silver.
        PickupSelfGoods p = fromMe(R.id.property_pick_lay, PickupSelfGoods.class);
        AdapterView<?> grid = specs(p);
        assertEquals("30.000", text(p, R.id.user_pickgold));
        assertEquals("1500.0", text(p, R.id.user_picksilver));
        confirmSpecs(p);
        // Confirming with no spec chosen is refused with a toast.
        assertEquals("请选择提货规格", toast());
        // Two taps on row 3 push the selection 10.000 g past the 30.000 g held, so the selection
        // totals 40 g, which is 20 g per bar in that row.
        plus(grid, 3);
        plus(grid, 3);
        assertEquals("超出10.000克", text(p, R.id.pickup_gold_out_pro));
        minus(grid, 3);
        // The two minus taps undo row 3 before a valid selection is built.
        minus(grid, 3);
        ((EditText) grid.getChildAt(1).findViewById(R.id.fragment_pickup_rb_gold_ets)).setText("2");
        // Typing 2 into row 1 (5 g bars) gives 10 g, and one tap on row 2 (10 g) adds 10 g, for
        // 20.000 in total.
        idleFor(100);
        plus(grid, 2);
        assertEquals("20.000", text(p, R.id.fragment_pickup_rb_gold_choice_amount));
        confirmSpecs(p);
        // The next screen gets the selection as a JSON "params" extra. It holds the total and one
        // etalons entry per chosen spec, here two.
        Map<?, ?> params = JSON.parseObject(next(p, PickGoodInputActivity.class).getIntent().getStringExtra("params"));
        assertEquals("20.000", params.get("total"));
        assertEquals(2, ((List<?>) params.get("etalons")).size());
    }

    @Test
    public void j43_nothingToPickUp() {
        // Logging in as this account replaces the setUp login, and this account has no grams to
        // pick up.
        login("13800000003", "test12345");
        PickupSelfGoods p = fromMe(R.id.property_pick_lay, PickupSelfGoods.class);
        plus(specs(p, R.id.fragment_pickup_rb_gold_gvbody_), 1);
        confirmSpecs(p, R.id.fragment_pickup_rb_gold_ibconfirm);
        assertEquals("您暂无可提货克重", toast());
        click(p, R.id.pick_silver_lay);
        // Clearing the toasts means the silver assertion must see a new toast and cannot pass on
        // the gold one with the same text.
        ShadowToast.reset();
        plus(specs(p, R.id.fragment_pickup_rb_silver_gvbody_), 1);
        confirmSpecs(p, R.id.fragment_pickup_rb_silver_ibconfirm);
        assertEquals("您暂无可提货克重", toast());
    }

    @Test
    public void j44_specPictures() {
        PickupSelfGoods p = fromMe(R.id.property_pick_lay, PickupSelfGoods.class);
        ((ViewGroup) specs(p).getChildAt(0)).findViewById(R.id.fragment_pickup_rb_gold_ib).performClick();
        PickUpPisShowActivity s = next(p, PickUpPisShowActivity.class);
        AdapterView<?> pics = s.findViewById(R.id.fragment_pickup_pictoresshow_gridview);
        // The picture adapter arrives asynchronously, so the count is read only after it is set.
        waitFor(() -> pics.getAdapter() != null);
        assertEquals(3, pics.getAdapter().getCount());
        assertTrue(rows(pics).contains("20克 / 50克金条"));
    }

    @Test
    public void j45_allocateGramsFromHoldings() {
        PickGoodInputActivity in = input();
        AdapterView<?> goods = in.findViewById(R.id.pick_up_good_lvbody);
        // The two rows are the two holdings the 20 g can be drawn from.
        assertEquals(2, goods.getAdapter().getCount());
        click(in, R.id.pick_up_info_ibconfirm);
        assertEquals("请填写提货克重", toast());
        // The row's text is captured before typing, so the test can show that entering 5 leaves
        // the displayed holding text unchanged.
        String held = texts(goods.getAdapter().getView(0, null, goods));
        grams(goods, 0, "5");
        assertEquals(held, texts(goods.getAdapter().getView(0, null, goods)));
        grams(goods, 0, "10");
        // With 10 g entered in row 0, 20 - 10 leaves 10.000 g still to allocate, and submitting at
        // that point is refused.
        assertEquals("还差10.000克", text(in, R.id.pickup_cell_amount));
        click(in, R.id.pick_up_info_ibconfirm);
        assertEquals("指定提货克重必须与已选规格克重相等", toast());
        grams(goods, 1, "10");
        // Adding 10 g in row 1 makes the allocation equal the chosen 20.000, so the submit goes
        // through.
        assertEquals("20.000", text(in, R.id.pick_up_info_amount));
        click(in, R.id.pick_up_info_ibconfirm);
        Map<?, ?> params = JSON.parseObject(next(in, PickUpGoodWayActivity.class).getIntent().getStringExtra("params"));
        assertEquals(2, ((List<?>) params.get("goods")).size());
    }

    @Test
    public void j46_mailPickUpWithPhoto() {
        PickUpGoodWayActivity w = way();
        // The default way starts at 15.00.
        assertEquals("15.00元", text(w, R.id.pickup_total_money));
        ((RadioButton) w.findViewById(R.id.pick_way_mail_btn)).setChecked(true);
        // Choosing mail adds a 10.00 insurance fee and brings the total to 45.00.
        assertEquals("10.00元", text(w, R.id.pickup_insurance_fee));
        assertEquals("45.00元", text(w, R.id.pickup_total_money));
        click(w, R.id.pick_up_btn);
        // The mail submit is checked in order: address first, then photo. Each missing item shows
        // its own dialog.
        assertTrue(dialogText(), dialogText().contains("请添加收货地址"));
        address(w, R.id.mail_self_storechoose);
        click(w, R.id.pick_up_btn);
        assertTrue(dialogText(), dialogText().contains("请上传本人照片！"));
        photo(w, R.id.mail_self_takephoto);
        // Uploading the photo shows a loading dialog, and the submit waits for it to close.
        loaded();
        click(w, R.id.pick_up_btn);
        payPwd("123456");
        waitFor(() -> dialogText().contains("请到【我的-黄金订单】内查看"));
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        // Confirming the success dialog leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), started(w).getComponent().getClassName());
        Map<String, Object> order = last("pickups");
        // A mail pick-up order is stored with th_type "2" and the 45.00 total.
        assertEquals("2", order.get("th_type"));
        assertEquals("45.00", order.get("money"));
        assertTrue(String.valueOf(order.get("photo")).startsWith("https://pic.app.example/upload/user_img/pick_up_goods/"));
        // The test expects the type "1" holding to read 30.000 after the order.
        assertEquals("30.000", BackendServer.grams(PHONE, "1"));
    }

    @Test
    public void j47_pickAShopAndPickUpThere() {
        PickUpGoodWayActivity w = way();
        click(w, R.id.pick_up_btn);
        // Submitting with no shop chosen is refused.
        assertTrue(dialogText(), dialogText().contains("请选择提货店铺"));
        ((RadioButton) w.findViewById(R.id.pick_way_mail_btn)).setChecked(true);
        assertEquals("45.00元", text(w, R.id.pickup_total_money)); // the refused submit kept both holdings
        ((RadioButton) w.findViewById(R.id.self_pick_btn)).setChecked(true);
        // The shop picker is filtered by keyword before the row is chosen; see shop().
        shop(w, R.id.mail_self_storechoose);
        assertEquals("上海南京路店", text(w, R.id.store_user_name));
        click(w, R.id.pick_up_btn);
        payPwd("123456");
        waitFor(() -> dialogText().contains("请携带本人身份证与注册手机前往门店提货"));
        Map<String, Object> order = last("pickups");
        assertEquals("上海南京路店", order.get("gold_shop"));
        // A shop pick-up carries only the 15.00 base fee, with no mail insurance.
        assertEquals("15.00", order.get("money"));
    }

    @Test
    public void j48_zOrderByMail() {
        ZOrderDetailsActivity d = zOrder();
        click(d, R.id.order_details_mail);
        ZMailGoldActivity m = next(d, ZMailGoldActivity.class);
        // The mail screen loads its fees behind a loading dialog, so the total is read only after
        // it closes.
        loaded();
        assertEquals("27.50元", text(m, R.id.pickmail_total_money));
        click(m, R.id.mailpick_up_btn);
        assertTrue(dialogText(), dialogText().contains("请添加收货地址"));
        address(m, R.id.mail_mail_storechoose);
        click(m, R.id.mailpick_up_btn);
        assertTrue(dialogText(), dialogText().contains("请上传本人照片！"));
        photo(m, R.id.mail_mail_takephoto);
        loaded();
        click(m, R.id.mailpick_up_btn);
        payPwd("123456");
        waitFor(() -> dialogText().contains("已申请邮寄提货成功,待接单"));
        Map<String, Object> z = zorder();
        // Mail settlement of the Z order is stored with th_type "2" and the uploaded picture path.
        assertEquals("2", z.get("th_type"));
        assertTrue(String.valueOf(z.get("pic_url")).contains("/upload/user_img/pick_up_goods/"));
        // The expected balance is 100000.00 less the 27.50 total shown on the screen.
        assertEquals("99972.50", BackendServer.user(PHONE).get("money"));
    }

    @Test
    public void j49_zOrderAtAShop() {
        ZOrderDetailsActivity d = zOrder();
        click(d, R.id.order_details_self);
        ZSelfGoldActivity s = next(d, ZSelfGoldActivity.class);
        loaded();
        shop(s, R.id.mail_self_storechoose);
        click(s, R.id.selfpick_up_btn);
        // The shop form checks the collector's name and then the ID number, one dialog each.
        assertTrue(dialogText(), dialogText().contains("请输入提货人姓名"));
        type(s, R.id.edt_pickup_name, "张三");
        click(s, R.id.selfpick_up_btn);
        assertTrue(dialogText(), dialogText().contains("请输入提货人身份证"));
        type(s, R.id.edt_pickup_idNo, "110101199001011234");
        click(s, R.id.selfpick_up_btn);
        payPwd("123456");
        waitFor(() -> dialogText().contains("已申请到店自提成功,待接单"));
        Map<String, Object> z = zorder();
        // A shop settlement is stored with th_type "1", the shop name and the ID number.
        assertEquals("1", z.get("th_type"));
        assertEquals("上海南京路店", z.get("jname"));
        assertEquals("110101199001011234", z.get("shenfenzheng"));
    }

    @Test
    public void j50_zOrderConsignedToBankCard() {
        ZOrderDetailsActivity d = zOrder();
        click(d, R.id.order_details_pick);
        ZStoreGoldActivity s = next(d, ZStoreGoldActivity.class);
        loaded();
        // The consignment value is filled in asynchronously, so the test waits for 5970.00 before
        // typing.
        waitFor(() -> text(s, R.id.pickgood_totalvalue).equals("5970.00元"));
        type(s, R.id.pickstore_username, "张三");
        click(s, R.id.storepick_up_btn);
        assertTrue(dialogText(), dialogText().contains("请输入银行卡号"));
        type(s, R.id.storestore_cardnum, "6222020000000000001");
        click(s, R.id.storepick_up_btn);
        assertTrue(dialogText(), dialogText().contains("请输入开户银行"));
        type(s, R.id.user_open_bank, "工商银行");
        click(s, R.id.storepick_up_btn);
        payPwd("123456");
        waitFor(() -> dialogText().contains("已申请委托寄售成功,待接单"));
        Map<String, Object> z = zorder();
        // Consignment is stored with th_type "4", the bank and the consignment amount.
        assertEquals("4", z.get("th_type"));
        assertEquals("工商银行", z.get("bank_addr"));
        assertEquals("5970.00", z.get("consign_money"));
    }

    // ---- helpers ----

    private static AdapterView<?> specs(Activity p) {
        // Defaults to the gold spec grid.
        return specs(p, R.id.fragment_pickup_rb_gold_gvbody_);
    }

    private static AdapterView<?> specs(Activity p, int id) {
        // The first idle lets the fragment attach. The second lets the rows be laid out, because
        // getChildAt only returns children that are already laid out.
        idleFor(100);
        AdapterView<?> grid = p.findViewById(id);
        waitFor(() -> grid.getAdapter() != null);
        idleFor(100);
        return grid;
    }

    private static void plus(AdapterView<?> grid, int i) {
        // Taps the subbt control of row i. The tests use it to raise that spec's count, as the 40
        // g overshoot in j43 shows.
        grid.getChildAt(i).findViewById(R.id.subbt).performClick();
        idleFor(100);
    }

    private static void minus(AdapterView<?> grid, int i) {
        // Taps the addbt control of row i. The tests use it to lower that spec's count.
        grid.getChildAt(i).findViewById(R.id.addbt).performClick();
        idleFor(100);
    }

    private static void confirmSpecs(Activity p) {
        confirmSpecs(p, R.id.fragment_pickup_rb_gold_ibconfirm);
    }

    private static void confirmSpecs(Activity p, int button) {
        click(p, button);
        // After the confirm button, the OK button of the dialog it opens is tapped. The idle lets
        // the next screen start.
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        idleFor(100);
    }

    /** J43 up to the gram screen: 5 g ×2 and 10 g ×1. */
    private static PickGoodInputActivity input() {
        PickupSelfGoods p = fromMe(R.id.property_pick_lay, PickupSelfGoods.class);
        AdapterView<?> grid = specs(p);
        plus(grid, 1);
        plus(grid, 1);
        plus(grid, 2);
        confirmSpecs(p);
        PickGoodInputActivity in = next(p, PickGoodInputActivity.class);
        AdapterView<?> goods = in.findViewById(R.id.pick_up_good_lvbody);
        // The holdings list loads asynchronously. Its rows must be laid out before grams() can
        // reach them.
        waitFor(() -> goods.getAdapter() != null);
        idleFor(100);
        return in;
    }

    private static void grams(AdapterView<?> goods, int row, String ke) {
        ((EditText) goods.getChildAt(row).findViewById(R.id.fragment_pickup_litview_etInput)).setText(ke);
        idleFor(100);
    }

    /** J45 up to the pick-up way: 10 g from the instant holding, 10 g from the matured one. */
    private static PickUpGoodWayActivity way() {
        PickGoodInputActivity in = input();
        AdapterView<?> goods = in.findViewById(R.id.pick_up_good_lvbody);
        grams(goods, 0, "10");
        grams(goods, 1, "10");
        click(in, R.id.pick_up_info_ibconfirm);
        PickUpGoodWayActivity w = next(in, PickUpGoodWayActivity.class);
        // The pick-up button stays disabled until the fees are loaded.
        waitFor(() -> w.findViewById(R.id.pick_up_btn).isEnabled());
        return w;
    }

    /** Me › Z orders › ready tab › the first order's details. */
    private static ZOrderDetailsActivity zOrder() {
        ZGoldOrderActivity o = fromMe(R.id.gold_zorder_lay, ZGoldOrderActivity.class);
        // Switches to the tab whose list holds the order that these tests settle.
        click(o, R.id.selectbtn_keep_to);
        AdapterView<?> list = tabList(o);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        ZOrderDetailsActivity d = next(o, ZOrderDetailsActivity.class);
        // The details are ready once the product name has been filled in.
        waitFor(() -> text(d, R.id.pdt_name_tv).equals("惠购足金金条"));
        return d;
    }

    /** Opens a picker for a result, lets the user tap a row there and hands the answer back. */
    private static <T extends Activity> void pick(Activity from, int button, Class<T> type, String keyword, String row) {
        click(from, button);
        // Robolectric does not launch the started activity. The request intent is taken here and
        // the picker is built from it by hand.
        Intent request = shadowOf(from).getNextStartedActivity();
        // Pausing the caller matches the lifecycle of leaving the screen, and back() resumes it
        // afterwards.
        getInstrumentation().callActivityOnPause(from);
        T picker = Robolectric.buildActivity(type, request).setup().get();
        AdapterView<?> list = picker.findViewById(type == PickStoreActivity.class ? R.id.realss_store_list : R.id.mail_address_list);
        // Waiting for more than one row means that the count of exactly 1 after a search shows the
        // filter was applied.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        if (keyword != null) {
            type(picker, R.id.store_search, keyword);
            click(picker, R.id.store_btn_serach);
            waitFor(() -> list.getAdapter().getCount() == 1);
        }
        // The row to tap is the position that row() returns for the given label.
        list.performItemClick(null, row(list, row), 0);
        // Tapping a row must finish the picker. Its result code and intent are then delivered to
        // the caller as an activity result.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        back(from);
    }

    private static void address(Activity from, int button) {
        pick(from, button, MailAddressListActivity.class, null, "北京市海淀区示例街9号");
    }

    private static void shop(Activity from, int button) {
        pick(from, button, PickStoreActivity.class, "上海", "上海南京路店");
    }

    /** The screen comes back to the front after a picker or the camera answered. */
    private static void back(Activity a) {
        getInstrumentation().callActivityOnResume(a);
        // Resuming may start a reload, so it waits for the loading dialog to close.
        loaded();
    }

    /** Waits until the screen's loading dialog is gone. */
    private static void loaded() {
        // Only ProgressDialogs that are still showing count as loading. Other dialogs, such as the
        // error prompts, do not block.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> last(String key) {
        // Returns entry 0 of the list stored under key in the test user's backend record.
        return ((List<Map<String, Object>>) BackendServer.user(PHONE).get(key)).get(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> zorder() {
        // Finds the Z order with uuid Z1. It returns null if there is none, which makes the
        // callers' assertions fail.
        for (Map<String, Object> z : (List<Map<String, Object>>) BackendServer.user(PHONE).get("zorders")) {
            if ("Z1".equals(z.get("uuid"))) return z;
        }
        return null;
    }
}
