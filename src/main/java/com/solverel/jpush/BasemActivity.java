package com.solverel.jpush;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's plain screens: registers each one with AppManager and keeps the screen in
 * front in {@link #is}, the Activity that request callbacks and dialogs use.
 */
public class BasemActivity extends Activity {

    /** The screen created or resumed last. */
    public static Activity is;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        is = this;
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        is = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }
}
