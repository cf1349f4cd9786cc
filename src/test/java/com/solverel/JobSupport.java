package com.solverel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solverel.activity.login.LoginPwdActivity;
import com.solverel.view.SlideView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the job tests share: the backend stand-in, waiting on the main looper, and driving screens as a user. */
public final class JobSupport {
    private JobSupport() {
    }

    /**
     * Starts the backend stand-in once per JVM and puts its state back to the seed. It also clears the static state
     * that the app keeps for a whole process, which in one test JVM would outlive the test: the last click time
     * (Robolectric's clock starts again with each test) and FileProvider's roots (each test has its own app folders).
     */
    public static void backend() {
        BackendServer.startOnce();
        BackendServer.reset();
        try {
            java.lang.reflect.Field f = com.solverel.utility.IsAvailable.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
            f = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and the backend answer until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            pause(10);
        }
    }

    /** Lets the main looper run, with the clock moving, for this many milliseconds. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static final String[] STORAGE = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The user answers the system's storage permission dialog. */
    public static void answerStorage(Activity main, boolean grant) {
        int answer = grant ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(208, STORAGE, new int[]{answer, answer});
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that this one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T next = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return next;
    }

    /** Lets the calls a screen makes as it opens reach the backend and be answered, as a user waits to see it. */
    public static void settle() {
        long sent = System.currentTimeMillis() + 200;
        waitFor(() -> System.currentTimeMillis() > sent && BackendServer.quietFor(250));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest dialog on screen that holds this view, or null. */
    public static android.app.Dialog dialogWith(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The latest dialog on screen that shows this text, or null. */
    public static android.app.Dialog dialogShowing(String text) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && screen(shown.get(i)).contains(text)) {
                return shown.get(i);
            }
        }
        return null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text a user can see on the screen, one per line. */
    public static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Every text a user can see in a dialog, one per line. */
    public static String screen(android.app.Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText) {
                t = ((EditText) v).getHint() == null ? "" : "[" + ((EditText) v).getHint() + "]";
            }
            if (t.length() > 0) {
                out.append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Drags the slider of a slide check to its end, as a finger would. */
    public static void slide(SlideView view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 60; x <= 2000; x += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 2000, y, 0));
        idleFor(2000);
    }

    /** Drags a pull-to-refresh list up from its bottom, as a finger would, to ask for the next page. */
    public static void pullUp(com.handmark.pulltorefresh.library.PullToRefreshScrollView ptr) {
        android.widget.ScrollView sv = ptr.getRefreshableView();
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 10;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x, y - 30 * k, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    public static android.widget.PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the pay password on the keypad of the pay-password pop-up, as a user taps its keys. */
    public static void payPwd(String pwd) {
        waitFor(() -> popup() != null && popup().isShowing());
        View pad = popup().getContentView();
        for (char c : pwd.toCharArray()) {
            key(pad, String.valueOf(c)).performClick();
        }
    }

    private static View key(View v, String label) {
        if (v instanceof TextView && v.hasOnClickListeners() && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = key(((ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Takes a photo as on a device: the button opens the photo pop-up, "拍照" starts the camera, which covers the
     * screen, writes a picture to the file the app names and answers OK; then the screen comes back.
     */
    public static void photo(Activity from, int button) {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(from.getPackageManager()).addResolveInfoForIntent(
                new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(from, button);
        popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent shot = shadowOf(from).getNextStartedActivity();
        if (shot == null || !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.getAction())) {
            throw new AssertionError("expected the camera to start, got " + shot);
        }
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        try {
            for (java.io.File f : from.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles()) {
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, 1), "png", f);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(from).receiveResult(shot, Activity.RESULT_OK, null);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(from);
    }

    /** Logs in through the login screen and the slide check, which write the `login` preferences. */
    public static void login(String phone, String password) {
        LoginPwdActivity login = start(LoginPwdActivity.class, new Intent());
        type(login, R.id.fragment_more_myorder_login_etphone, phone);
        type(login, R.id.fragment_more_myorder_login_pwd, password);
        click(login, R.id.fragment_more_myorder_login_pwd_next);
        Activity slide = next(login, com.solverel.activity.login.SlideVerifyActivity.class);
        slide((SlideView) slide.findViewById(R.id.slider_verify));
        waitFor(() -> !new com.solverel.utility.logo(slide).Login_().isEmpty());
    }
}
