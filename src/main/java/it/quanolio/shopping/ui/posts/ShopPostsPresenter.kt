/*
 * Shows a shop's posts, either all of them or, when filters are on, only the collectible ones, and
 * switches to one of two empty layouts when nothing is left. attachView keeps the view's activity,
 * ties the view's click streams to routing and reservation-guide handlers, fills the list and then
 * may open the reservation guide. parentActivity is only set in attachView, so the guide dialog
 * and the intro route do nothing until a view with an activity is attached.
 */
package it.quanolio.shopping.ui.posts

import android.app.Activity
import com.mvp.core.contract.presenter.MvpPresenter
import it.quanolio.androidsdk.models.Post
import it.quanolio.shopping.ui.home.BaseListTrackingPresenter
import it.quanolio.shopping.util.subscribeSafe

class ShopPostsPresenter : BaseListTrackingPresenter<Post, ShopPostsContract.View, ShopPostsContract.Interactor, ShopPostsContract.Routing>(), MvpPresenter<ShopPostsContract.View> {
    private var parentActivity: Activity? = null

    override fun createInteractor(): ShopPostsContract.Interactor {
        return ShopPostsContract.Module.interactor()
    }

    override fun createRouting(): ShopPostsContract.Routing {
        return ShopPostsContract.Module.routing()
    }

    override fun startView(obj: Post) {
        interactor.startView(obj)
    }

    override fun stopView(obj: Post) {
        view?.context?.let { interactor.stopView(obj, it) }
    }

    private fun setupView(view: ShopPostsContract.View?) {
        // parentActivity is already set here, because attachView assigns it before calling
        // setupView.
        val postsToDisplay = interactor.getPostsToDisplay(parentActivity)
        if (interactor.hasFiltersEnabled) {
            // With filters on, five posts of which two are collectible give a list of two, and
            // zero collectible posts give the filtered empty layout.
            val filteredPosts = postsToDisplay.filter { post -> post.collectible }.toMutableList()
            if (filteredPosts.isEmpty()) {
                view?.showNoFilteredPostsToShowLayout()
            } else {
                view?.setupPostList(filteredPosts)
            }
        } else {
            // Without filters, a null or empty result shows the plain empty layout instead of the
            // filtered one.
            if (postsToDisplay.isNullOrEmpty()) {
                view?.showNoPostsToShowLayout()
            } else {
                view?.setupPostList(postsToDisplay)
            }
        }
    }

    private fun showReservationIntroClicked() {
        if (parentActivity != null) {
            interactor.logReservationGuideStarted()
            // Both starting and skipping the guide mark it done, so either choice is recorded the
            // same way.
            interactor.markReservationGuideDone()
            routing.showReservationIntro()
        }
    }

    private fun skipReservationIntroClicked() {
        interactor.logReservationGuideSkipped()
        interactor.markReservationGuideDone()
    }

    private fun showReservationOnboardingDialog() {
        if (parentActivity != null) {
            view?.showReservationGuideBottomSheet()
        }
    }

    override fun attachView(view: ShopPostsContract.View?) {
        super.attachView(view)

        parentActivity = view?.fragmentActivity

        // Each subscription is registered through addSubscription; when view is null, the value
        // passed is null.
        addSubscription(view?.noContentButtonClicked?.subscribeSafe { routing.goToShopList() })

        addSubscription(view?.showReservationIntroClicked?.subscribeSafe { showReservationIntroClicked() })
        addSubscription(view?.skipReservationIntroClicked?.subscribeSafe { skipReservationIntroClicked() })

        addSubscription(view?.noFilterContentButtonClicked?.subscribeSafe { view.showFilterBottomSheetDialog() })

        // The list is filled only after every click stream has been wired.
        setupView(view)

        // The onboarding check runs after the list is set up, so the bottom sheet opens over an
        // already filled screen.
        if (interactor.shouldShowReservationOnboarding()) {
            showReservationOnboardingDialog()
        }
    }
}
