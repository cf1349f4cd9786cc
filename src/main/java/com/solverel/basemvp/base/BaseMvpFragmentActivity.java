/*
 * Base activity for the MVP screens. onCreate sets the subclass layout, builds the presenter and
 * attaches the activity as its view. onDestroy detaches it again.
 */
package com.solverel.basemvp.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseMvpFragmentActivity<V, P extends BasePresenter<V>> extends FragmentActivity {
    private P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the presenter is attached, so the views exist when the
        // presenter first sees this activity.
        setContentView(getLayoutId());

        presenter = createPresenter();
        if(presenter != null){
            // The activity itself is cast to V, so a subclass must implement it.
            presenter.attachView((V) BaseMvpFragmentActivity.this);
        }
    }

    protected P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.detachView();
        }
    }

}
