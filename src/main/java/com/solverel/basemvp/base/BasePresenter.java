package com.solverel.basemvp.base;

/**
 * Holds the view a presenter reports to, from attachView until detachView (the screen's onDestroy);
 * replies arriving later find getMvpView() null.
 */
public class BasePresenter<V> {

    private V mvpView;

    public void attachView(V view) {
        mvpView = view;
    }

    public void detachView() {
        mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }
}
