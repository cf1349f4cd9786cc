package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solverel.activity.MainActivity;
import com.solverel.activity.cash.MoreRechargeableActivity;
import com.solverel.activity.cash.RechargeActivity;
import com.solverel.activity.cash.RechargeSuccessActivity;
import com.solverel.view.PasswordViewTest;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import com.almetix.kgocr.ui.Liveness2Activity;
import com.solverel.activity.cash.BindCardActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void j53_rechargeFromCardBySms() {
        devLogin(PHONE, "abc12345");
        RechargeActivity r = fromMe(R.id.property_recharge_lay, RechargeActivity.class);
        System.out.println(screen(r));
        type(r, R.id.recharge_second_money, "200");
        click(r, R.id.recharge_second_getverification);
        waitFor(() -> BackendServer.lastSmsCode(PHONE) != null);
        waitFor(() -> toast() != null);
        System.out.println(toast());
        type(r, R.id.recharge_second_etverification, BackendServer.lastSmsCode(PHONE));
        waitFor(() -> r.findViewById(R.id.recharge_second_btn).isEnabled());
        click(r, R.id.recharge_second_btn);
        payPwd("123456");
        waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
        RechargeSuccessActivity s = next(r, RechargeSuccessActivity.class);
        System.out.println(screen(s));
    }

    @Test
    public void j52_enterCardForFirstRecharge() {
        devLogin("13800000003", "test12345");
        MoreRechargeableActivity m = fromMe(R.id.property_recharge_lay, MoreRechargeableActivity.class);
        System.out.println(screen(m));
        click(m, R.id.recharge_information_btnnext);
        System.out.println(toast());
        type(m, R.id.recharge_personalinformation_et_cardnum, "6217 0000 0000 0000 011");
        idleFor(1000);
        click(m, R.id.recharge_information_btnnext);
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        RechargeActivity r = next(m, RechargeActivity.class);
        System.out.println(screen(r));
        type(r, R.id.recharge_second_money, "300");
        waitFor(() -> r.findViewById(R.id.recharge_second_btn).isEnabled());
        click(r, R.id.recharge_second_btn);
        payPwd("654321");
        waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
        RechargeSuccessActivity s = next(r, RechargeSuccessActivity.class);
        System.out.println(screen(s));
    }

    @Test
    public void j56_bindCard() {
        devLogin("13800000002", "pass12345");
        BindCardActivity b = fromMe(R.id.goto_bindcard, BindCardActivity.class);
        System.out.println(screen(b));
        type(b, R.id.fragment_more_mycard_personalinformation_etname, "李四");
        type(b, R.id.fragment_more_mycard_personalinformation_etidcard, "1101011990");
        type(b, R.id.fragment_more_mycard_personalinformation_et_cardnum, "6222 0200 0000 0000 002");
        click(b, R.id.fragment_more_mycard_personalinformation_btnnext);
        System.out.println(toast());
        type(b, R.id.fragment_more_mycard_personalinformation_etidcard, "11010119900307123X");
        click(b, R.id.fragment_more_mycard_personalinformation_btnnext);
        waitFor(() -> b.findViewById(R.id.fragment_more_mycard_personalinformation_ll_three).isShown());
        System.out.println(screen(b));
        click(b, R.id.fragment_more_mycard_personalinformation_getverification);
        waitFor(() -> BackendServer.lastSmsCode("13800000002") != null);
        type(b, R.id.fragment_more_mycard_personalinformation_etverification, BackendServer.lastSmsCode("13800000002"));
        click(b, R.id.fragment_more_mycard_personalinformation_btnnext);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        System.out.println(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        System.out.println(shadowOf(b).getNextStartedActivity());
        System.out.println(BackendServer.user("13800000002").get("bank"));
    }

    @Test
    public void j102_liveness() {
        BackendServer.setConfig("faceDetectOpen", "1");
        devLogin("13800000003", "test12345");
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        BindCardActivity b = fromMe(R.id.property_widthdraw_lay, BindCardActivity.class);
        type(b, R.id.fragment_more_mycard_personalinformation_et_cardnum, "6222 0200 0000 0000 003");
        idleFor(1000);
        click(b, R.id.fragment_more_mycard_personalinformation_btnnext);
        waitFor(() -> b.findViewById(R.id.fragment_more_mycard_personalinformation_ll_three).isShown());
        System.out.println(screen(b));
        click(b, R.id.fragment_more_mycard_personalinformation_getverification);
        b.onRequestPermissionsResult(208, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent li = shadowOf(b).getNextStartedActivityForResult().intent;
        Liveness2Activity l = Robolectric.buildActivity(Liveness2Activity.class, li).setup().get();
        System.out.println(screen(l));
        idleFor(2500);
        System.out.println(screen(l));
        idleFor(11000);
        System.out.println(screen(l) + l.isFinishing());
        for (int i = 0; i < 100 && !l.isFinishing(); i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0.1f * i, 9.8f, 0}).build());
            idleFor(200);
            if (i % 5 == 0) System.out.println(text(l, com.almetix.kgocr.R.id.noteText));
        }
        System.out.println(shadowOf(l).getResultCode() + " " + shadowOf(l).getResultIntent().getExtras());
        shadowOf(b).receiveResult(li, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        waitFor(() -> BackendServer.lastSmsCode("13800000003") != null);
        System.out.println(text(b, R.id.fragment_more_mycard_personalinformation_getverification));
    }

    private void devLogin(String phone, String pwd) {
        login(phone, pwd);
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        c.getSharedPreferences("login", 0).edit().putString("deviceId", "dev").commit();
    }

    private <T extends Activity> T fromMe(int row, Class<T> type) {
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton me = main.findViewById(R.id.main_bottom_bar_myself);
        waitFor(me::isEnabled);
        me.setChecked(true);
        waitFor(() -> main.findViewById(R.id.is_indentify) != null && (main.findViewById(R.id.is_indentify).isShown() || main.findViewById(R.id.goto_bindcard).isShown()));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        click(main, row);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, type);
    }

    /** Types the pay password on the keypad of the latest pay-password pop-up. */
    private static void payPwd(String pwd) {
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PasswordViewTest pad = find(p.getContentView(), PasswordViewTest.class);
        for (char c : pwd.toCharArray()) key(pad, String.valueOf(c)).performClick();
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

    private static View key(View v, String label) {
        if (v instanceof TextView && v.hasOnClickListeners() && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = key(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }
}
