/*
 * Robolectric tests that drive the app's cash screens against the in-process BackendServer. They
 * cover card and SMS recharge, withdrawal, binding and unbinding a card, cash history, the pending
 * lists and the liveness face check. setUp calls backend() before each test, and each test then
 * logs in a seeded phone number. fromMe opens MainActivity on the Me tab and taps a row to reach
 * the screen under test. started and next read the launching activity's queue of started
 * activities, so the order of clicks and these calls matters. Results are read from views, toasts,
 * tip dialogs and the user maps that BackendServer stores.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almetix.kgocr.ui.Liveness2Activity;
import com.solverel.activity.MainActivity;
import com.solverel.activity.SettingActivity;
import com.solverel.activity.cash.BindCardActivity;
import com.solverel.activity.cash.CashAccountActivity;
import com.solverel.activity.cash.CashDetailQueryActivity;
import com.solverel.activity.cash.MoreCardUnbundActvity;
import com.solverel.activity.cash.MoreMyCardActivity;
import com.solverel.activity.cash.MoreRechargeableActivity;
import com.solverel.activity.cash.MoreWithdrawalActivity;
import com.solverel.activity.cash.RechargeActivity;
import com.solverel.activity.cash.RechargeSuccessActivity;
import com.solverel.activity.cash.WithdrawSucceedView;
import com.solverel.activity.login.SetTraderPsswordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {
    /**
     * Seeded user with a bound card, an SMS-code recharge, pay password 123456 and a balance of
     * 100000.00, as the assertions below rely on.
     */
    private static final String PHONE = "13800000001";
    /**
     * User with no bound card, so the recharge row opens the card entry screen instead of
     * RechargeActivity.
     */
    private static final String NEW = "13800000002";
    /**
     * User whose recharge shows no SMS code row, pays with password 112233 and starts at 3000.00.
     */
    private static final String LL = "13800000004";

    /**
     * Every test below depends on the seeded users and balances that backend() provides before it
     * runs.
     */
    @Before
    public void setUp() {
        backend();
    }

    /**
     * For a user with a bound card the recharge row opens RechargeActivity directly, with the card
     * masked to its first six and last four digits (6 + 9 stars + 4 = 19 characters).
     */
    @Test
    public void j51_rechargeGoesToTheBoundCard() {
        login(PHONE, "abc12345");
        RechargeActivity r = fromMe(R.id.property_recharge_lay, RechargeActivity.class);
        assertEquals("工商银行", text(r, R.id.recharge_second_bank_name));
        assertEquals("622202*********0001", text(r, R.id.recharge_second_bank_card));
        assertEquals("张三", text(r, R.id.recharge_second_name));
        assertTrue(r.findViewById(R.id.verificode_lay).isShown());
    }

    @Test
    public void j52_enterACardForTheFirstRecharge() {
        login(NEW, "pass12345");
        MoreRechargeableActivity m = fromMe(R.id.property_recharge_lay, MoreRechargeableActivity.class);
        click(m, R.id.recharge_information_btnnext);
        // An empty form is refused with a toast before any field is checked further.
        assertEquals("请输入用户名", toast());
        type(m, R.id.recharge_personalinformation_etname, "李四");
        type(m, R.id.recharge_personalinformation_etidcard, "11010119900307123x");
        type(m, R.id.recharge_personalinformation_et_cardnum, "6217 0000 0000 0000 011");
        // Waits out the one-second fast-tap guard, so the second tap on next is not ignored.
        afterTap();
        click(m, R.id.recharge_information_btnnext);
        RechargeActivity r = started(m, RechargeActivity.class);
        assertEquals("建设银行", text(r, R.id.recharge_second_bank_name));
        // The typed lowercase x comes back as an uppercase X, keeping six leading and four
        // trailing characters of the 18 (6 + 8 stars + 4).
        assertEquals("110101********123X", text(r, R.id.recharge_second_idcard));
        // A newly entered card shows no SMS code row, unlike PHONE's bound card in j51.
        assertFalse(r.findViewById(R.id.verificode_lay).isShown());
    }

    @Test
    public void j53_rechargeFromTheCardWithAnSmsCode() {
        login(PHONE, "abc12345");
        RechargeActivity r = fromMe(R.id.property_recharge_lay, RechargeActivity.class);
        type(r, R.id.recharge_second_money, "200");
        // The pay button enables once an amount is typed, but tapping it before any code has been
        // requested only gives a toast.
        waitFor(() -> r.findViewById(R.id.recharge_second_btn).isEnabled());
        click(r, R.id.recharge_second_btn);
        assertEquals("请先获取验证码", toast());
        // Passing null makes smsRecharge type the code the backend last sent to PHONE.
        RechargeSuccessActivity s = smsRecharge(r, "200", null);
        assertEquals("恭喜您，提交成功！", text(s, R.id.rechargestate_text));
        assertEquals("200.00", text(s, R.id.rechargecommit_money));
        // The recharge record gets state 1 while the balance stays at 100000.00, which matches the
        // result text saying the recharge was submitted, not credited.
        assertEquals("1", first(PHONE, "recharges").get("state"));
        assertEquals("100000.00", BackendServer.user(PHONE).get("money"));
        click(s, R.id.rechage_money_btnconfirm);
        assertEquals("in", next(s, MainActivity.class).getIntent().getStringExtra("in"));
    }

    @Test
    public void j54_rechargeResultAndItsButtons() {
        login(PHONE, "abc12345");
        // The fixed code 000000 is not the code that was sent, so the result screen reports the
        // SMS code error.
        RechargeSuccessActivity s = smsRecharge(fromMe(R.id.property_recharge_lay, RechargeActivity.class), "50", "000000");
        assertEquals("抱歉，充值失败！", text(s, R.id.rechargestate_text));
        assertEquals("短信验证码错误，充值失败", text(s, R.id.id_tv_charge_content));
        click(s, R.id.cash_history);
        next(s, CashDetailQueryActivity.class);
        // Continue starts a fresh RechargeActivity for the same card and finishes the result
        // screen.
        click(s, R.id.rechage_money_btncontinue);
        assertEquals("工商银行", text(started(s, RechargeActivity.class), R.id.recharge_second_bank_name));
        assertTrue(s.isFinishing());
    }

    @Test
    public void j55_withdrawToTheCard() {
        login(PHONE, "abc12345");
        MoreWithdrawalActivity w = fromMe(R.id.property_widthdraw_lay, MoreWithdrawalActivity.class);
        // Waits until both the balance and the bank name have loaded, because they fill in
        // separately.
        waitFor(() -> text(w, R.id.user_account_balance).equals("100000.00") && !text(w, R.id.change_card_name).isEmpty());
        assertEquals("尾号0001  储蓄卡", text(w, R.id.recharge_change_card_number));
        // 3 is below the 5 yuan minimum and is refused with a toast before the password step.
        type(w, R.id.fragment_more_changepwdtwo_input, "3");
        click(w, R.id.fragment_more_changepwdtwo_btnconfirm);
        assertEquals("单笔提现金额不得小于5元！", toast());
        type(w, R.id.fragment_more_changepwdtwo_input, "100");
        afterTap();
        click(w, R.id.fragment_more_changepwdtwo_btnconfirm);
        payPwd("123456");
        WithdrawSucceedView done = started(w, WithdrawSucceedView.class);
        assertEquals("100.00元", text(done, R.id.cash_width_money));
        // The balance drops by exactly the amount withdrawn: 100000.00 - 100.00 = 99900.00.
        assertEquals("99900.00", BackendServer.user(PHONE).get("money"));
    }

    @Test
    public void j56_bindACard() {
        login(NEW, "pass12345");
        BindCardActivity b = fromMe(R.id.goto_bindcard, BindCardActivity.class);
        type(b, R.id.fragment_more_mycard_personalinformation_etname, "李四");
        // A ten-digit ID number fails the ID check when next is tapped.
        type(b, R.id.fragment_more_mycard_personalinformation_etidcard, "1101011990");
        type(b, R.id.fragment_more_mycard_personalinformation_et_cardnum, "6222 0200 0000 0000 002");
        click(b, R.id.fragment_more_mycard_personalinformation_btnnext);
        assertEquals("请输入正确身份证号", toast());
        // The full 18-character ID, ending in an uppercase X, passes the check.
        type(b, R.id.fragment_more_mycard_personalinformation_etidcard, "11010119900307123X");
        confirmPage(b);
        assertEquals("开户银行  工商银行", text(b, R.id.second_bank_name));
        // confirmPage has already tapped the code button, so the code sent to NEW is read back
        // from the backend and typed.
        waitFor(() -> BackendServer.lastSmsCode(NEW) != null);
        type(b, R.id.fragment_more_mycard_personalinformation_etverification, BackendServer.lastSmsCode(NEW));
        click(b, R.id.fragment_more_mycard_personalinformation_btnnext);
        waitFor(() -> "银行卡绑定成功".equals(tip()));
        // OK on the success tip leads to SetTraderPsswordActivity, and the stored card number has
        // the typed spaces removed.
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        next(b, SetTraderPsswordActivity.class);
        assertEquals("6222020000000000002", ((Map<?, ?>) BackendServer.user(NEW).get("bank")).get("card"));
    }

    @Test
    public void j57_viewMyCard_unbindWaitsForPendingWithdrawals() {
        login(PHONE, "abc12345");
        MoreMyCardActivity c = myCard();
        assertEquals("工商银行", text(c, R.id.more_mycard_lv_item_name));
        // The card page masks all but the last four digits.
        assertEquals("**** **** **** 0001", text(c, R.id.more_mycard_card_number));
        // This is the unbind button, whose label myCard waits for. PHONE has withdrawals still
        // being processed, so unbinding is blocked with a tip.
        click(c, R.id.fragment_moer_mycard_btnadd);
        waitFor(() -> "您有处理中的提现申请，暂不能解绑银行卡".equals(tip()));
    }

    @Test
    public void j58_unbindTheCardWithAnIdPhoto() throws IOException {
        // LL has no pending withdrawal, so the unbind screen opens.
        login(LL, "card12345");
        MoreMyCardActivity c = myCard();
        click(c, R.id.fragment_moer_mycard_btnadd);
        MoreCardUnbundActvity u = started(c, MoreCardUnbundActvity.class);
        type(u, R.id.activity_more_card_unbund_name, "赵六");
        type(u, R.id.activity_more_card_unbund_idcard, "330101198805056789");
        click(u, R.id.activity_more_card_unbund_btngetcode);
        waitFor(() -> BackendServer.lastSmsCode(LL) != null);
        type(u, R.id.activity_more_card_unbund_etcode, BackendServer.lastSmsCode(LL));
        click(u, R.id.activity_more_card_unbund_btnconfirm);
        // Confirming before a photo is chosen shows a tip instead of going on.
        assertEquals("\u8bf7\u4e0a\u4f20\u60a8\u624b\u6301\n\u672c\u4eba\u8eab\u4efd\u8bc1\u7684\u6b63\u9762\u7167\u7247", tip());
        // The picked picture is saved under sgoldtreebank in external storage, which the next line
        // lists to reach it.
        photo(u, R.id.activity_more_card_unbund_ll_photo);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "sgoldtreebank").listFiles();
        new FileOutputStream(saved[0]).close(); // an empty picture, which the photo store refuses
        click(u, R.id.activity_more_card_unbund_btnconfirm);
        // The refused upload ends in a network-error toast and re-enables the confirm button, so
        // the user can retry.
        waitFor(() -> "网络不给力，请重试。".equals(toast()));
        assertTrue(u.findViewById(R.id.activity_more_card_unbund_btnconfirm).isEnabled());
        // The emptied file is removed, so the second pick does not reuse it.
        saved[0].delete();
        photo(u, R.id.activity_more_card_unbund_ll_photo);
        click(u, R.id.activity_more_card_unbund_btnconfirm);
        waitFor(u::isFinishing);
        assertEquals("解绑申请已提交审核", toast());
        // On success the screen finishes and the backend no longer holds a bank entry for LL.
        assertNull(BackendServer.user(LL).get("bank"));
    }

    @Test
    public void j59_cashHistoryByMonthAndYear() {
        login(PHONE, "abc12345");
        CashDetailQueryActivity q = fromMe(R.id.cashhistory_lay, CashDetailQueryActivity.class);
        Date now = new Date();
        // The month view must show exactly as many rows as PHONE has cash log lines dated in the
        // current yyyy-MM.
        waitFor(() -> rows(q) == logLines(new SimpleDateFormat("yyyy-MM").format(now)));
        // At least two rows, so the comparison above cannot be met by an empty month.
        assertTrue(rows(q) >= 2);
        int shown = rows(q);
        // Pulling up asks for another page; with no more records a toast appears and the row count
        // stays the same.
        pullUp(q.findViewById(R.id.cashe_account_current_ptrs));
        waitFor(() -> "没有更多记录".equals(toast()));
        assertEquals(shown, rows(q));
        click(q, R.id.checkcashdetails_lay);
        assertEquals("按年查询", text(q, R.id.checkdetails_text));
        // After switching to the by-year query, rows must match the log lines of the current year.
        waitFor(() -> rows(q) == logLines(new SimpleDateFormat("yyyy").format(now)));
        click(q, R.id.cashe_query_endtime);
        Dialog d = dialogWith(R.id.dpPicker);
        DatePicker p = d.findViewById(R.id.dpPicker);
        // Moves the end date to the first day of this month three years back; that period has no
        // records, so the list empties and a toast appears.
        p.updateDate(p.getYear() - 3, p.getMonth(), 1);
        d.findViewById(R.id.YES).performClick();
        waitFor(() -> "该时间段内暂无交易记录！".equals(toast()));
        assertEquals(0, rows(q));
    }

    @Test
    public void j60_pendingWithdrawalsAndRecharges() {
        login(PHONE, "abc12345");
        CashDetailQueryActivity q = fromMe(R.id.cashhistory_lay, CashDetailQueryActivity.class);
        // The applying button lists PHONE's pending withdrawals, and the charging button lists its
        // pending recharges, two of each.
        click(q, R.id.cash_account_appling);
        CashAccountActivity w = next(q, CashAccountActivity.class);
        waitFor(() -> list(w).getCount() == 2);
        click(q, R.id.cash_account_charging);
        CashAccountActivity c = next(q, CashAccountActivity.class);
        waitFor(() -> list(c).getCount() == 2);
        // Extra idle time lets the rows render before the screen text is searched for 800.00.
        idleFor(100);
        assertTrue(screen(c).contains("800.00元"));
    }

    @Test
    public void j102_livenessMotionsTimeOutAndResult() {
        // With faceDetectOpen set to 1, the card flow requires the liveness check before it
        // requests an SMS code.
        BackendServer.setConfig("faceDetectOpen", "1");
        login("13800000003", "test12345");
        // The accelerometer is registered before the liveness screen starts, so that screen's
        // listener has a sensor to read.
        Sensor acc = accelerometer();
        BindCardActivity b = faceCheck();
        Liveness2Activity l = liveness(b);
        // 2.5 s of idle time lets the first prompt appear.
        idleFor(2500);
        String blink = text(l, com.almetix.kgocr.R.id.noteText);
        assertEquals("请眨眨眼", blink);
        idleFor(11000); // no motion: the 10 s countdown runs out and the same motion starts over
        assertEquals(blink, text(l, com.almetix.kgocr.R.id.noteText));
        assertFalse(l.isFinishing());
        // move collects each distinct prompt in order; the four motions complete and the screen
        // closes with RESULT_OK.
        assertEquals("请眨眨眼请张张嘴请上下点头请左右摇头", move(l, acc));
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        // Once the result is delivered, BindCardActivity goes on to request the SMS code.
        handBack(b, l);
        waitFor(() -> "验证码已发送，请注意查收".equals(toast()));
        assertNotNull(BackendServer.lastSmsCode("13800000003"));
    }

    /** Amount checks of the recharge screen, before anything is sent. */
    @Test
    public void rechargeAmountIsCheckedFirst() {
        login(PHONE, "abc12345");
        RechargeActivity r = fromMe(R.id.property_recharge_lay, RechargeActivity.class);
        // Without an amount, the code button only shows a toast.
        click(r, R.id.recharge_second_getverification);
        assertEquals("请输入充值金额", toast());
        // 4.99 is one cent below the 5 yuan minimum; this refusal comes as a tip dialog rather
        // than a toast.
        type(r, R.id.recharge_second_money, "4.99");
        click(r, R.id.recharge_second_getverification);
        assertEquals("单笔充值金额不得小于5元！", tip());
        // No code was sent, because both checks happen before the request.
        assertNull(BackendServer.lastSmsCode(PHONE));
    }

    /** The withdrawal is held against the balance shown. */
    @Test
    public void withdrawalOverTheBalanceIsRefused() {
        login(PHONE, "abc12345");
        MoreWithdrawalActivity w = fromMe(R.id.property_widthdraw_lay, MoreWithdrawalActivity.class);
        waitFor(() -> text(w, R.id.user_account_balance).equals("100000.00"));
        // 100000.01 is one cent over the loaded balance of 100000.00.
        type(w, R.id.fragment_more_changepwdtwo_input, "100000.01");
        click(w, R.id.fragment_more_changepwdtwo_btnconfirm);
        assertEquals("您输入的金额\n超过账户余额，请重新输入。", tip());
        // After the tip, the amount field is cleared.
        assertEquals("", text(w, R.id.fragment_more_changepwdtwo_input));
    }

    /** The LianLian payer asks the pay stand-in: unpaid ends submitted-only; paid only once the test says so. */
    @Test
    public void lianLianPayIsUnpaidUnlessTheTestSetsPaid() {
        login(LL, "card12345");
        // Before setPaid the recharge is only submitted, so LL's balance stays at 3000.00.
        RechargeSuccessActivity s = llRecharge("300");
        assertEquals("恭喜您，提交成功！", text(s, R.id.rechargestate_text));
        assertEquals("3000.00", BackendServer.user(LL).get("money"));
        // With setPaid(true) the same 300 recharge is credited: 3000.00 + 300 = 3300.00, shown on
        // the result screen once loaded.
        BackendServer.setPaid(true);
        RechargeSuccessActivity paid = llRecharge("300");
        assertEquals("恭喜您，充值成功！", text(paid, R.id.rechargestate_text));
        waitFor(() -> text(paid, R.id.rechageafter_money).equals("3300.00元"));
        assertEquals("3300.00", BackendServer.user(LL).get("money"));
    }

    /** The face check: a closed liveness screen, a score not above the stand-in's threshold, a denied camera. */
    @Test
    public void faceCheckFailsWhenCancelledBelowTheScoreOrWithoutCamera() {
        BackendServer.setConfig("faceDetectOpen", "1");
        // A required score of 0.9 makes the second, completed liveness run fail verification.
        BackendServer.setConfig("faceVerifyScore", "0.9");
        login("13800000003", "test12345");
        Sensor acc = accelerometer();
        BindCardActivity b = faceCheck();
        Liveness2Activity l = liveness(b);
        // Backing out returns a cancel result, which handBack passes to b.
        l.onBackPressed();
        handBack(b, l);
        waitFor(() -> "活体检测被取消!".equals(toast()));
        // Tapping the code button again restarts the check, and liveness opens a new screen.
        click(b, R.id.fragment_more_mycard_personalinformation_getverification);
        Liveness2Activity again = liveness(b);
        idleFor(2500);
        move(again, acc);
        handBack(b, again);
        waitFor(() -> "认证未通过,请重新认证".equals(tip()));
        click(b, R.id.fragment_more_mycard_personalinformation_getverification);
        // A denied camera for request code 208 ends in the permission_defined toast.
        b.onRequestPermissionsResult(208, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(b.getString(R.string.permission_defined), toast());
        // No branch reached the SMS request, so no code was sent.
        assertNull(BackendServer.lastSmsCode("13800000003"));
    }

    // ---- helpers ----

    private static <T extends Activity> T fromMe(int row, Class<T> type) {
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton me = main.findViewById(R.id.main_bottom_bar_myself);
        waitFor(me::isEnabled);
        me.setChecked(true);
        // Waits until the Me page shows either the identity or the bind-card view. The empty loop
        // after this then drains every start queued while loading, so started sees only the start
        // from the row tap.
        waitFor(() -> main.findViewById(R.id.is_indentify) != null
                && (main.findViewById(R.id.is_indentify).isShown() || main.findViewById(R.id.goto_bindcard).isShown()));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        afterTap();
        click(main, row);
        return started(main, type);
    }

    /** Lets the app's fast-tap guard (a second of wall-clock time) pass. */
    private static void afterTap() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // Waits for from to queue a start, because some screens start the next one only after a
        // backend reply.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    private static MoreMyCardActivity myCard() {
        SettingActivity s = fromMe(R.id.sys_setting, SettingActivity.class);
        // The invite keyword is a sign that the settings data has loaded; the card page is then
        // awaited until its button reads as unbind, meaning the card has loaded.
        waitFor(() -> !text(s, R.id.invite_keyword).isEmpty());
        click(s, R.id.set_user_ibcard);
        MoreMyCardActivity c = next(s, MoreMyCardActivity.class);
        waitFor(() -> text(c, R.id.fragment_moer_mycard_btnadd).equals("解除绑定"));
        return c;
    }

    /** Gets the SMS code and recharges; code null = the one sent, else the one typed. */
    private static RechargeSuccessActivity smsRecharge(RechargeActivity r, String money, String code) {
        type(r, R.id.recharge_second_money, money);
        afterTap();
        // Clearing earlier toasts makes the wait below match only the toast from this code
        // request.
        ShadowToast.reset();
        click(r, R.id.recharge_second_getverification);
        waitFor(() -> "验证码已发送，请注意查收".equals(toast()));
        // The sent code is always read for PHONE, so this helper fits only PHONE's account.
        type(r, R.id.recharge_second_etverification, code == null ? BackendServer.lastSmsCode(PHONE) : code);
        waitFor(() -> r.findViewById(R.id.recharge_second_btn).isEnabled());
        click(r, R.id.recharge_second_btn);
        payPwd("123456");
        return started(r, RechargeSuccessActivity.class);
    }

    private static RechargeSuccessActivity llRecharge(String money) {
        RechargeActivity r = fromMe(R.id.property_recharge_lay, RechargeActivity.class);
        // LL's recharge shows no code row, and pays with password 112233.
        assertFalse(r.findViewById(R.id.verificode_lay).isShown());
        type(r, R.id.recharge_second_money, money);
        waitFor(() -> r.findViewById(R.id.recharge_second_btn).isEnabled());
        click(r, R.id.recharge_second_btn);
        payPwd("112233");
        return started(r, RechargeSuccessActivity.class);
    }

    /** Goes from the card page (as filled) to the confirm page and taps the code button. */
    private static void confirmPage(BindCardActivity b) {
        click(b, R.id.fragment_more_mycard_personalinformation_btnnext);
        // The third section showing means the confirm page is up, and only then is the code button
        // tapped.
        waitFor(() -> b.findViewById(R.id.fragment_more_mycard_personalinformation_ll_three).isShown());
        click(b, R.id.fragment_more_mycard_personalinformation_getverification);
    }

    /** The device's accelerometer, which the liveness stand-in reads as the user moving. */
    private static Sensor accelerometer() {
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added to the application's SensorManager shadow, which move later uses to
        // send events.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(acc);
        return acc;
    }

    /** Withdrawing without a card: the card page, filled, to the confirm page and its code button. */
    private static BindCardActivity faceCheck() {
        // With face detection on, the withdraw row leads a cardless user to BindCardActivity. Only
        // the card number is typed, and confirmPage takes the rest of the form as it stands.
        BindCardActivity b = fromMe(R.id.property_widthdraw_lay, BindCardActivity.class);
        type(b, R.id.fragment_more_mycard_personalinformation_et_cardnum, "6222 0200 0000 0000 003");
        confirmPage(b);
        return b;
    }

    /** Camera and storage granted after the code button: the liveness screen opens. */
    private static Liveness2Activity liveness(BindCardActivity b) {
        // Supplies the grant for request code 208 as the system dialog would; the code button then
        // reads 认证中 while the check runs.
        b.onRequestPermissionsResult(208, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("认证中", text(b, R.id.fragment_more_mycard_personalinformation_getverification));
        // Robolectric does not launch started activities, so Liveness2Activity is built by hand
        // from the intent b started for result.
        return Robolectric.buildActivity(Liveness2Activity.class, shadowOf(b).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Moves the phone until the liveness screen closes; returns the motion prompts it showed. */
    private static String move(Liveness2Activity l, Sensor acc) {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        StringBuilder prompts = new StringBuilder(text(l, com.almetix.kgocr.R.id.noteText));
        // Stops after at most 300 events with 100 ms idle each, which is 30 s. The z value i
        // changes with every reading. A prompt is appended only when the collected text does not
        // already end with it, so a prompt that stays across events is recorded once.
        for (int i = 0; i < 300 && !l.isFinishing(); i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0, 9.8f, i}).build());
            idleFor(100);
            String t = text(l, com.almetix.kgocr.R.id.noteText);
            if (!prompts.toString().endsWith(t)) prompts.append(t);
        }
        return prompts.toString();
    }

    private static void handBack(BindCardActivity b, Liveness2Activity l) {
        // Pops b's pending for-result start and delivers l's result code and intent to it, as the
        // system would when l finishes.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
    }

    /** Text of the latest tip dialog. */
    private static String tip() {
        Dialog d = dialogWith(R.id.info_to_customer);
        // Returns null when no tip dialog is found, so conditions written as
        // constant.equals(tip()) stay false.
        return d == null ? null : ((TextView) d.findViewById(R.id.info_to_customer)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> first(String phone, String key) {
        // Expects a list under key; with an empty list, get(0) throws.
        return ((List<Map<String, Object>>) BackendServer.user(phone).get(key)).get(0);
    }

    /** Cash log lines of the seed user dated in this period. */
    @SuppressWarnings("unchecked")
    private static int logLines(String period) {
        int n = 0;
        for (Map<String, Object> c : (List<Map<String, Object>>) BackendServer.user(PHONE).get("cashlog")) {
            // create_time is matched as text by prefix, so a yyyy-MM period counts a month and a
            // yyyy period counts a year.
            if (String.valueOf(c.get("create_time")).startsWith(period)) n++;
        }
        return n;
    }

    private static int rows(CashDetailQueryActivity q) {
        ListView l = q.findViewById(R.id.cash_detail_query_lvBody);
        // Returns -1 before an adapter is set, so a wait for 0 rows is not met before the list
        // loads.
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    private static ListView list(Activity a) {
        ListView l = a.findViewById(R.id.for_cash_list);
        // Falls back to a new ListView without an adapter, whose getCount is 0, so count waits
        // keep polling until the real list is ready.
        return l != null && l.getAdapter() != null ? l : new ListView(a);
    }

    private static <V> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

}
