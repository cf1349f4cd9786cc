package com.solverel.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import java.util.List;

public class AppUtil {

    /**
     * Hides date picker columns: "2" hides the day (month query), "1" hides month and day (year
     * query).
     */
    public static void hidDay(DatePicker picker, String type) {
        hide(picker, "day");
        if ("1".equals(type)) {
            hide(picker, "month");
        }
    }

    private static void hide(DatePicker picker, String name) {
        int id = Resources.getSystem().getIdentifier(name, "id", "android");
        View view = id == 0 ? null : picker.findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** True while the activity can still show or dismiss a dialog. */
    public static boolean isDismiss(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True only when a process with this app's package name has IMPORTANCE_FOREGROUND. A null
     * process list counts as background.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** The text without any whitespace; null gives "". */
    public static String replaceAll(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }
}
