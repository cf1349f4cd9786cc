package com.solverel.utility;

import android.content.Context;
import android.util.Log;

/**
 * Request logging, tagged with the screen that logs; a message is written only when its show
 * flag is true.
 */
public class HttpHelper {

    private final String tag;

    private HttpHelper(String tag) {
        this.tag = tag;
    }

    public static HttpHelper getInstance(Context context) {
        return new HttpHelper(context.getClass().getSimpleName());
    }

    public void d(String msg, boolean show) {
        if (show) {
            Log.d(tag, msg);
        }
    }

    public void i(String msg, boolean show) {
        if (show) {
            Log.i(tag, msg);
        }
    }

    public void logDebug(String msg, boolean show) {
        d(msg, show);
    }
}
