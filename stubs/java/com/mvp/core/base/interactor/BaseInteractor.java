// Stand-in for the in-house MVP/VIPER library: the interactor base, with nothing to do on attach and detach.
package com.mvp.core.base.interactor;

import com.mvp.core.contract.interactor.MvpInteractor;

public abstract class BaseInteractor implements MvpInteractor {
    @Override
    public void attach() {
    }

    @Override
    public void detach(boolean retainInstance) {
    }
}
