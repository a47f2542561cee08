// Stand-in for the in-house MVP/VIPER library: a routing, holding the context of the screen it navigates from.
package com.mvp.core.contract.routing;

import android.content.Context;

import com.mvp.core.contract.view.MvpRouterContext;

public interface MvpRouting<C extends Context> {
    void attach(MvpRouterContext routerContext);

    void detach(boolean retainInstance);

    Context getRelatedContext();

    boolean isContextAttached();
}
