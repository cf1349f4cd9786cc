package com.solverel.tool;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences wrapper: one preferences file per name, string values only.
 */
public class CacheShare {

    /**
     * Application context for readers that have no activity at hand (utils.SharePManager). Set by
     * ToastHelper.init at application start.
     */
    protected static Context appContext;

    public static String getValue(Context context, String name, String key, String defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putValue(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Writes every entry of the map into the file; keys not in the map keep their values.
     */
    public static void putValue(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
