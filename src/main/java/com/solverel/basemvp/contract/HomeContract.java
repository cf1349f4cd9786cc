/*
 * Interfaces for the home screen. The presenter calls the model, the model answers through a
 * callback, and the presenter passes the result on to the view.
 */
package com.solverel.basemvp.contract;

import android.content.Context;

import com.solverel.entity.Advertising;
import com.solverel.entity.MediaNews;

import java.util.List;

public class HomeContract {

    /*p层和v层的交互*/
    public interface HomeView{
        void onMediaSucceful(MediaNews media_info);
        void onMediaFail();
        void onBannerSucceful(List<Advertising> ads);
    }

    /*p层和m层交互*/
    public interface MainModel {
        //广告条数据加载
        void getBannerDatas(Context context, IBannerModelCallback callback);

        //首页媒体数据
        void getMediaDatas(Context context, IMediaModelCallback callback);
    }

    /**
     * Reports the media request to the presenter with the parsed result or a failure.
     */
    public interface IMediaModelCallback{
        void onSuccess(MediaNews media_info);
        void onFail();
    }

    /**
     * Reports the banner request with the parsed ad list or a failure.
     */
    public interface IBannerModelCallback{
        void onSuccess(List<Advertising> ads);
        void onFail();
    }
}
