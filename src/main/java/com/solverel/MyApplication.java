package com.solverel;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solverel.tool.ToastHelper;
import com.umeng.commonsdk.UMConfigure;

/**
 * Start-up of what the screens use without a context of their own: the static toasts, the image
 * loader and the analytics agent (MobclickAgent) the screens report resume/pause to.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The fragments look their views up through the activity, so a replaced fragment's views must be
        // gone before the new one fills its own (the state manager before androidx fragment 1.3 did so).
        FragmentManager.enableNewStateManager(false);
        ToastHelper.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Configuration only; nothing is sent before the user has agreed (MainActivity's notice).
        UMConfigure.preInit(this, null, null);
    }

    public static Context getContext() {
        return context;
    }
}
