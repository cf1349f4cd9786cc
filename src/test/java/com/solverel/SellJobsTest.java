/*
 * These Robolectric tests drive the app's sell-back, term-extension, fixed-order conversion and
 * holdings screens against the in-process BackendServer. They check both the texts on screen and
 * the holdings the backend stores afterwards. Before each test, setUp calls backend() and logs in.
 * Most tests then reach their screen through fromMe, and they poll with waitFor because the
 * screens fill in asynchronously. The helpers at the end read the texts of dialogs and adapter
 * rows, and look up a holding in the user map BackendServer keeps for PHONE.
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
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solverel.activity.MainActivity;
import com.solverel.activity.goldorsilver.GoodTransferActivity;
import com.solverel.activity.goldorsilver.GoodsSellActivity;
import com.solverel.activity.goldorsilver.MyGoodAcctountActivity;
import com.solverel.activity.goldorsilver.RegularAssetsActivity;
import com.solverel.activity.order.GoldOrderActivity;
import com.solverel.activity.order.OderDatailsActivity;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J38–J42: selling back, extending the pick-up term, converting a fixed order, the holdings lists. */
@RunWith(RobolectricTestRunner.class)
public class SellJobsTest {
    /**
     * The account setUp logs in with. holding() and BackendServer.grams read this account's data
     * even in a test that logs in another account.
     */
    static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        // backend() runs before login() on every test.
        backend();
        login(PHONE, "abc12345");
    }

    @Test
    public void j38_sellGoldBackWithLiveFee() {
        Activity sell = fromMe(R.id.property_sell_lay, GoodsSellActivity.class);
        // The fee and net-money fields follow the live price, so typing waits until the owned
        // total, the time price and an enabled confirm button have all arrived.
        waitFor(() -> text(sell, R.id.user_sell_total_ke).equals("10.000") && !text(sell, R.id.goodsellp_timeprice).isEmpty()
                && sell.findViewById(R.id.good_sellp_ibconfirm).isEnabled());
        type(sell, R.id.user_sellpdedit_ke, "2.5");
        // For 2.5 g the screen shows a 2.50 fee and 993.75 to be paid out, and the toast after
        // payment repeats that 993.75.
        assertEquals("2.50", text(sell, R.id.user_selldshoux_ke));
        assertEquals("993.75", text(sell, R.id.user_selldemoney));
        click(sell, R.id.good_sellp_ibconfirm);
        payPwd("123456");
        // started() consumes the next started intent: after the pay password, the app returns to
        // MainActivity with extra "sell" set to "sell".
        Intent main = started(sell);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("sell", main.getStringExtra("sell"));
        assertTrue(toast(), toast().contains("993.75"));
        // The backend's gram count for product type "1" after the sale.
        assertEquals("47.500", BackendServer.grams(PHONE, "1"));
    }

    @Test
    public void j38_sellChecksEmptyDailyCapAndOwnedSilver() {
        Activity sell = fromMe(R.id.property_sell_lay, GoodsSellActivity.class);
        waitFor(() -> text(sell, R.id.user_sell_total_ke).equals("10.000") && sell.findViewById(R.id.good_sellp_ibconfirm).isEnabled());
        click(sell, R.id.good_sellp_ibconfirm);
        // Confirming with no weight typed raises a dialog, not a toast.
        assertTrue(dialogText(), dialogText().contains("请输入回购克重"));
        // 20000 g is over the 10000 g daily cap, and the toast comes on typing, before any
        // confirm.
        type(sell, R.id.user_sellpdedit_ke, "20000");
        assertEquals("每日黄金回购上限为10000克", toast());
        ((RadioButton) sell.findViewById(R.id.product_sell_silver)).setChecked(true);
        // The silver views are checked for null first, since they are only looked up once silver
        // is chosen; owned silver starts with 500.
        waitFor(() -> sell.findViewById(R.id.user_sells_total_ke) != null && text(sell, R.id.user_sells_total_ke).startsWith("500"));
        // 501 is one gram over the 500 owned.
        type(sell, R.id.user_sellspdedit_ke, "501");
        assertEquals("回购克重不能大于拥有克重", toast());
    }

    @Test
    public void j39_listExtendableGoldAndSilver() {
        RegularAssetsActivity a = fromMe(R.id.property_exchange_lay, RegularAssetsActivity.class);
        AdapterView<?> gold = a.findViewById(R.id.solverel_gold_sell_property_list);
        waitFor(() -> gold.getAdapter() != null);
        assertEquals(2, gold.getAdapter().getCount());
        assertTrue(rows(gold).contains("即时提货黄金") && rows(gold).contains("足金定制金条20克"));
        ((RadioButton) a.findViewById(R.id.product_trans_silver)).setChecked(true);
        AdapterView<?> silver = a.findViewById(R.id.solverel_gold_sell_property_list_silver);
        waitFor(() -> silver.getAdapter() != null && silver.getVisibility() == View.VISIBLE);
        assertTrue(rows(silver).contains("即时提货白银") && rows(silver).contains("白银定期90天"));
        // Position 1 is the second gold row; its intent carries holding id H2 and its weight
        // 20.000.
        gold.performItemClick(null, 1, 1);
        Intent row = shadowOf(a).getNextStartedActivity();
        assertEquals("H2", row.getStringExtra("id"));
        assertEquals("20.000", row.getStringExtra("goodweight"));
    }

    @Test
    public void j39_noExtendableHoldingsShowsEmptyView() {
        // A second account with no extendable holdings, logged in over setUp's login.
        login("13800000003", "test12345");
        RegularAssetsActivity a = fromMe(R.id.property_exchange_lay, RegularAssetsActivity.class);
        waitFor(() -> a.findViewById(R.id.unavaible_gold_sivler_save).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.solverel_gold_sell_property_list).getVisibility());
    }

    @Test
    public void j40_extendPickUpTerm() {
        RegularAssetsActivity a = fromMe(R.id.property_exchange_lay, RegularAssetsActivity.class);
        AdapterView<?> gold = a.findViewById(R.id.solverel_gold_sell_property_list);
        waitFor(() -> gold.getAdapter() != null);
        // Row 0 is the first gold holding, which the asserts at the end show to be H1.
        gold.performItemClick(null, 0, 0);
        GoodTransferActivity t = next(a, GoodTransferActivity.class);
        AdapterView<?> terms = t.findViewById(R.id.prodcut_type_collect);
        waitFor(() -> terms.getAdapter() != null && t.findViewById(R.id.goodx_sellt_ibconfirm).isEnabled());
        click(t, R.id.goodx_sellt_ibconfirm);
        // The checks run in order: term first, then weight, then the daily cap.
        assertEquals("请选择提货期限", toast());
        terms.performItemClick(null, 1, 1);
        click(t, R.id.goodx_sellt_ibconfirm);
        assertEquals("请输入办理延期克重", toast());
        type(t, R.id.user_transedit_ke, "20000");
        // Here the over-cap message is a dialog, while on the sell screen it is a toast.
        assertTrue(dialogText(), dialogText().contains("每日黄金办理延期上限为10000克"));
        type(t, R.id.user_transedit_ke, "4");
        // Extending 4 g earns 0.02, and the new holding later holds 4.020 = 4 + 0.02.
        assertEquals("0.02", text(t, R.id.user_tanstion_benifit));
        click(t, R.id.goodx_sellt_ibconfirm);
        // A confirmation dialog comes before the pay password, then a success dialog whose button
        // returns to MainActivity.
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        payPwd("123456");
        waitFor(() -> dialogText().contains("延期成功"));
        dialogWith(R.id.dialog_transbutton_ok).findViewById(R.id.dialog_transbutton_ok).performClick();
        assertEquals(MainActivity.class.getName(), started(t).getComponent().getClassName());
        // The extended grams form a separate holding named 即时提货黄金 with days_limit 90.
        Map<String, Object> part = holding("productname_nick", "即时提货黄金", "days_limit", "90");
        // The new end time is today plus 91 days, shown on screen and stored as the same string.
        assertEquals(java.time.LocalDate.now().plusDays(91).toString(), text(t, R.id.user_product_endtime));
        assertEquals(text(t, R.id.user_product_endtime), part.get("end_time"));
        assertEquals("4.020", part.get("left"));
        // The 4 g leave H1, which keeps 6.000.
        assertEquals("6.000", holding("id", "H1", "type", "1").get("left"));
    }

    /** A holding that carries a gift (白银定期90天: 1000 g with 5 g given) is extended whole, the gift in it. */
    @Test
    public void extendHoldingThatCarriesAGift() {
        RegularAssetsActivity a = fromMe(R.id.property_exchange_lay, RegularAssetsActivity.class);
        ((RadioButton) a.findViewById(R.id.product_trans_silver)).setChecked(true);
        AdapterView<?> silver = a.findViewById(R.id.solverel_gold_sell_property_list_silver);
        waitFor(() -> silver.getAdapter() != null && silver.getVisibility() == View.VISIBLE);
        silver.performItemClick(null, row(silver, "白银定期90天"), 0);
        GoodTransferActivity t = next(a, GoodTransferActivity.class);
        AdapterView<?> terms = t.findViewById(R.id.prodcut_type_collect);
        waitFor(() -> terms.getAdapter() != null && t.findViewById(R.id.goodx_sellt_ibconfirm).isEnabled());
        // The holding shows 1000.0 and no weight is typed, so the whole holding is extended.
        assertEquals("1000.0", text(t, R.id.id_tv_user_weight));
        terms.performItemClick(null, 1, 1);
        click(t, R.id.goodx_sellt_ibconfirm);
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        payPwd("123456");
        waitFor(() -> dialogText().contains("延期成功"));
        // H5 keeps its id and its left becomes 1004.900 after the extension.
        assertEquals("1004.900", holding("id", "H5", "type", "2").get("left"));
    }

    @Test
    public void j41_convertFixedOrderThenSell() {
        GoldOrderActivity o = fromMe(R.id.gold_order_lay, GoldOrderActivity.class);
        // Switches to the order tab; tabList then reads that tab's fragment.
        click(o, R.id.selectbtn_keep_to);
        AdapterView<?> list = tabList(o);
        waitFor(() -> list.getAdapter() != null && rows(list).contains("足金定制金条20克"));
        list.performItemClick(null, row(list, "足金定制金条20克"), 0);
        OderDatailsActivity d = next(o, OderDatailsActivity.class);
        waitFor(() -> text(d, R.id.order_details_name).equals("足金定制金条20克"));
        click(d, R.id.sell_btn);
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        // The pay password is entered in a popup, so the test waits for it to show.
        waitFor(() -> popup() != null && popup().isShowing());
        payPwd("123456");
        // The wait matches any gram count; the assert then requires exactly 20.
        waitFor(() -> dialogText().contains("克黄金已转为即时提货产品"));
        assertTrue(dialogText(), dialogText().contains("20克黄金已转为即时提货产品"));
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        GoodsSellActivity sell = next(d, GoodsSellActivity.class);
        // After conversion the sell screen opens and the gold total reads 30.000.
        waitFor(() -> text(sell, R.id.user_sell_total_ke).equals("30.000"));
        // The converted order H2 is left with end_time "0".
        assertEquals("0", holding("id", "H2", "type", "1").get("end_time"));
    }

    @Test
    public void j42_myGoldHoldingsLockedAndMatured() {
        // Started directly with product type "1" and a title, not through fromMe.
        MyGoodAcctountActivity a = start(MyGoodAcctountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyGoodAcctountActivity.class).putExtra("product_type", "1").putExtra("title", "我的黄金"));
        // tv_property_outcount shows 2, tv_property_count shows 1.
        waitFor(() -> text(a, R.id.tv_property_outcount).equals("2"));
        assertEquals("1", text(a, R.id.tv_property_count));
        AdapterView<?> locked = a.findViewById(R.id.my_good_acctount_list);
        AdapterView<?> matured = a.findViewById(R.id.my_good_acctounts_list);
        assertTrue(rows(locked).contains("足金定制金币10克"));
        assertTrue(rows(matured).contains("即时提货黄金") && rows(matured).contains("随时提货"));
        // getView with a null convertView builds a fresh row, whose sell button starts
        // GoodsSellActivity with type "1".
        View first = matured.getAdapter().getView(0, null, (ViewGroup) matured);
        first.findViewById(R.id.property_sell_good).performClick();
        Intent sell = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsSellActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals("1", sell.getStringExtra("type"));
    }

    // ---- helpers ----

    static <T extends Activity> T fromMe(int row, Class<T> type) {
        // Starts MainActivity with an empty intent.
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton me = main.findViewById(R.id.main_bottom_bar_myself);
        waitFor(me::isEnabled);
        // Idles 600 ms so the delayed first-run agreement dialog is up before its button is
        // clicked.
        idleFor(600);
        dialogWith(R.id.home_page_positive).findViewById(R.id.home_page_positive).performClick(); // first-run agreement
        // Drains intents already started so the later next() sees only the one the row click
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's storage-permission request
        }
        me.setChecked(true);
        // The regex requires a balance starting with 1–9 and ending in 元, so a "0…" balance keeps
        // waiting; the service phone must also have loaded.
        waitFor(() -> main.findViewById(R.id.property_cash_balance) != null
                && text(main, R.id.property_cash_balance).matches("[1-9].*元") && !text(main, R.id.service_phone_tv).isEmpty());
        click(main, row);
        return next(main, type);
    }

    /** The next screen the activity starts. */
    static Intent started(Activity a) {
        // A one-slot array lets the lambda store the intent it polled.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** The texts of the dialogs on screen. */
    static String dialogText() {
        StringBuilder out = new StringBuilder();
        // getShownDialogs also returns dialogs since dismissed, so only those still showing add
        // their text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            out.append(d.isShowing() ? screen(d) : "");
        }
        return out.toString();
    }

    /** The texts of every row an adapter view shows, rows split by "#". */
    static String rows(AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        // Callers wait for a non-null adapter first. Each row is built afresh and ended with
        // "#\n", and an empty adapter gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            b.append(texts(list.getAdapter().getView(i, null, (ViewGroup) list))).append("#\n");
        }
        return b.toString();
    }

    /** The order list of the tab shown last. */
    static AdapterView<?> tabList(androidx.fragment.app.FragmentActivity a) {
        // Idles 100 ms so the fragment transaction from the tab click completes; the last fragment
        // in the manager's list is taken as the shown tab.
        idleFor(100);
        List<androidx.fragment.app.Fragment> f = a.getSupportFragmentManager().getFragments();
        return f.get(f.size() - 1).getView().findViewById(R.id.gold_order_list);
    }

    /**
     * Returns the first row whose text contains the given text as a substring, or throws
     * AssertionError when none does.
     */
    static int row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, (ViewGroup) list)).contains(text)) return i;
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Depth-first search that returns the first match, a parent before its children. A null label
     * matches any view of the type; otherwise the view must have a click listener and exactly that
     * text, and is cast to TextView.
     */
    static <V extends View> V find(View v, Class<V> type, String label) {
        if (type.isInstance(v) && (label == null || v.hasOnClickListeners() && label.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type, label);
                if (f != null) return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> holding(String key, String value, String key2, String value2) {
        // Compares through String.valueOf, so a stored number 90 matches "90" and a missing key
        // matches only "null". Returns null when no holding matches, and the callers' get() then
        // throws.
        for (Map<String, Object> h : (List<Map<String, Object>>) BackendServer.user(PHONE).get("holdings")) {
            if (value.equals(String.valueOf(h.get(key))) && value2.equals(String.valueOf(h.get(key2)))) return h;
        }
        return null;
    }
}
