/*
 * Static helpers over the system InputMethodManager: one hides the soft keyboard for a field's
 * window, the other checks roughly whether the keyboard is up.
 */
package com.solverel.tool;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordS {

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 also hides a keyboard that was shown explicitly, and the field's window token
        // ties the request to that window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** True when a view of the activity holds focus with the input method active. */
    public static boolean isSoftInputShow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return activity.getCurrentFocus() != null && imm.isActive();
    }
}
