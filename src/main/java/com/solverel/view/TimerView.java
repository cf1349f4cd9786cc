/*
 * Turns a text view into a once-per-second countdown. beginRun sets the run flag and calls run()
 * at once. Each run() steps msecond down through ComputeTime, shows the value followed by unit,
 * and reposts itself with postDelayed. stopRun clears the flag and removes the pending callback.
 */
package com.solverel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TimerView extends AppCompatTextView implements Runnable {

    private long msecond;
    private String unit = "秒";
    private boolean run = false;

    public void setUnit(String unit) {
        this.unit = unit;
    }


    private OnComputeTimeFinishListener onComputeTimeFinishListener;

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnComputeTimeFinishListener(OnComputeTimeFinishListener onComputeTimeFinishListener) {
        this.onComputeTimeFinishListener = onComputeTimeFinishListener;
    }

    public void setTimes(long times[]) {
        // Only the first element is used; an empty array throws ArrayIndexOutOfBoundsException.
        msecond = times[0];
    }

    /**
     * Starting from 5, the ticks show 4, 3 and 2; on the next tick timerOver fires and 1 is shown.
     * From 1 or below the value stays put, while the chain keeps posting until stopRun.
     */
    private void ComputeTime() {
        if(msecond>=3) {
            msecond--;
        }else if(msecond==2){
            if (onComputeTimeFinishListener != null) {
                onComputeTimeFinishListener.timerOver();
            }
            msecond--;
        }
    }

    public boolean isRun() {
        return run;
    }

    public void beginRun() {
        run = true;
        // The first value appears without waiting a second.
        run();
    }

    /**
     * Clearing the flag and removing the pending callback stops the posting chain at once.
     */
    public void stopRun() {
        run = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (run) {
            ComputeTime();
            String strTime = msecond + unit;
            setText(strTime);
            // Reposting happens only while run is true, so a cleared flag ends the chain on the
            // next tick.
            postDelayed(this, 1000L);

        } else {
            removeCallbacks(this);
        }
    }

    public interface OnComputeTimeFinishListener {
        public void timerOver();
    }


}
