/*
 * Base fragment for the MVP screens. In onCreate it asks the subclass for a presenter, attaches
 * the fragment to it as the view, and shows a loading dialog that a background thread closes after
 * two seconds. In onDestroy it detaches the view, so the presenter's link to the fragment lasts
 * from onCreate to onDestroy.
 */
package com.solverel.basemvp.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends Fragment{

    private P presenter;
    private ProgressDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter may return null; attach and detach are then skipped, and getPresenter
        // returns null.
        presenter = createPresenter();

        if(presenter != null){
            // The fragment itself is passed as the view, so a subclass must implement V.
            presenter.attachView((V) BaseMvpFragment.this);
        }

        // Without a context no dialog is created, and no dismiss thread is started.
        if (getContext() != null) {
            dialog =
                    ProgressDialog.show(getContext(), "", "正在加载...");
            // 加载框显示两秒后自动关闭
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }.start();
        }
    }

    protected P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attach in onCreate and is skipped when no presenter was created.
        if(presenter != null){
            presenter.detachView();
        }
    }
}
