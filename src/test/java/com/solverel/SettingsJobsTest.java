/*
 * Drives the settings screen and the screens opened from it under Robolectric, checking view
 * visibility, toasts, the clipboard and the intents each tap starts. Every test begins with
 * backend() in setUp, and most log in first. They then reach their screen from the Me tab through
 * fromMe. fromMe starts a fresh MainActivity, selects the Me tab, empties the started-activity
 * queue and only then clicks a row, so the queue holds just what that click opened. settings()
 * also waits for the settings page's system info before returning it. clip() and loaded() read the
 * state the app leaves in Robolectric shadows.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solverel.activity.FeedBackActivity;
import com.solverel.activity.MainActivity;
import com.solverel.activity.MessageActivity;
import com.solverel.activity.MoreAboutUsActivity;
import com.solverel.activity.MoreInvitatioActivity;
import com.solverel.activity.SettingActivity;
import com.solverel.activity.cash.BindCardActivity;
import com.solverel.activity.cash.MoreMyCardActivity;
import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.activity.mine.MyQRCodeActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.tool.MyObject;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings (J92), about us (J93), invite (J94), my QR code (J95), a push message (J96), feedback (J97). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Phone number of the account most tests log in with. settingsWithoutCardAndLoggedOut uses a
     * second account, 13800000002, which has no bound card.
     */
    private static final String ME = "13800000001";

    /**
     * JUnit calls this before each test method, so backend() comes before every login and screen
     * start below.
     */
    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void j92_settings() {
        // Built before any login, so the exit-current-user button is expected to start GONE.
        // setup() runs the activity through create, start and resume.
        ActivityController<SettingActivity> out = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(View.GONE, out.get().findViewById(R.id.setting_exit_currentuser).getVisibility());
        // The safety-centre row, tapped while logged out, must open the password login screen.
        click(out.get(), R.id.settings_safecenter);
        next(out.get(), LoginPwdActivity.class);
        // The pause, login and resume order mirrors leaving for the login screen and coming back.
        // The assertion after resume checks that the exit button appears without recreating the
        // activity.
        out.pause();
        login(ME, "abc12345");
        out.resume();
        assertEquals(View.VISIBLE, out.get().findViewById(R.id.setting_exit_currentuser).getVisibility());

        // A fresh settings screen for the logged-in account. For this account the identify badge
        // is hidden and the bank-card row opens the card list rather than binding.
        SettingActivity s = settings(ME, "abc12345");
        assertEquals(View.GONE, s.findViewById(R.id.id_setting_identify).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.setting_exit_currentuser).getVisibility());
        click(s, R.id.set_user_ibcard);
        next(s, MoreMyCardActivity.class);
    }

    /** Without a bound card the badge shows and the card row leads to binding; logged out, Me sends to login. */
    @Test
    public void settingsWithoutCardAndLoggedOut() {
        // next() returns the started activity, and its launching intent must carry the "destroy"
        // extra holding the same word.
        SettingActivity s = settings("13800000002", "pass12345");
        assertEquals(View.VISIBLE, s.findViewById(R.id.id_setting_identify).getVisibility());
        click(s, R.id.set_user_ibcard);
        assertEquals("destroy", next(s, BindCardActivity.class).getIntent().getStringExtra("destroy"));
        // Exit opens a confirm dialog, which is found by its cancel button and confirmed with its
        // OK button.
        click(s, R.id.setting_exit_currentuser);
        dialogWith(R.id.dialog_button_cancel).findViewById(R.id.dialog_button_ok).performClick();
        // After confirming, logo's Login_() must return an empty string, which is the logged-out
        // state this test expects.
        assertEquals("", new com.solverel.utility.logo(s).Login_());
        // Logging out opens MainActivity. me() switches it to the Me tab and empties the intent
        // queue, so only the settings-row click below is checked.
        MainActivity main = me(next(s, MainActivity.class));
        click(main, R.id.sys_setting);
        next(main, LoginPwdActivity.class);
    }

    @Test
    public void j93_aboutUs() {
        SettingActivity s = settings(ME, "abc12345");
        click(s, R.id.setting_aboutus);
        MoreAboutUsActivity a = next(s, MoreAboutUsActivity.class);
        // The hot line fills in asynchronously, so the test waits for a non-empty field before
        // comparing it.
        waitFor(() -> !text(a, R.id.officer_hot_line).isEmpty());
        assertEquals("400-000-0000", text(a, R.id.officer_hot_line));
        // The contact and WeChat rows copy their values. clip() reads item 0 of the primary clip,
        // so each assertion sees only the latest copy.
        click(a, R.id.solverel_office_contact_group);
        assertEquals("已复制到剪贴板", toast());
        assertEquals("800000000", clip());
        click(a, R.id.solverel_office_weixin_group);
        assertEquals("gold_service", clip());
        // The phone row asks for confirmation first. OK starts ACTION_DIAL with a tel: URI built
        // from the hot line shown above, so 400-000-0000 becomes tel:400-000-0000.
        click(a, R.id.solverel_office_telephone);
        dialogWith(R.id.dialog_button_cancel).findViewById(R.id.dialog_button_ok).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        // The company-introduction row opens the shared web screen with its own title and page
        // URL.
        click(a, R.id.company_instrodution);
        ConsultWebViewActivity web = next(a, ConsultWebViewActivity.class);
        assertEquals("公司介绍", text(web, R.id.top_bar_view_title));
        assertEquals("https://m.service.example/html/Common/1minknowus.html", loaded(web.findViewById(R.id.web_content_webview)));
    }

    @Test
    public void j94_inviteAndShare() {
        SettingActivity s = settings(ME, "abc12345");
        click(s, R.id.setting_invitefriends);
        MoreInvitatioActivity inv = next(s, MoreInvitatioActivity.class);
        // The invite page adds its WebView to this FrameLayout after starting, so the test waits
        // for a first child and treats that child as the page.
        FrameLayout lay = inv.findViewById(R.id.fragment_invitation_layoutWebView);
        waitFor(() -> lay.getChildCount() > 0);
        WebView page = (WebView) lay.getChildAt(0);
        // The expected URL uses the host from system property solverel.box.host on port 81. It
        // then appends uid, versions, phone, device and yqr_code for the logged-in account.
        assertEquals("http://" + System.getProperty("solverel.box.host") + ":81/app/index.php/mobileapi/Html/inviteList"
                + "?uid=1001&versions=5.30&phone=" + ME + "&device=android&yqr_code=ZS1001", loaded(page));
        // The page must expose a MyObject under the JavaScript name "test". WebJobsTest drives
        // that same object directly.
        assertTrue(shadowOf(page).getJavascriptInterface("test") instanceof MyObject);
        click(inv, R.id.share_btn_invite);
        // The share board is a PopupWindow, so the latest one recorded on the application shadow
        // is the one the share button just opened.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        // Copy-all puts the registration URL with invite code ZS1001 on the clipboard and closes
        // the board.
        board.getContentView().findViewById(R.id.copy_share_all).performClick();
        assertEquals("https://m.service.example/promotion/regPage?comefrom=M_D_M&yqr_code=ZS1001", clip());
        assertFalse(board.isShowing());
    }

    @Test
    public void j95_myQrCode() throws Exception {
        login(ME, "abc12345");
        MyQRCodeActivity q = fromMe(R.id.user_qr_code, MyQRCodeActivity.class);
        assertEquals("我的邀请码:ZS1001", text(q, R.id.user_invite));
        // The QR bitmap is read back as ARGB pixels, with the row stride equal to the width, and
        // decoded with ZXing. This checks the encoded text itself, not just that an image is set.
        Bitmap b = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.user_qr_code)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals("https://m.app-host.example/promotion/regPage?comefrom=M_D_M&yqr_code=ZS1001", content);
    }

    @Test
    public void j96_pushMessage() {
        Context app = RuntimeEnvironment.getApplication();
        // deliver() broadcasts the notification-opened action to the app's own package. After 100
        // ms of idling, the activity the app started is taken from the queue and rebuilt, so its
        // extras reach the details view.
        JPushInterface.deliver(app, "金价提醒", "今日金价已上涨至400元/克", "{}");
        idleFor(100);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageActivity m = org.robolectric.Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        assertEquals("今日金价已上涨至400元/克", text(m, R.id.message_details));
    }

    @Test
    public void j97_feedback() {
        login(ME, "abc12345");
        FeedBackActivity f = fromMe(R.id.property_feedback_lay, FeedBackActivity.class);
        // Submitting with empty content is refused with a toast asking for input.
        click(f, R.id.feedback_submit);
        assertEquals("请输入您的意见或建议", toast());
        type(f, R.id.feedback_content, "希望增加铂金产品");
        click(f, R.id.feedback_submit);
        // On success the screen finishes itself. Waiting for isFinishing ensures the request has
        // completed before the toast and the backend record are checked.
        waitFor(f::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        // The backend keeps this user's feedback as a list. Only the last entry is compared, so
        // earlier entries do not affect the result.
        List<?> sent = (List<?>) BackendServer.user(ME).get("feedback");
        assertEquals("希望增加铂金产品", ((Map<?, ?>) sent.get(sent.size() - 1)).get("content"));
    }

    /**
     * Text of the first item of the primary clip. If nothing was ever copied, getPrimaryClip
     * returns null and the calling test fails with an exception.
     */
    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Last URL the WebView was asked to load, as recorded by its Robolectric shadow. The cast
     * fails if the view is not a WebView.
     */
    private static String loaded(View webView) {
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }

    /** Logs in, opens settings from the Me tab and waits for its system info. */
    private static SettingActivity settings(String phone, String pwd) {
        login(phone, pwd);
        SettingActivity s = fromMe(R.id.sys_setting, SettingActivity.class);
        // Besides waiting, this asserts the loaded value 0.5%, so every caller starts from a fully
        // filled page.
        waitFor(() -> !text(s, R.id.invite_keyword).isEmpty());
        assertEquals("0.5%", text(s, R.id.invite_keyword));
        return s;
    }

    /**
     * Selects the Me tab once the bottom bar is enabled and waits until the settings row is shown.
     * It then empties the started-activity queue, so the queue holds only intents started after it
     * returns.
     */
    private static MainActivity me(MainActivity main) {
        RadioButton me = main.findViewById(R.id.main_bottom_bar_myself);
        // The bottom-bar buttons start disabled, so this wait must come before setChecked.
        waitFor(me::isEnabled);
        me.setChecked(true);
        waitFor(() -> main.findViewById(R.id.sys_setting) != null && main.findViewById(R.id.sys_setting).isShown());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /**
     * Starts a new MainActivity with an empty intent on every call, so no screen from earlier in
     * the test is reused.
     */
    private static <T extends Activity> T fromMe(int row, Class<T> type) {
        MainActivity main = me(start(MainActivity.class, new Intent()));
        click(main, row);
        return next(main, type);
    }
}
