/*
 * Tests MainActivity's start-up: the storage permission request, the first-run agreement dialog,
 * the bottom tabs, extras that preselect a tab, the update and re-login pop-ups, and the double
 * back press. open() performs the usual sequence: start, grant storage, idle 600 ms, then accept
 * the agreement. Tests about start-up itself repeat parts of that sequence by hand instead. The
 * backend's pop-up is configured per test through BackendServer.setPopup before the activity
 * starts. shown() identifies the current tab by the fragment held in the body container.
 */
package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.solverel.activity.MainActivity;
import com.solverel.activity.web.ConsultWebViewActivity;
import com.solverel.fragment.GemFragment;
import com.solverel.fragment.MyPropertyFragment;
import com.solverel.fragment.ProductListFragment;
import com.solverel.fragment.SolveRelFragment;

import java.io.File;

import backend.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * JUnit runs this before each test, so every start below follows a backend() call.
     */
    @Before
    public void setUp() {
        backend();
    }

    /** Opens the app as a user does: the storage permission answered and the first-run agreement accepted. */
    private static MainActivity open() {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The most recent permission request must be exactly the STORAGE array, in the same order.
        // Granting it lets start-up go on.
        assertArrayEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        answerStorage(main, true);
        // The agreement is looked up only after 600 ms of idling, the same delay j1 uses before
        // reading the latest dialog.
        idleFor(600);
        dialogWith(R.id.home_page_positive).findViewById(R.id.home_page_positive).performClick();
        return main;
    }

    /**
     * Fragment currently placed in the body container, i.e. the tab now on screen.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_bottom_bar_vpBody);
    }

    @Test
    public void j1_firstRunAgreement_refusedOnceThenAccepted() {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        idleFor(600);
        // No permission is answered in this test, yet the agreement is still the latest dialog
        // after 600 ms.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(screen(agreement).contains("《用户协议》"));
        // Refusing opens a separate warning dialog. Its OK closes only the warning and leaves the
        // agreement showing, so the app cannot be used until the agreement is accepted.
        agreement.findViewById(R.id.home_page_negative).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotSame(agreement, warning);
        assertTrue(screen(warning).contains("您需要同意"));
        warning.findViewById(R.id.dialog_button_ok).performClick();
        assertFalse(warning.isShowing());
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.home_page_positive).performClick();
        assertFalse(agreement.isShowing());
        // Accepting must write isFirst=false to the "data" preferences. Because getBoolean
        // defaults to true, the assertion fails if the key was never written.
        assertFalse(main.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isFirst", true));

        // A second start on the same preferences shows no agreement, so dialogWith returns null.
        start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        idleFor(600);
        assertNull("shown once", dialogWith(R.id.home_page_positive));
    }

    @Test
    public void j1_agreementLinkOpensTheTermsPage() {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        idleFor(600);
        // The agreement text must hold at least two clickable spans, and the first one opens
        // ConsultWebViewActivity. Calling onClick directly avoids hitting the span by touch
        // coordinates.
        android.widget.TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertTrue(links.length >= 2);
        links[0].onClick(content);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsultWebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void j2_openAppAndSwitchTabs() {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        RadioButton home = main.findViewById(R.id.main_bottom_bar_solverel);
        // The assertion before waitFor checks that the tabs stay disabled right after the storage
        // answer and only become enabled later.
        answerStorage(main, true);
        assertFalse("tabs wait for the pop-up reply", home.isEnabled());
        waitFor(home::isEnabled);
        assertTrue(shown(main) instanceof SolveRelFragment);

        ((RadioButton) main.findViewById(R.id.main_bottom_bar_product)).setChecked(true);
        // Each setChecked is followed by 100 ms of idling so the fragment change runs before the
        // body container is read.
        idleFor(100);
        assertTrue(shown(main) instanceof ProductListFragment);
        ((RadioButton) main.findViewById(R.id.main_bottom_bar_gemston)).setChecked(true);
        idleFor(100);
        assertTrue(shown(main) instanceof GemFragment);
        ((RadioButton) main.findViewById(R.id.main_bottom_bar_myself)).setChecked(true);
        idleFor(100);
        assertTrue(shown(main) instanceof MyPropertyFragment);
        home.setChecked(true);
        idleFor(100);
        assertTrue(shown(main) instanceof SolveRelFragment);
    }

    @Test
    public void j2_extrasPreselectATab() {
        // Extra sell=gem selects the gem tab, and mail=mail selects the Me tab, without any tab
        // click or permission answer.
        MainActivity gems = start(MainActivity.class, new Intent().putExtra("sell", "gem"));
        idleFor(100);
        assertTrue(shown(gems) instanceof GemFragment);
        MainActivity mine = start(MainActivity.class, new Intent().putExtra("mail", "mail"));
        idleFor(100);
        assertTrue(shown(mine) instanceof MyPropertyFragment);
    }

    @Test
    public void j3_forcedUpdateDownloadsAndDeletesAnUnsignedApk() {
        // With t_type 0 the pop-up is a forced update, whose dialog hides its cancel button.
        BackendServer.setPopup("t_type", "0");
        // External storage is reported as mounted so the download is not refused with the SD-card
        // message checked below.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MainActivity main = open();
        waitFor(() -> dialogWith(R.id.id_image_our_suggest) != null);
        Dialog popUp = dialogWith(R.id.id_image_our_suggest);
        assertFalse("a forced update has no cancel", popUp.findViewById(R.id.btn_cancel).isShown());

        // Tapping the update image asks for storage again. Refusing that request shows a toast
        // saying the feature needs storage access.
        popUp.findViewById(R.id.id_image_our_suggest).performClick();
        answerStorage(main, false);
        assertEquals("未开启读取手机存储权限，不能使用此功能。", toast());

        // A fresh MainActivity brings the pop-up back. This time both the start-up request and the
        // download request are granted.
        main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        answerStorage(main, true);
        waitFor(() -> dialogWith(R.id.id_image_our_suggest) != null);
        dialogWith(R.id.id_image_our_suggest).findViewById(R.id.id_image_our_suggest).performClick();
        answerStorage(main, true);
        assertNotEquals("SD卡不可用，请插入SD卡", toast());
        // The progress dialog is found among all shown dialogs by its progress view; if several
        // match, the last one wins. It is then copied into the effectively final variable the
        // lambda needs.
        Dialog progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            progress = d.findViewById(R.id.update_progress) != null ? d : progress;
        }
        Dialog shown = progress;
        // The wait ends only when the text reads 100% and the dialog has closed, so the download
        // has finished.
        waitFor(() -> "100%".equals(((android.widget.TextView) shown.findViewById(R.id.update_progress_info))
                .getText().toString()) && !shown.isShowing());
        // The download is written to golddownload/AppUpdate.apk under the external files
        // directory. Its signature differs from the app's, so the file must have been deleted.
        File apk = new File(main.getExternalFilesDir(null), "golddownload/AppUpdate.apk");
        assertFalse("an update not signed like the app is deleted", apk.exists());
        // Every intent started after the download is drained. None may be ACTION_VIEW, which would
        // hand the file to the installer.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            assertNotEquals("and not offered to the installer", Intent.ACTION_VIEW, i.getAction());
        }
    }

    @Test
    public void j3_popUpCanAskForANewLogin() {
        login("13800000001", "abc12345");
        // Logged in before start; Tankuang_Isrelogin=1 makes the pop-up ask for a new login.
        BackendServer.setPopup("Tankuang_Isrelogin", "1");
        MainActivity main = open();
        waitFor(() -> main.findViewById(R.id.main_bottom_bar_solverel).isEnabled());
        // By the time the tabs are enabled the stored login is already cleared, before the user
        // touches the pop-up.
        assertEquals("", new com.solverel.utility.logo(main).Login_());
        Dialog popUp = dialogWith(R.id.btn_cancel);
        popUp.findViewById(R.id.btn_cancel).performClick();
        assertFalse(popUp.isShowing());
    }

    @Test
    public void j16_backTwiceExits() {
        MainActivity main = open();
        // The first press only shows the exit toast and keeps the activity. The second press, with
        // no time advanced in between, finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出黄金树", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
