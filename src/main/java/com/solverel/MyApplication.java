package com.solverel;

import android.app.Application;
import android.content.Context;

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
        ToastHelper.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Configuration only; nothing is sent before the user has agreed (MainActivity's notice).
        UMConfigure.preInit(this, null, null);
    }

    public static Context getContext() {
        return context;
    }
}
