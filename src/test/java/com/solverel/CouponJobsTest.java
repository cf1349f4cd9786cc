package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solverel.activity.MainActivity;
import com.solverel.activity.couponbean.PromotionCodeExchangeActivity;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void j61_redeemPromotionCode() {
        login(PHONE, "abc12345");
        String before = BackendServer.grams(PHONE, "1");
        Activity a = fromMe(R.id.couponcode_exchange_lay, PromotionCodeExchangeActivity.class);
        type(a, R.id.edt_code_exchange_input, "giftgold0001");
        click(a, R.id.code_exchange_submit);
        Dialog d = dialog("兑换成功");
        System.out.println(screen(d) + before + " -> " + BackendServer.grams(PHONE, "1"));
    }

    private static Dialog dialog(String title) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && screen(ShadowDialog.getLatestDialog()).contains(title));
        return ShadowDialog.getLatestDialog();
    }

    /** Every visible text of a dialog, one per line. */
    private static String screen(Dialog d) {
        StringBuilder out = new StringBuilder();
        texts(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private <T extends Activity> T fromMe(int row, Class<T> type) {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("deviceId", "TMP").commit(); // TODO temporary until the stand-in gives id_device
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton me = main.findViewById(R.id.main_bottom_bar_myself);
        waitFor(me::isEnabled);
        me.setChecked(true);
        waitFor(() -> main.findViewById(R.id.property_cash_balance) != null && text(main, R.id.property_cash_balance).endsWith("元"));
        click(main, row);
        return next(main, type);
    }
}
