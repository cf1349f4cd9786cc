/*
 * Presenter for the home screen. It starts banner and media requests through its own HomeModel and
 * forwards the results to the attached HomeView. Each callback checks that a view is still
 * attached, because replies may arrive after detachView.
 */
package com.solverel.basemvp.presenter;

import android.content.Context;

import com.solverel.basemvp.base.BasePresenter;
import com.solverel.basemvp.contract.HomeContract;
import com.solverel.basemvp.model.HomeModel;
import com.solverel.entity.Advertising;
import com.solverel.entity.MediaNews;

import java.util.List;

public class HomePresenterImpl extends BasePresenter<HomeContract.HomeView> {

    // 关联Model层
    private HomeModel homeModel = new HomeModel();

    /**
     * 通过Model层请求数据，结果交给View层显示
     */
    public void requestBannerInfo(Context context) {
        homeModel.getBannerDatas(context, new HomeContract.IBannerModelCallback() {
            @Override
            public void onSuccess(List<Advertising> ads) {
                // The reply is asynchronous, so the view may already be detached when it arrives.
                if(getMvpView() != null){
                    getMvpView().onBannerSucceful(ads);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    public void requestMediaInfo(Context context) {
        homeModel.getMediaDatas(context, new HomeContract.IMediaModelCallback() {
            @Override
            public void onSuccess(MediaNews media_info) {
                if(getMvpView() != null){
                    getMvpView().onMediaSucceful(media_info);
                }
            }

            @Override
            public void onFail() {
                // Unlike banners, a media failure is forwarded to the view.
                if(getMvpView() != null){
                    getMvpView().onMediaFail();
                }
            }
        });
    }


}
