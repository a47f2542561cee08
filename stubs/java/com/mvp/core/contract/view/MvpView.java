// Stand-in for the in-house MVP/VIPER library: a screen's view, on Mosby's MvpView marker.
package com.mvp.core.contract.view;

public interface MvpView extends com.hannesdorfmann.mosby.mvp.MvpView, MvpRouterContext {
}
