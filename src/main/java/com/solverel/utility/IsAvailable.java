package com.solverel.utility;

public class IsAvailable {

    /** Taps closer together than this count as one. */
    private static final long MIN_CLICK_DELAY = 1000;
    private static long lastClickTime;

    /** True for a tap at least MIN_CLICK_DELAY ms after the last accepted one. */
    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
