/*
 * Stand-in for the Umeng analytics agent. The served umeng common AAR does not load under Robolectric
 * (its obfuscated classes fail bytecode verification), so this plain stand-in only keeps count of the
 * pages the app reports as shown; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumed;

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }
}
