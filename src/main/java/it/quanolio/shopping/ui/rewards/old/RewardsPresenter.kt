/*
 * On view attach, decides which screen the rewards fragment shows, using the interactor and
 * routing supplied by the contract module.
 */
package it.quanolio.shopping.ui.rewards.old

class RewardsPresenter : com.mvp.core.base.presenter.BaseMvpPresenter<RewardsContract.View, RewardsContract.Interactor, RewardsContract.Routing>(),
        com.mvp.core.contract.presenter.MvpPresenter<RewardsContract.View> {
    override fun attachView(view: RewardsContract.View?) {
        super.attachView(view)
        // Logged-in users get the rewards screen, plus the permission dialog if location access is
        // missing. Everyone else gets the login screen. A null view skips all of this.
        view?.apply {
            if (getInteractor().isUserLoggedIn()) {
                showRewardsScreen()
                if (!getInteractor().hasLocationPermission()) {
                    showLocationPermissionDialog()
                }
            } else {
                showLoginScreen()
            }
        }
    }

    override fun createInteractor(): RewardsContract.Interactor = RewardsContract.Module.interactor()

    override fun createRouting(): RewardsContract.Routing = RewardsContract.Module.routing()
}
