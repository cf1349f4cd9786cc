package com.solverel;

import static com.solverel.JobSupport.*;
import static com.solverel.LoginJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.solverel.activity.MailAddressAddActivity;
import com.solverel.activity.MailAddressListActivity;
import com.solverel.activity.MainActivity;
import com.solverel.activity.SettingActivity;
import com.solverel.activity.login.FrogetPayPwdActivity;
import com.solverel.activity.login.GestureEditActivity;
import com.solverel.activity.login.GestureVerifyActivity;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.activity.login.ModifyLoginPwdActivity;
import com.solverel.activity.login.SecurityCenterActivity;
import com.solverel.activity.login.SetTraderPsswordActivity;
import com.solverel.activity.login.SlideForgetActivity;
import com.solverel.activity.login.UpdateTraderPsswordActivity;
import com.solverel.activity.mine.MyEmailActivity;
import com.solverel.entity.Address;
import com.solverel.tool.GestureContentView;
import com.solverel.utility.logo;
import com.solverel.view.SlideView;

import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {
    private static final String ME = "13800000001";

    @Before
    public void setUp() {
        backend();
    }

    private static SettingActivity settings(String phone, String pwd) {
        login(phone, pwd);
        return start(SettingActivity.class, new Intent());
    }

    private static SecurityCenterActivity security(String phone, String pwd) {
        SettingActivity s = settings(phone, pwd);
        click(s, R.id.settings_safecenter);
        return next(s, SecurityCenterActivity.class);
    }

    private static String pref(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    /** Draws through the numbered points (1-9, row by row) of the gesture pad in the container. */
    private static void draw(Activity a, int container, int... points) {
        idleFor(100);
        View pad = ((ViewGroup) ((ViewGroup) a.findViewById(container)).getChildAt(0)).getChildAt(0);
        assertTrue(pad.getParent() instanceof GestureContentView);
        float block = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k <= points.length; k++) {
            int p = points[Math.min(k, points.length - 1)] - 1;
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, action, block * (p % 3 + 0.5f), block * (p / 3 + 0.5f), 0));
        }
        idleFor(100);
    }

    @Test
    public void j21_changeLoginPassword() {
        SecurityCenterActivity sc = security(ME, "abc12345");
        click(sc, R.id.security_rechange_login_pwd);
        ModifyLoginPwdActivity m = next(sc, ModifyLoginPwdActivity.class);
        type(m, R.id.fragmeng_more_changepassword_oldpwd, "abc12345");
        type(m, R.id.fragment_more_changepassword_newpwd, "new123");
        type(m, R.id.fragment_more_changepassword_confirmpwd, "new123");
        click(m, R.id.fragment_more_changepassword_one_ib);
        assertEquals("请输入8-16位字母和数字组合", toast());
        type(m, R.id.fragment_more_changepassword_newpwd, "new12345");
        type(m, R.id.fragment_more_changepassword_confirmpwd, "new12345");
        click(m, R.id.fragment_more_changepassword_one_ib);
        started(m, LoginPwdActivity.class);
        assertEquals("登录密码修改成功，请重新登录", toast());
        assertEquals("", new logo(m).Login_());
        assertEquals("new12345", BackendServer.user(ME).get("password"));
    }

    /** A wrong old password is the server's message, and nothing changes. */
    @Test
    public void changeLoginPasswordWrongOld() {
        login(ME, "abc12345");
        ModifyLoginPwdActivity m = start(ModifyLoginPwdActivity.class, new Intent());
        type(m, R.id.fragmeng_more_changepassword_oldpwd, "abc99999");
        type(m, R.id.fragment_more_changepassword_newpwd, "new12345");
        type(m, R.id.fragment_more_changepassword_confirmpwd, "new12345");
        click(m, R.id.fragment_more_changepassword_one_ib);
        waitFor(() -> "原登录密码错误".equals(toast()));
        assertEquals("1001", new logo(m).Login_());
        assertEquals("abc12345", BackendServer.user(ME).get("password"));
    }

    @Test
    public void j22_setPayPassword() {
        SecurityCenterActivity sc = security("13800000002", "pass12345");
        click(sc, R.id.security_rechange_pay_pwd);
        SetTraderPsswordActivity set = await(sc, SetTraderPsswordActivity.class);
        type(set, R.id.activity_set_traders_password_pwd, "13579");
        type(set, R.id.activity_set_traders_password_confirmpwd, "13579");
        click(set, R.id.activity_set_traders_password_btnconfirm);
        assertEquals("请确定支付密码为6位数字！", toast());
        type(set, R.id.activity_set_traders_password_pwd, "135790");
        type(set, R.id.activity_set_traders_password_confirmpwd, "135790");
        click(set, R.id.activity_set_traders_password_btnconfirm);
        waitFor(set::isFinishing);
        assertEquals("支付密码设置成功", toast());
        assertEquals("135790", BackendServer.user("13800000002").get("payPwd"));
    }

    @Test
    public void j23_changePayPassword() {
        SecurityCenterActivity sc = security(ME, "abc12345");
        click(sc, R.id.security_rechange_pay_pwd);
        UpdateTraderPsswordActivity u = await(sc, UpdateTraderPsswordActivity.class);
        type(u, R.id.activity_update_traders_password_newpwd, "654321");
        type(u, R.id.activity_update_traders_password_newconfirmpwd, "654321");
        click(u, R.id.activity_update_traders_password_btnconfirm);
        assertEquals("请输入原支付密码", toast());
        type(u, R.id.activity_update_traders_password_oldpwd, "123456");
        click(u, R.id.activity_update_traders_password_btnconfirm);
        waitFor(u::isFinishing);
        assertEquals("支付密码修改成功", toast());
        assertEquals("654321", BackendServer.user(ME).get("payPwd"));
    }

    /** The server refuses a wrong old pay password; the button comes back for another try. */
    @Test
    public void changePayPasswordWrongOld() {
        login(ME, "abc12345");
        UpdateTraderPsswordActivity u = start(UpdateTraderPsswordActivity.class, new Intent());
        type(u, R.id.activity_update_traders_password_oldpwd, "111111");
        type(u, R.id.activity_update_traders_password_newpwd, "654321");
        type(u, R.id.activity_update_traders_password_newconfirmpwd, "654321");
        click(u, R.id.activity_update_traders_password_btnconfirm);
        waitFor(() -> "原支付密码错误".equals(toast()));
        assertTrue(u.findViewById(R.id.activity_update_traders_password_btnconfirm).isEnabled());
        assertEquals("123456", BackendServer.user(ME).get("payPwd"));
    }

    @Test
    public void j24_resetPayPassword() {
        login(ME, "abc12345");
        UpdateTraderPsswordActivity u = start(UpdateTraderPsswordActivity.class, new Intent());
        click(u, R.id.fragment_more_update_login_forget_paypwd);
        FrogetPayPwdActivity f = next(u, FrogetPayPwdActivity.class);
        click(f, R.id.activity_froget_pay_pwd_btngetcode);
        type(f, R.id.activity_froget_pay_pwd_etcode, sms(ME));
        type(f, R.id.activity_froget_pay_pwd_newpwd, "24681");
        type(f, R.id.activity_froget_pay_pwd_newconfirmpwd, "24681");
        click(f, R.id.activity_froget_pay_pwd_btnconfirm);
        assertEquals("请输入6位支付密码", toast());
        type(f, R.id.activity_froget_pay_pwd_newpwd, "246810");
        type(f, R.id.activity_froget_pay_pwd_newconfirmpwd, "246810");
        click(f, R.id.activity_froget_pay_pwd_btnconfirm);
        SlideForgetActivity slide = next(f, SlideForgetActivity.class);
        slide((SlideView) slide.findViewById(R.id.slider_forget_verify));
        waitFor(slide::isFinishing);
        assertEquals("设置成功", toast());
        assertTrue(f.isFinishing());
        assertEquals("246810", BackendServer.user(ME).get("payPwd"));
    }

    @Test
    public void j25_gestureSwitchAndDraw() {
        SecurityCenterActivity sc = security(ME, "abc12345");
        sc.findViewById(R.id.gesture_mtogbtn).performClick();
        assertEquals("1", pref("closp_f", ME + "switch"));
        assertEquals(View.VISIBLE, sc.findViewById(R.id.security_gesture_setting).getVisibility());
        click(sc, R.id.security_gesture_setting);
        GestureEditActivity edit = next(sc, GestureEditActivity.class);
        draw(edit, R.id.gesture_edit_container, 1, 2, 3);
        assertEquals("最少连接4个点，请重新绘制", text(edit, R.id.gesture_edit_tip));
        draw(edit, R.id.gesture_edit_container, 1, 2, 3, 6, 9);
        assertEquals("请再次绘制解锁图案", text(edit, R.id.gesture_edit_tip));
        draw(edit, R.id.gesture_edit_container, 1, 2, 3, 6, 9);
        assertEquals("手势密码设置成功", toast());
        assertTrue(edit.isFinishing());
        assertEquals("12369", pref("gesture", ME));
        assertEquals("1", pref("closesp_f", ME));

        click(sc, R.id.security_gesture_setting);
        GestureVerifyActivity verify = next(sc, GestureVerifyActivity.class);
        draw(verify, R.id.gesturev_container, 1, 4, 7, 8);
        assertEquals("与原手势密码不一致，请重新绘制", text(verify, R.id.texts_tip));
        idleFor(1500);
        draw(verify, R.id.gesturev_container, 1, 2, 3, 6, 9);
        next(verify, GestureEditActivity.class);

        sc.findViewById(R.id.gesture_mtogbtn).performClick();
        assertEquals("2", pref("closp_f", ME + "switch"));
        assertEquals(View.GONE, sc.findViewById(R.id.security_gesture_setting).getVisibility());
    }

    /** The app's start with the gesture lock on and a gesture drawn, as GestureEditActivity leaves it. */
    private static MainActivity coldStartLocked() {
        login(ME, "abc12345");
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("closp_f", 0).edit().putString(ME + "switch", "1").commit();
        c.getSharedPreferences("closesp_f", 0).edit().putString(ME, "1").commit();
        c.getSharedPreferences("gesture", 0).edit().putString(ME, "12369").putString("phone", ME).commit();
        return start(MainActivity.class, new Intent());
    }

    @Test
    public void j26_unlockWithGesture() {
        MainActivity main = coldStartLocked();
        answerStorage(main, true);
        settle();
        GestureVerifyActivity v = await(main, GestureVerifyActivity.class);
        assertEquals("yes", v.getIntent().getStringExtra("main_page"));
        draw(v, R.id.gesturev_container, 3, 2, 1, 4);
        assertEquals("密码错误，还有4次", text(v, R.id.texts_tip));
        idleFor(1500);
        draw(v, R.id.gesturev_container, 1, 2, 3, 6, 9);
        assertTrue(v.isFinishing());
        assertEquals("1", pref("FirstLogin", "firstlogin"));
        assertEquals("1", pref("isShowimage", "isShow"));
        assertEquals("1001", new logo(v).Login_());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        answerStorage(main, true);
        settle();
        idleFor(1100);
        assertEquals(2, ((Gallery) main.findViewById(R.id.adgallery)).getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.system_notify_container).getVisibility());
    }

    /** The fifth wrong gesture, like "forgot", ends the login and opens the login screen. */
    @Test
    public void gestureTooManyTriesLogsOut() {
        GestureVerifyActivity v = await(coldStartLocked(), GestureVerifyActivity.class);
        for (int k = 0; k < 5; k++) {
            draw(v, R.id.gesturev_container, 7, 8, 9, 6);
            idleFor(1500);
        }
        assertEquals("已超过密码输入次数，请重新登录。", toast());
        assertEquals("exit", started(v, LoginPwdActivity.class).getStringExtra("exit"));
        assertEquals("", new logo(v).Login_());
        assertEquals("", pref("gesture", ME));

        v = await(coldStartLocked(), GestureVerifyActivity.class);
        click(v, R.id.texts_forget_gesture);
        started(v, LoginPwdActivity.class);
        assertEquals("", new logo(v).Login_());
    }

    @Test
    public void j27_logOut() {
        SettingActivity s = settings(ME, "abc12345");
        click(s, R.id.setting_exit_currentuser);
        assertEquals("确定要退出登录吗？", ((TextView) dialogWith(R.id.dialog_button_ok).findViewById(R.id.info_to_customer)).getText().toString());
        dialogWith(R.id.dialog_button_ok).findViewById(R.id.dialog_button_ok).performClick();
        started(s, MainActivity.class);
        assertTrue(s.isFinishing());
        assertEquals("", new logo(s).Login_());
        assertEquals(View.GONE, start(SettingActivity.class, new Intent())
                .findViewById(R.id.setting_exit_currentuser).getVisibility());
    }

    @Test
    public void j28_changeEmail() {
        SettingActivity s = settings(ME, "abc12345");
        click(s, R.id.ll_user_email_container);
        MyEmailActivity e = next(s, MyEmailActivity.class);
        assertEquals("zhangsan@mail.example", text(e, R.id.activity_user_email));
        type(e, R.id.activity_user_email, "zhangsan@mail");
        click(e, R.id.activity_btn_submit);
        assertEquals("请填写正确的邮箱地址", toast());
        pause(850); // the submit button takes one tap per 800 ms
        type(e, R.id.activity_user_email, "san.zhang@mail.example");
        click(e, R.id.activity_btn_submit);
        waitFor(e::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("san.zhang@mail.example", new logo(e).Login_email());
        assertEquals("san.zhang@mail.example", BackendServer.user(ME).get("email"));
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static ListView rows(MailAddressListActivity list, int count) {
        ListView lv = list.findViewById(R.id.mail_address_list);
        waitFor(() -> lv.getAdapter().getCount() == count);
        return lv;
    }

    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> addresses() {
        return (List<Map<String, Object>>) BackendServer.user(ME).get("addresses");
    }

    @Test
    public void j29_addAndEditMailAddress() {
        SecurityCenterActivity sc = security(ME, "abc12345");
        click(sc, R.id.security_rechange_address_manager);
        MailAddressListActivity list = await(sc, MailAddressListActivity.class);
        ListView lv = rows(list, 2);
        list.findViewById(R.id.top_bar_view_right_button).performClick();
        MailAddressAddActivity add = next(list, MailAddressAddActivity.class);
        assertEquals("张三", text(add, R.id.fragment_more_mailigaddress_etname));
        assertEquals(ME, text(add, R.id.fragment_more_mailigaddress_tel));
        click(add, R.id.fragment_more_mailigaddress_btnConfirm);
        assertEquals("输入详细收货地址", toast());
        type(add, R.id.fragment_more_mailigaddress_etaddress, "上海市浦东新区示例路5号");
        click(add, R.id.fragment_more_mailigaddress_btnConfirm);
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        rows(list, 3);

        row(lv, 1).findViewById(R.id.mailingaddress_tvedit).performClick();
        MailAddressAddActivity edit = next(list, MailAddressAddActivity.class);
        assertEquals("北京市海淀区示例街9号", text(edit, R.id.fragment_more_mailigaddress_etaddress));
        click(edit, R.id.fragment_more_mailigaddress_btnConfirm);
        assertNotNull(dialogShowing("新地址不能与原地址相同"));
        type(edit, R.id.fragment_more_mailigaddress_etaddress, "北京市海淀区示例街10号");
        click(edit, R.id.fragment_more_mailigaddress_btnConfirm);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("北京市海淀区示例街10号", addresses().get(1).get("address"));
        assertEquals("上海市浦东新区示例路5号", addresses().get(2).get("address"));
    }

    /** A pick-up screen opens the list for a result: a tapped row comes back as result 300. */
    @Test
    public void mailAddressHandedBack() {
        login(ME, "abc12345");
        MailAddressListActivity list = start(MailAddressListActivity.class, new Intent());
        ListView lv = rows(list, 2);
        lv.performItemClick(row(lv, 1), 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(300, shadowOf(list).getResultCode());
        Address a = (Address) shadowOf(list).getResultIntent().getSerializableExtra("mail_address");
        assertEquals("A2", a.getId());
        assertEquals("13900000009", a.getDianhua());
    }
}
