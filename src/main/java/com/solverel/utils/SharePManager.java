package com.solverel.utils;

import com.solverel.tool.CacheShare;

/**
 * App-wide flags kept through CacheShare in the "share_data" file, on the application context.
 */
public class SharePManager extends CacheShare {

    private static final String FILE = "share_data";

    /** "1" for a new user (custom-made products hidden), else "0"; "" before any login. */
    public static String getIS_SHOW_NEW() {
        return getValue(appContext, FILE, "IS_SHOW_NEW", "");
    }

    public static void setIS_SHOW_NEW(String value) {
        putValue(appContext, FILE, "IS_SHOW_NEW", value);
    }
}
