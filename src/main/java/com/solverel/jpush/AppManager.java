package com.solverel.jpush;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so a screen can close others (after a payment, a logout, an exit).
 * Activities register themselves (BasemActivity does it in onCreate) and leave through
 * finishActivity(Activity) when they go away.
 */
public class AppManager {

    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * An activity already held is not added twice, so screens that register on every resume stay
     * in the stack once.
     */
    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Takes the activity out of the stack; callers use it from onDestroy/onStop, so the activity
     * itself is left to its own lifecycle.
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                end(activity);
            }
        }
    }

    /**
     * 结束两个指定类名的Activity
     */
    public void finishOActivity(Class<?> cls, Class<?> cls2) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls) || activity.getClass().equals(cls2)) {
                end(activity);
            }
        }
    }

    /**
     * 结束除指定类名外的所有Activity
     */
    public void finishOtherActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                end(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            end(activity);
        }
    }

    /**
     * 退出应用程序：关闭所有界面
     */
    public void appExit() {
        finishAllActivity();
    }

    private void end(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
