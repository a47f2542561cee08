package it.quanolio.shopping.ui.rewards.old

class RewardsPresenter : c.h.a.a.b.a<RewardsContract.View, RewardsContract.Interactor, RewardsContract.Routing>(),
        c.h.a.b.b.a<RewardsContract.View> {
    /**
     * This runs on every attach, so the content fragment is replaced each time. Only logged-in
     * users without location permission see the dialog.
     */
    override fun attachView(view: RewardsContract.View?) {
        super.attachView(view)
        view?.apply {
            if (getInteractor_2().isUserLoggedIn()) {
                showRewardsScreen()
                if (!getInteractor_2().hasLocationPermission()) {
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
