package com.almetix.kgocr.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the countdown of one liveness motion on a CircleTimeView and calls back when the time is
 * up. start() always begins again from the full time.
 */
public class TimeViewContoller {
    /** Seconds the user has for one motion. */
    private static final int TOTAL_SECONDS = 10;

    public interface CallBack {
        void onTimeEnd();
    }

    private final CircleTimeView timeView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallBack callBack;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            timeView.setTime(remaining, TOTAL_SECONDS);
            if (remaining > 0) {
                handler.postDelayed(this, 1000);
            } else if (callBack != null) {
                callBack.onTimeEnd();
            }
        }
    };

    public TimeViewContoller(CircleTimeView timeView) {
        this.timeView = timeView;
    }

    public void start() {
        handler.removeCallbacks(tick);
        remaining = TOTAL_SECONDS;
        timeView.setTime(remaining, TOTAL_SECONDS);
        handler.postDelayed(tick, 1000);
    }

    /** null stops the time-out from being reported. */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
