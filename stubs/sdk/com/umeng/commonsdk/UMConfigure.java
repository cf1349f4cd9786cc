/*
 * Stand-in for the Umeng SDK configuration (see MobclickAgent): keeps the app key and channel it is given.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    static String appKey;
    static String channel;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }
}
