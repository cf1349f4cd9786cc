/*
 * Presenter for the main-page popup. It requests the popup data through MainPageModel and forwards
 * success or failure to the attached PopView, but only while a view is attached.
 */
package com.solverel.basemvp.presenter;

import android.content.Context;

import com.solverel.basemvp.base.BasePresenter;
import com.solverel.basemvp.contract.MainActivityContract;
import com.solverel.basemvp.model.MainPageModel;
import com.solverel.entity.HomePageTips;

public class MainPresenterImpl extends BasePresenter<MainActivityContract.PopView> {

    private MainPageModel model = new MainPageModel();

    /**
     * 通过Model层请求数据，结果交给View层显示
     */
    public void requestPopInfo(Context context) {
        model.getPopDatas(context, new MainActivityContract.IPopModelCallback(){
            @Override
            public void onSuccess(HomePageTips entity) {
                // This check protects against a reply that arrives after the view has been
                // detached.
                if(getMvpView()!= null){
                    getMvpView().onPopSuccess(entity);
                }
            }

            @Override
            public void onFail() {
                if(getMvpView()!= null){
                    getMvpView().onPopFail();
                }
            }
        });
    }
}
