/*
 * Answers the presenter's checks on location permission and login state by delegating to a
 * permission manager and an auth facade, which Koin injects lazily on first use.
 */
package it.quanolio.shopping.ui.rewards.old

import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.ui.home.check_in.IPermissionManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RewardsInteractor : com.mvp.core.base.interactor.BaseInteractor(), RewardsContract.Interactor, KoinComponent {
    private val permissionManager: IPermissionManager by inject()
    private val authFacade: IAuthFacadeAdapter by inject()

    override fun hasLocationPermission(): Boolean = permissionManager.hasLocationPermission()

    override fun isUserLoggedIn(): Boolean = authFacade.isLoggedIn()
}
