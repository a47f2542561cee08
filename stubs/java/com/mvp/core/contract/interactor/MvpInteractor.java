// Stand-in for the in-house MVP/VIPER library: an interactor, attached and detached with its presenter's view.
package com.mvp.core.contract.interactor;

public interface MvpInteractor {
    void attach();

    void detach(boolean retainInstance);
}
