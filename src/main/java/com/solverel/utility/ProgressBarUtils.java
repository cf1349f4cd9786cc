package com.solverel.utility;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One "正在加载..." dialog for the whole app, shown while a request runs.
 */
public class ProgressBarUtils {

    private static ProgressDialog dialog;

    public static void progressBar(Activity activity) {
        dismiss(activity);
        dialog = ProgressDialog.show(activity, "", "正在加载...");
    }

    public static void dismiss(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
