/*
 * Checks the Me tab of MainActivity: asset totals, the masked phone, the customer-service and help
 * rows, the expiry reminder, and the login gate for logged-out users. Most tests log in through
 * JobSupport.login, open the home screen through HomeJobsTest.home and tap the Me tab, then tap
 * rows and open the started screen with next. The seeded users 13800000001 and 13800000002 differ
 * in card binding, the is_indentify mark and expiring products, which the paired tests compare.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solverel.activity.MainActivity;
import com.solverel.activity.cash.BindCardActivity;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.fragment.ProductListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    @Before
    public void setUp() {
        backend();
    }

    /** Opens the app and taps the Me tab; waits for the assets and the service info when logged in. */
    private static MainActivity me(boolean loggedIn) {
        // When logged in, the wait lasts until both the service phone and the gold total have
        // arrived, the total carrying its 共 prefix once formatted.
        MainActivity a = HomeJobsTest.home();
        click(a, R.id.main_bottom_bar_myself);
        if (loggedIn) {
            waitFor(() -> text(a, R.id.service_phone_tv).length() > 0 && text(a, R.id.gold_order_gram).startsWith("共"));
        }
        // idleFor moves the clock while idling, so delayed posts the tab switch made also run.
        idleFor(100);
        return a;
    }

    private static int meIcon(MainActivity a) {
        // Index 1 of the relative compound drawables is the top one; the shadow reports the
        // resource the drawable was created from, so the tab icon can be compared with an
        // R.drawable id.
        Drawable top = ((android.widget.TextView) a.findViewById(R.id.main_bottom_bar_myself)).getCompoundDrawablesRelative()[1];
        return shadowOf(top).getCreatedFromResId();
    }

    private static boolean shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void j12_myAssetsSummary() {
        login("13800000001", "abc12345");
        MainActivity a = me(true);
        assertEquals("100000.00元", text(a, R.id.property_cash_balance));
        assertEquals("500颗", text(a, R.id.property_bean_num));
        assertEquals("共50.000克", text(a, R.id.gold_order_gram));
        assertEquals("共1500.000克", text(a, R.id.silver_order_gram));
        // Only the shape of the gem count is checked: 共, digits, 笔.
        assertTrue(text(a, R.id.gemston_order_num).matches("共\\d+笔"));
        assertTrue(shown(a, R.id.is_indentify));
        assertFalse(shown(a, R.id.goto_bindcard));
        assertEquals("400-000-0000", text(a, R.id.service_phone_tv));
        // The phone is masked to its first three and last four digits.
        assertEquals("138****0001", text(a, R.id.user_phone_textview));
    }

    @Test
    public void j12_loggedOutShowsZeroAndLogin_noCardOffersBinding() {
        MainActivity a = me(false);
        assertEquals("0.00元", text(a, R.id.property_cash_balance));
        assertEquals("登录/注册", text(a, R.id.user_phone_textview));
        // Logged out, tapping the phone label opens the login screen.
        click(a, R.id.user_phone_textview);
        next(a, LoginPwdActivity.class);

        login("13800000002", "pass12345");
        // A second MainActivity, opened after logging in within the same test.
        MainActivity b = me(true);
        assertFalse(shown(b, R.id.is_indentify));
        assertTrue(shown(b, R.id.goto_bindcard));
        click(b, R.id.goto_bindcard);
        // BindCardActivity is started with a "destroy" extra whose value is also "destroy".
        assertEquals("destroy", next(b, BindCardActivity.class).getIntent().getStringExtra("destroy"));
    }

    @Test
    public void j13_expiryReminderIconAndDialog() {
        login("13800000001", "abc12345");
        MainActivity a = HomeJobsTest.home();
        // The tab icon turns to the year variant once the reminder data arrives, before the Me tab
        // is opened, so the test waits for that first.
        waitFor(() -> meIcon(a) == R.drawable.mainyear_bottom_bar_button_myself_checked);
        click(a, R.id.main_bottom_bar_myself);
        waitFor(() -> dialogWith(R.id.id_dq_product_info) != null);
        Dialog remind = dialogWith(R.id.id_dq_product_info);
        assertTrue(screen(remind).contains("产品到期提醒"));
        // (?s) lets .* cross the line breaks between the dialog's texts; the date is checked only
        // for its yyyy-MM-dd shape.
        assertTrue(screen(remind).matches("(?s).*您有20.000克黄金将于\\d{4}-\\d\\d-\\d\\d到期.*"));
        remind.findViewById(R.id.btn_submit_button).performClick();
        assertFalse(remind.isShowing());
    }

    @Test
    public void j13_noReminderKeepsPlainIconAndNoDialog() {
        login("13800000002", "pass12345");
        MainActivity a = me(true);
        // Without an expiring product the plain checked icon stays and no reminder dialog appears.
        assertEquals(R.drawable.main_bottom_bar_button_myself_checked, meIcon(a));
        assertNull(dialogWith(R.id.id_dq_product_info));
    }

    @Test
    public void j14_callCustomerService() {
        login("13800000001", "abc12345");
        MainActivity a = me(true);
        click(a, R.id.service_phone_lay);
        // The call dialog is found by its OK button; OK starts ACTION_DIAL with the number's
        // dashes removed, 400-000-0000 becoming tel:4000000000.
        Dialog call = dialogWith(R.id.dialog_button_ok);
        call.findViewById(R.id.dialog_button_ok).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void j15_rulesAndFaqPages() {
        login("13800000001", "abc12345");
        MainActivity a = me(true);
        click(a, R.id.property_info_lay);
        ConsultWebViewActivity rules = next(a, ConsultWebViewActivity.class);
        assertTrue(screen(rules).contains("交易规则"));
        // Both the page title and the address the web screen loaded are checked.
        assertEquals("https://m.service.example/html/Common/traderule.html", HomeJobsTest.page(rules));
        click(a, R.id.common_question_lay);
        ConsultWebViewActivity faq = next(a, ConsultWebViewActivity.class);
        assertTrue(screen(faq).contains("常见问题"));
        assertEquals("https://m.service.example/html/Common/help.html", HomeJobsTest.page(faq));
    }

    @Test
    public void j14_j15_rowsAreLoginGated() {
        MainActivity a = me(false);
        for (int row : new int[]{R.id.service_phone_lay, R.id.property_info_lay, R.id.common_question_lay}) {
            // Logged out, each row starts the login screen instead; next consumes that start, so
            // the following row's check sees only its own.
            click(a, row);
            next(a, LoginPwdActivity.class);
        }
        // No call dialog was shown at any point.
        assertNull(dialogWith(R.id.dialog_button_ok));
    }

    @Test
    public void j9_meBuyRowOpensCustomProducts() {
        login("13800000001", "abc12345");
        MainActivity a = me(true);
        click(a, R.id.property_buy_lay);
        // idleFor lets the pager switch to ProductListFragment, whose isDingzhi argument is then
        // read.
        idleFor(100);
        ProductListFragment products = (ProductListFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.main_bottom_bar_vpBody);
        assertTrue(products.getArguments().getBoolean("isDingzhi"));
    }
}
