/*
 * showAnimation opens a dialog that cannot be cancelled, holding a centred TextView, and starts
 * the tick runnable. Each tick writes the current second and reposts itself 1000 ms later on the
 * shared handler. stop removes that runnable and dismisses the dialog, and showAnimation calls it
 * first, so one instance never runs two counts.
 */
package com.solverel.utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A waiting dialog that counts the seconds while a payment is processed, ticking on the given
 * handler, until stop().
 */
public class TimerCountAnimator {

    private final Handler handler;
    private Dialog dialog;
    private TextView text;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            text.setText("正在处理，请稍候 " + seconds + "秒");
            seconds++;
            handler.postDelayed(this, 1000);
        }
    };

    public TimerCountAnimator(Handler handler) {
        this.handler = handler;
    }

    public void showAnimation(Activity activity) {
        stop();
        text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setPadding(60, 60, 60, 60);
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(text);
        seconds = 0;
        // The first tick runs directly, so the dialog opens already reading 0秒; the handler runs
        // every later tick.
        tick.run();
        dialog.show();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
