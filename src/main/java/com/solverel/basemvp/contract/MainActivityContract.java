/*
 * Interfaces for the main-page popup: the model loads the popup data and reports to the presenter,
 * which forwards it to the view.
 */
package com.solverel.basemvp.contract;

import android.content.Context;

import com.solverel.entity.HomePageTips;

public class MainActivityContract {
    public interface PopView{
        void onPopSuccess(HomePageTips entity);
        void onPopFail();
    }

    public interface MainModel {

        //首页弹框数据
        void getPopDatas(Context context, IPopModelCallback callback);
    }

    public interface IPopModelCallback{
        void onSuccess(HomePageTips entity);
        void onFail();
    }
}
