/*
 * Each test logs in, opens the me tab of MainActivity, and follows the started intents from screen
 * to screen: the contract lookup form, the contract details, then the rent confirmation. The
 * helpers build on one another. fromMe opens a row's activity, fill types in and submits the form,
 * and lookUp waits for the details screen and opens it. rent goes on through the late-fee dialog
 * to a set-up RentConfirmActivity with its three rent periods loaded. Payment results are read
 * straight from the pay preferences, and "error" means nothing is stored.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.solverel.activity.MainActivity;
import com.solverel.activity.safebox.RentConfirmActivity;
import com.solverel.activity.safebox.SafeBoxDetailsActivity;
import com.solverel.activity.safebox.SafeDepositBoxActivity;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Safe box: look up the contract (J89), its details and late fee (J90), renew the rent through WeChat Pay (J91). */
@RunWith(RobolectricTestRunner.class)
public class BoxJobsTest {
    /**
     * Used both to log in and as the phone number on the contract.
     */
    private static final String ME = "13800000001";

    @Before
    public void setUp() {
        backend();
    }

    /** A tap a second after the last one, as the screens drop taps closer together (IsAvailable, real time). */
    private static void tapLater(Activity a, int id) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than tapping early.
            throw new AssertionError(e);
        }
        click(a, id);
    }

    @Test
    public void j89_lookUpContract() {
        SafeDepositBoxActivity box = fromMe(R.id.safebox_contract_checklay, SafeDepositBoxActivity.class);
        fill(box, "1380000000", "bx001", "123456");
        // Checked without waiting, so this message comes from the form's own checks, before any
        // request is sent.
        assertEquals("请输入正确的手机号", toast());
        fill(box, ME, "bx001", "12345");
        assertEquals("请输入正确的密码", toast());
        // Lower-case bx001 still finds the contract, which the details screen shows as BX001.
        SafeBoxDetailsActivity d = lookUp(box, ME, "bx001", "123456");
        assertEquals("A-01-003", text(d, R.id.box_document_num));
        assertEquals("BX001", text(d, R.id.contract_document_num));
        assertEquals("北京旗舰店", text(d, R.id.contract_lattice_point));
    }

    /** Wrong password: the box host's message, no details. */
    @Test
    public void lookUpWrongPassword() {
        SafeDepositBoxActivity box = fromMe(R.id.safebox_contract_checklay, SafeDepositBoxActivity.class);
        fill(box, ME, "BX001", "654321");
        // Waits here, because this message arrives with the response, unlike the form checks
        // above.
        waitFor(() -> "合同编号、手机号或密码错误".equals(toast()));
        // No details screen is started after a rejected lookup.
        assertNull(shadowOf(box).getNextStartedActivity());
    }

    @Test
    public void j90_detailsAndLateFee() {
        SafeBoxDetailsActivity d = details(ME, "BX001", "123456");
        // tapLater, because the lookup tap in fill was only moments before.
        tapLater(d, R.id.continue_save_btn);
        Dialog late = dialogWith(R.id.rent_late_money);
        assertEquals("25.00元", texts(late.findViewById(R.id.rent_late_money)).trim());
        late.findViewById(R.id.dialog_button_ok).performClick();
        assertFalse(late.isShowing());
        RentConfirmActivity r = next(d, RentConfirmActivity.class);
        assertEquals("25.00元", text(r, R.id.rent_Late_fee));
    }

    /** Without a late fee the renewal opens at once, with no fee row. */
    @Test
    public void detailsWithoutLateFee() {
        // A second user whose contract carries no late fee, so no dialog comes before the renewal
        // screen.
        SafeBoxDetailsActivity d = details("13800000003", "BX002", "654321");
        tapLater(d, R.id.continue_save_btn);
        RentConfirmActivity r = next(d, RentConfirmActivity.class);
        assertEquals(View.GONE, r.findViewById(R.id.late_fee_lay).getVisibility());
    }

    @Test
    public void j91_renewUnpaid() {
        ActivityController<RentConfirmActivity> c = rent();
        RentConfirmActivity r = c.get();
        // With no period chosen, the button only warns.
        click(r, R.id.rent_confirmbtn);
        assertEquals("请选择续租期限", toast());
        choose(r, 1);
        assertEquals("605.00元", text(r, R.id.rent_total_money));
        pay(r);
        // BackendServer.setPaid(true) is not called here, and the stored result is fail.
        assertEquals("fail", payres());
        // Pausing and resuming runs the activity's on-resume check of the stored result.
        c.pause().resume();
        Dialog d = dialogWith(R.id.info_to_customer);
        assertTrue(screen(d).contains("支付失败"));
        // Once the dialog is shown, the key no longer holds a value, so the default comes back.
        assertEquals("error", payres());
    }

    @Test
    public void renewPaid() {
        ActivityController<RentConfirmActivity> c = rent();
        RentConfirmActivity r = c.get();
        choose(r, 0);
        assertEquals("225.00元", text(r, R.id.rent_total_money));
        // Set before paying, so that the result query that pay waits on reports succesful.
        BackendServer.setPaid(true);
        pay(r);
        assertEquals("succesful", payres());
        c.pause().resume();
        Dialog d = dialogWith(R.id.info_to_customer);
        assertTrue(screen(d).contains("支付成功"));
        d.findViewById(R.id.dialog_button_ok).performClick();
        // Confirming the dialog leaves the key empty as well.
        assertEquals("error", payres());
    }

    private static String payres() {
        // The default "error" marks that no result is stored, which pay waits to change.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pay", 0).getString("payres", "error");
    }

    private static void pay(RentConfirmActivity r) {
        tapLater(r, R.id.rent_confirmbtn);
        // Returns once any result has been stored.
        waitFor(() -> !"error".equals(payres()));
    }

    private static void choose(RentConfirmActivity r, int i) {
        GridView g = r.findViewById(R.id.renttime_grid);
        // getView builds a fresh row just for this click, and the position is also passed as the
        // id.
        g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
    }

    private static ActivityController<RentConfirmActivity> rent() {
        SafeBoxDetailsActivity d = details(ME, "BX001", "123456");
        tapLater(d, R.id.continue_save_btn);
        // BX001 has a late fee, so its dialog must be confirmed before the next activity starts.
        dialogWith(R.id.rent_late_money).findViewById(R.id.dialog_button_ok).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        // Built through a controller rather than next, so that the tests can pause and resume it.
        ActivityController<RentConfirmActivity> c = Robolectric.buildActivity(RentConfirmActivity.class, i).setup();
        GridView g = c.get().findViewById(R.id.renttime_grid);
        // Waits until the three rent periods are loaded, before any period is chosen.
        waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() == 3);
        return c;
    }

    private static SafeBoxDetailsActivity details(String phone, String id, String pwd) {
        SafeDepositBoxActivity box = fromMe(R.id.safebox_contract_checklay, SafeDepositBoxActivity.class);
        return lookUp(box, phone, id, pwd);
    }

    private static SafeBoxDetailsActivity lookUp(SafeDepositBoxActivity box, String phone, String id, String pwd) {
        fill(box, phone, id, pwd);
        waitFor(() -> shadowOf(box).peekNextStartedActivity() != null);
        return next(box, SafeBoxDetailsActivity.class);
    }

    private static void fill(Activity box, String phone, String id, String pwd) {
        type(box, R.id.check_phone, phone);
        type(box, R.id.check_documentnum, id);
        type(box, R.id.check_user_pwd, pwd);
        tapLater(box, R.id.check_btn);
    }

    private static <T extends Activity> T fromMe(int row, Class<T> type) {
        login(ME, "abc12345");
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton me = main.findViewById(R.id.main_bottom_bar_myself);
        // The bottom bar stays disabled until the start-up work ends, so the tab is checked only
        // after that.
        waitFor(me::isEnabled);
        me.setChecked(true);
        waitFor(() -> main.findViewById(row) != null && main.findViewById(row).isShown());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        click(main, row);
        return next(main, type);
    }
}
