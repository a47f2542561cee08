// Stand-in for the in-house MVP/VIPER library: a presenter as its view sees it (Mosby's attachView/detachView).
package com.mvp.core.contract.presenter;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface MvpPresenter<V extends MvpView> extends com.hannesdorfmann.mosby.mvp.MvpPresenter<V> {
}
