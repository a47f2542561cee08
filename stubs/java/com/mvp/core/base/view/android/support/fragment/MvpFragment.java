// Stand-in for the in-house MVP/VIPER library: the AndroidX fragment base; it inflates getLayoutId(), makes its
// presenter in onViewCreated, attaches itself to it as the view and detaches in onDestroyView.
package com.mvp.core.base.view.android.support.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mvp.core.contract.presenter.MvpPresenter;
import com.mvp.core.contract.view.MvpRouterContext;

public abstract class MvpFragment<V extends MvpView> extends Fragment implements MvpRouterContext {
    private MvpPresenter<V> presenter;

    @NonNull
    public abstract MvpPresenter<V> createPresenter();

    /** The attached presenter, as subclasses read it. */
    protected MvpPresenter<V> getPresenter() {
        return presenter;
    }

    /** The layout inflated by onCreateView; none unless a subclass names one. */
    protected int getLayoutId() {
        return 0;
    }

    /** Looks up the views of the new view, before the presenter is attached. */
    protected void injectViews(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getLayoutId() == 0) return super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectViews(view);
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) presenter.detachView(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public Bundle getArgs() {
        return getArguments();
    }
}
