// Stand-in for the in-house MVP/VIPER library: the activity base; it makes its presenter in onCreate, attaches itself
// to it as the view and detaches in onDestroy.
package com.mvp.core.base.view.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mvp.core.contract.presenter.MvpPresenter;
import com.mvp.core.contract.view.MvpRouterContext;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity
        implements MvpRouterContext {
    private P presenter;

    @NonNull
    public abstract P createPresenter();

    /** The layout set before the presenter is made; none here, the subclass sets its own. */
    protected int getLayoutId() {
        return 0;
    }

    /** Looks up the views once the layout is set, before the presenter is attached. */
    protected void injectViews() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) setContentView(getLayoutId());
        injectViews();
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView(isChangingConfigurations());
        super.onDestroy();
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Bundle getArgs() {
        return getIntent().getExtras();
    }
}
