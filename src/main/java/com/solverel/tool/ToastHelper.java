package com.solverel.tool;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Static toasts on the application context. init must run once at application start.
 */
public class ToastHelper {

    private static Context context;
    /** The toast on screen; a new one replaces it. */
    private static Toast toast;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        CacheShare.appContext = context;
    }

    public static void showToast(String msg) {
        show(msg, false);
    }

    public static void showCenterToast(String msg) {
        show(msg, true);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void show(String msg, boolean center) {
        cancel();
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
