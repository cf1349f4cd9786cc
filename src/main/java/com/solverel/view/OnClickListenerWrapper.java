/*
 * Click listener base that drops any click arriving within 800 ms of the previous one and passes
 * the rest to onSingleClick.
 */
package com.solverel.view;

import android.view.View;

public abstract class OnClickListenerWrapper implements View.OnClickListener {

    /**
     * The field is static, so all wrapped listeners share one clock: a tap on one button can
     * suppress a tap on another.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        if (isFastDuplicateClick()) {
            return;
        }
        onSingleClick(v);
    }

    protected boolean isFastDuplicateClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    protected abstract void onSingleClick(View v);
}
