/*
 * Handles push broadcasts by acting only on a tapped notification and ignoring every other action,
 * forwarding that notification's alert text to MessageActivity as the jpush_info extra.
 */
package com.solverel.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solverel.activity.MessageActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's push receiver: a tapped notification opens its text in MessageActivity.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent(context, MessageActivity.class);
            i.putExtra("jpush_info", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP
            // closes any screens above an existing MessageActivity instead of stacking another
            // copy.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }
}
