// Stand-in for the in-house MVP/VIPER library: the routing base, holding the attached view's context while attached.
package com.mvp.core.base.routing;

import android.content.Context;

import com.mvp.core.contract.routing.MvpRouting;
import com.mvp.core.contract.view.MvpRouterContext;

import java.lang.ref.WeakReference;

/**
 * Holds the context weakly, so getRelatedContext gives null after detach or once the context is
 * collected.
 */
public abstract class BaseMvpRouting<C extends Context> implements MvpRouting<C> {
    private WeakReference<C> relatedContext;

    @Override
    @SuppressWarnings("unchecked")
    public void attach(MvpRouterContext routerContext) {
        relatedContext = new WeakReference<>((C) routerContext.getContext());
    }

    @Override
    public void detach(boolean retainInstance) {
        relatedContext = null;
    }

    @Override
    public C getRelatedContext() {
        return relatedContext == null ? null : relatedContext.get();
    }

    @Override
    public boolean isContextAttached() {
        return getRelatedContext() != null;
    }
}
