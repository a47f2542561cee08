/*
 * Handles the middle button on a post's details screen. It takes the post currently shown, logs
 * the click, looks up the post's shop and asks the interactor which screen to open. It then hands
 * the shop to the routing. The interactor and routing come from the contract's Module through the
 * two factory overrides.
 */
package it.quanolio.shopping.ui.posts.details

import com.mvp.core.contract.presenter.MvpPresenter

import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.model.NavResult
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter

class PostDetailsPresenter : ViperDetailsPresenter<
        Post,
        PostDetailsContract.View,
        PostDetailsContract.Interactor,
        PostDetailsContract.Routing>(),
        MvpPresenter<PostDetailsContract.View> {

    override fun createInteractor(): PostDetailsContract.Interactor {
        return PostDetailsContract.Module.interactor()
    }

    override fun createRouting(): PostDetailsContract.Routing {
        return PostDetailsContract.Module.routing()
    }

    override fun handleMiddleButtonClick() {
        // Make sure there is a current data object
        val post: Post = currentDataObject ?: return
        interactor.logMiddleButtonClicked(post)

        // Make sure there is a shop for the post
        val shop: Shop = interactor.getShopForPost(post) ?: return

        // Handle navigation
        when (interactor.middleButtonDestination(post)) {
            NavResult.DETAILS -> {
                routing.goToShopDetails(shop)
            }
            NavResult.POSTS -> {
                routing.goToShopPosts(shop)
            }
            else -> { /* intentional no-op */
            }
        }
    }
}
