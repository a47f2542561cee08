// Stand-in for the in-house MVP/VIPER library: the presenter base; it makes its interactor and routing, attaches
// them with the view, and disposes the view's subscriptions when the view goes.
package com.mvp.core.base.presenter;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mvp.core.contract.interactor.MvpInteractor;
import com.mvp.core.contract.presenter.MvpPresenter;
import com.mvp.core.contract.routing.MvpRouting;
import com.mvp.core.contract.view.MvpRouterContext;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Interactor and routing are made lazily on first use. attachView attaches the routing, passing
 * the view cast to MvpRouterContext, and then the interactor. detachView clears subscriptions
 * before detaching both.
 */
public abstract class BaseMvpPresenter<V extends MvpView, I extends MvpInteractor, R extends MvpRouting<?>>
        extends MvpBasePresenter<V> implements MvpPresenter<V> {
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private I interactor;
    private R routing;

    public abstract I createInteractor();

    public abstract R createRouting();

    public I getInteractor() {
        if (interactor == null) interactor = createInteractor();
        return interactor;
    }

    public R getRouting() {
        if (routing == null) routing = createRouting();
        return routing;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        getRouting().attach((MvpRouterContext) view);
        getInteractor().attach();
    }

    @Override
    public void detachView(boolean retainInstance) {
        subscriptions.clear();
        getInteractor().detach(retainInstance);
        getRouting().detach(retainInstance);
        super.detachView(retainInstance);
    }

    public void addSubscription(Disposable subscription) {
        if (subscription != null) subscriptions.add(subscription);
    }
}
