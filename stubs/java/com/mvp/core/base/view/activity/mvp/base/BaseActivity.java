// Stand-in for the in-house MVP/VIPER library: the activity base that sets its layout from getLayoutId().
package com.mvp.core.base.view.activity.mvp.base;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mvp.core.base.view.activity.MvpActivity;
import com.mvp.core.contract.presenter.MvpPresenter;

public abstract class BaseActivity<V extends MvpView> extends MvpActivity<V, MvpPresenter<V>> {
    @Override
    protected abstract int getLayoutId();
}
