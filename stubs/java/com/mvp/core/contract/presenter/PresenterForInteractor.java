// Stand-in for the in-house MVP/VIPER library: a presenter as its interactor sees it (a marker).
package com.mvp.core.contract.presenter;

public interface PresenterForInteractor {
}
