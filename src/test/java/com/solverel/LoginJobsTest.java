/*
 * Drives the login, SMS-code login, registration and password-reset screens as a user would, and
 * checks both what the screens show and what BackendServer then holds. Each test types into a
 * screen and taps it, then opens whichever activity that screen started with next, await or
 * started, since Robolectric records started intents rather than launching them. The helpers idle
 * the main looper until an expected toast, dialog, SMS code or started screen appears, so each
 * step runs only after the backend has answered the one before it.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.solverel.activity.MainActivity;
import com.solverel.activity.login.ForgetLoginPwdActivity;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.activity.login.RegisterSucceActivity;
import com.solverel.activity.login.RegisteredActivity;
import com.solverel.activity.login.SlideForgetActivity;
import com.solverel.activity.login.SlideVerifyActivity;
import com.solverel.activity.login.VerifyLoginActivity;
import com.solverel.activity.login.VerifyRealActivity;
import com.solverel.utility.logo;
import com.solverel.view.SlideView;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * A phone that the seeded backend has no user for, so the app offers registration for it; the
     * registration tests create it, and backend() in setUp puts the state back before the next
     * test.
     */
    private static final String NEW = "13900000077";

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the seed data with the click time and
        // FileProvider roots cleared.
        backend();
    }

    /** Waits until the screen starts this one (passing over others it started) and opens it. */
    static <T extends Activity> T await(Activity from, Class<T> type) {
        // Unlike next, this waits, because the start may come only after a backend reply, and it
        // skips starts of other screens; it does not call settle, so requests the new screen sends
        // as it opens may still be pending.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Waits until the screen starts this one, passing over others it started; its intent. */
    static Intent started(Activity from, Class<?> type) {
        // A one-element array lets the lambda record the match, because a local captured by a
        // lambda must be effectively final.
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            // Pops recorded starts in order until one names the wanted class; each non-matching
            // intent, including any without a component, is consumed and gone, while starts after
            // the match stay queued.
            for (Intent i; hit[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                hit[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            // While nothing matches, waitFor idles the looper and runs this body again, up to its
            // 30 s limit, so later starts are seen as they are recorded.
            return hit[0] != null;
        });
        return hit[0];
    }

    /** Waits for a dialog showing this text and returns it. */
    static Dialog dialog(String text) {
        waitFor(() -> dialogShowing(text) != null);
        // Looked up again rather than captured, because the waitFor condition can only return a
        // boolean; nothing runs the looper between the two calls.
        return dialogShowing(text);
    }

    static String sms(String phone) {
        // Needs both the code the backend recorded and the app's sent toast, so the code is typed
        // only after the app has handled the reply; toast() is the latest toast, so an earlier
        // identical one in the same test would also pass.
        waitFor(() -> BackendServer.lastSmsCode(phone) != null && "验证码已发送，请注意查收".equals(toast()));
        return BackendServer.lastSmsCode(phone);
    }

    /**
     * Only fills the two fields; nothing is tapped and nothing waits for the backend.
     */
    private static LoginPwdActivity loginScreen(String phone, String pwd) {
        LoginPwdActivity login = start(LoginPwdActivity.class, new Intent());
        type(login, R.id.fragment_more_myorder_login_etphone, phone);
        type(login, R.id.fragment_more_myorder_login_pwd, pwd);
        return login;
    }

    @Test
    public void j17_logInWithPassword() {
        LoginPwdActivity login = loginScreen("13800000001", "abc123");
        // A 6-character password is refused by the screen with a toast before any request is sent.
        click(login, R.id.fragment_more_myorder_login_pwd_next);
        assertEquals("请输入8到16位密码", toast());
        // The field drops characters it does not accept, so "ab#c1234" is kept as "abc1234".
        type(login, R.id.fragment_more_myorder_login_pwd, "ab#c1234");
        assertEquals("abc1234", text(login, R.id.fragment_more_myorder_login_pwd));
        type(login, R.id.fragment_more_myorder_login_pwd, "abc12345");
        click(login, R.id.fragment_more_myorder_login_pwd_next);
        // next requires the slide check to be the very next started screen, so the password login
        // request is sent only after the slide.
        SlideVerifyActivity slide = next(login, SlideVerifyActivity.class);
        slide((SlideView) slide.findViewById(R.id.slider_verify));
        // Once MainActivity is started the login reply has been handled, and logo reads the saved
        // login values of seeded user 1001.
        started(slide, MainActivity.class);
        logo me = new logo(slide);
        assertEquals("1001", me.Login_());
        assertEquals("ZS1001", me.Login_yqcode());
        assertEquals("zhangsan@mail.example", me.Login_email());
    }

    /** Empty phone is stopped on the screen; a wrong password and an unknown phone get the server's answer. */
    @Test
    public void passwordLoginErrors() {
        LoginPwdActivity login = loginScreen("", "abc12345");
        // With an empty phone the screen stops the tap itself: a toast, and no activity started.
        click(login, R.id.fragment_more_myorder_login_pwd_next);
        assertEquals("请输入手机号", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        login = loginScreen("13800000001", "abc99999");
        click(login, R.id.fragment_more_myorder_login_pwd_next);
        SlideVerifyActivity slide = next(login, SlideVerifyActivity.class);
        slide((SlideView) slide.findViewById(R.id.slider_verify));
        dialog("手机号或登录密码错误");
        // After the wrong-password dialog Login_ is still empty, so nothing was saved.
        assertEquals("", new logo(slide).Login_());

        login = loginScreen(NEW, "abc12345");
        click(login, R.id.fragment_more_myorder_login_pwd_next);
        slide = next(login, SlideVerifyActivity.class);
        slide((SlideView) slide.findViewById(R.id.slider_verify));
        // Confirming the not-registered dialog hands the typed phone to RegisteredActivity as its
        // "phone" extra.
        dialog("尚未注册").findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(NEW, next(slide, RegisteredActivity.class).getIntent().getStringExtra("phone"));
    }

    @Test
    public void j18_logInWithSmsCode() {
        // The password stays empty because this path logs in by SMS code.
        LoginPwdActivity login = loginScreen("13800000002", "");
        click(login, R.id.fragment_more_myorder_verify_login_forgetpwd);
        VerifyLoginActivity verify = next(login, VerifyLoginActivity.class);
        click(verify, R.id.verify_login_myorder_next);
        // await rather than next, because VerifyLoginActivity starts VerifyRealActivity only after
        // a backend reply.
        VerifyRealActivity real = await(verify, VerifyRealActivity.class);
        click(real, R.id.verify_real_login_btngetcode);
        String code = sms("13800000002");
        // Dropping the first digit makes a wrong code; the screen answers with a toast and stays.
        type(real, R.id.verify_real_etcode, code.substring(1));
        click(real, R.id.verify_real_login_myorder_next);
        assertEquals("请输入正确短信验证码", toast());
        type(real, R.id.verify_real_etcode, code);
        click(real, R.id.verify_real_login_myorder_next);
        started(real, MainActivity.class);
        assertEquals("1002", new logo(real).Login_());
        assertEquals("13800000002", new logo(real).Login_phone());
    }

    /** The graphic-code switch puts a slide check before the SMS; an unknown phone is offered registration. */
    @Test
    public void smsLoginSlideCheckAndUnknownPhone() {
        // Turns on the backend's chartCodeStatus switch, which makes the get-code tap show a
        // slide-check dialog before any SMS is sent.
        BackendServer.setConfig("chartCodeStatus", "1");
        Intent in = new Intent().putExtra("phone", "13800000003");
        VerifyLoginActivity verify = start(VerifyLoginActivity.class, in);
        click(verify, R.id.verify_login_myorder_next);
        VerifyRealActivity real = await(verify, VerifyRealActivity.class);
        click(real, R.id.verify_real_login_btngetcode);
        waitFor(() -> dialogWith(R.id.btn_slider_verify) != null);
        // No code is recorded for this phone before the slide is done.
        assertNull(BackendServer.lastSmsCode("13800000003"));
        // The slider sits inside the dialog, so it is looked up there and not on the activity.
        slide((SlideView) dialogWith(R.id.btn_slider_verify).findViewById(R.id.btn_slider_verify));
        sms("13800000003");

        // With the unregistered phone the not-registered dialog already appears at the first step.
        verify = start(VerifyLoginActivity.class, new Intent().putExtra("phone", NEW));
        click(verify, R.id.verify_login_myorder_next);
        dialog("尚未注册").findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(NEW, next(verify, RegisteredActivity.class).getIntent().getStringExtra("phone"));
    }

    /**
     * Reaches registration through the login screen's top-bar right button, which must carry the
     * register label; the password and invite code are filled but not submitted.
     */
    private RegisteredActivity registerStep1(String pwd, String invite) {
        LoginPwdActivity login = loginScreen(NEW, "");
        assertEquals("注册", text(login, R.id.top_bar_view_right_button));
        login.findViewById(R.id.top_bar_view_right_button).performClick();
        RegisteredActivity reg = next(login, RegisteredActivity.class);
        type(reg, R.id.fragment_registered_pwd, pwd);
        type(reg, R.id.register_invation_code, invite);
        return reg;
    }

    /**
     * Step 2 waits until the SMS-code row is shown, which happens only once step 1 is accepted; it
     * then requests the code, types the one the backend recorded and confirms.
     */
    private void registerStep2(RegisteredActivity reg) {
        waitFor(() -> reg.findViewById(R.id.fragment_registered_code).getVisibility() == View.VISIBLE);
        click(reg, R.id.fragment_registered_btngetcode);
        type(reg, R.id.fragment_registered_etcode, sms(NEW));
        click(reg, R.id.fragment_registered_btnconfirm);
    }

    @Test
    public void j19_registerWithInviteCode() {
        // An all-letter 8-character password passes the length check but is refused as too simple.
        RegisteredActivity reg = registerStep1("abcdefgh", "ZS1001");
        click(reg, R.id.fragment_registered_btnconfirm);
        assertEquals("您的密码过于简单，请输入8-16位字母和数字组合", toast());
        type(reg, R.id.fragment_registered_pwd, "new12345");
        click(reg, R.id.fragment_registered_btnconfirm);
        registerStep2(reg);
        started(reg, MainActivity.class);
        assertEquals("注册成功", toast());
        // The invite code is stored on the new user as yqr_code, and the saved login id equals the
        // id the backend gave that user.
        assertEquals("ZS1001", BackendServer.user(NEW).get("yqr_code"));
        assertEquals(BackendServer.user(NEW).get("id"), new logo(reg).Login_());

        // A fresh RegisteredActivity with a seeded phone tries the already-registered case;
        // confirming its dialog starts LoginPwdActivity with that phone.
        RegisteredActivity taken = start(RegisteredActivity.class, new Intent().putExtra("phone", "13800000001"));
        type(taken, R.id.fragment_registered_pwd, "new12345");
        click(taken, R.id.fragment_registered_btnconfirm);
        dialog("该手机号已注册").findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("13800000001", started(taken, LoginPwdActivity.class).getStringExtra("phone"));
    }

    /** Clause, short or unknown invite codes stop step 1; without a code, is_hidden=1 ends on the success page. */
    @Test
    public void registerChecksAndSuccessPage() {
        // reg_is_hidden=1 makes registration end on RegisterSucceActivity instead of MainActivity.
        BackendServer.setConfig("reg_is_hidden", "1");
        // A 3-character invite code is refused on the screen before any request.
        RegisteredActivity reg = registerStep1("new12345", "ZS1");
        click(reg, R.id.fragment_registered_btnconfirm);
        assertEquals("请输入正确的邀请码", toast());
        // The first tap on the clause icon clears the agreement, so the next confirm is stopped
        // for it; the second tap sets it again.
        click(reg, R.id.fragment_registered_ivclause);
        click(reg, R.id.fragment_registered_btnconfirm);
        assertEquals("请阅读条款", toast());
        click(reg, R.id.fragment_registered_ivclause);
        type(reg, R.id.register_invation_code, "NOSUCH1");
        click(reg, R.id.fragment_registered_btnconfirm);
        // An unknown code goes to the backend; confirming its dialog clears the invite field, so
        // step 1 then goes on with no code.
        dialog("邀请码不存在").findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("", text(reg, R.id.register_invation_code));
        click(reg, R.id.fragment_registered_btnconfirm);
        registerStep2(reg);
        RegisterSucceActivity done = await(reg, RegisterSucceActivity.class);
        assertTrue(done.getIntent().getStringExtra("finishurl").endsWith("/Promotion/regFinish"));
        // Registering with no code stores an empty yqr_code.
        assertEquals("", BackendServer.user(NEW).get("yqr_code"));
    }

    @Test
    public void j20_resetLoginPassword() {
        LoginPwdActivity login = loginScreen("13800000001", "");
        click(login, R.id.fragment_more_myorder_login_forgetpwd);
        ForgetLoginPwdActivity forget = await(login, ForgetLoginPwdActivity.class);
        click(forget, R.id.forget_login_pwd_get_code);
        type(forget, R.id.forget_login_pwd_verfy_etocde, sms("13800000001"));
        type(forget, R.id.forget_login_pwd_user_pwd, "reset1234");
        // The confirmation differs by one character, so the screen stops with a toast before the
        // slide check.
        type(forget, R.id.forget_login_pwd_confirmpwd, "reset12345");
        click(forget, R.id.forget_login_pwd_btn_submit);
        assertEquals("两次输入密码不一致", toast());
        type(forget, R.id.forget_login_pwd_confirmpwd, "reset1234");
        click(forget, R.id.forget_login_pwd_btn_submit);
        SlideForgetActivity slide = next(forget, SlideForgetActivity.class);
        slide((SlideView) slide.findViewById(R.id.slider_forget_verify));
        // After the reset the app returns to LoginPwdActivity with the phone already filled in.
        LoginPwdActivity again = await(slide, LoginPwdActivity.class);
        assertEquals("密码重置成功请重新登录", toast());
        assertEquals("13800000001", text(again, R.id.fragment_more_myorder_login_etphone));
        // The backend record holds the password as typed, so it is compared directly.
        assertEquals("reset1234", BackendServer.user("13800000001").get("password"));
    }

    /** A wrong SMS code: the server's message, then back to a fresh form. */
    @Test
    public void resetLoginPasswordWrongCode() {
        Intent in = new Intent().putExtra("phone", "13800000001");
        // Started directly with the phone extra and no code requested, so "000000" is not a code
        // the backend sent.
        ForgetLoginPwdActivity forget = start(ForgetLoginPwdActivity.class, in);
        type(forget, R.id.forget_login_pwd_verfy_etocde, "000000");
        type(forget, R.id.forget_login_pwd_user_pwd, "reset1234");
        type(forget, R.id.forget_login_pwd_confirmpwd, "reset1234");
        click(forget, R.id.forget_login_pwd_btn_submit);
        SlideForgetActivity slide = next(forget, SlideForgetActivity.class);
        slide((SlideView) slide.findViewById(R.id.slider_forget_verify));
        dialog("短信验证码错误").findViewById(R.id.dialog_button_ok).performClick();
        // The error path starts a new ForgetLoginPwdActivity with isGetCode set to "no", and the
        // stored password keeps its seed value.
        assertEquals("no", next(slide, ForgetLoginPwdActivity.class).getIntent().getStringExtra("isGetCode"));
        assertEquals("abc12345", BackendServer.user("13800000001").get("password"));
    }
}
