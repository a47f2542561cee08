/*
 * Builds the post detail screen from the generic details activity by supplying its presenter, a
 * web-view content fragment, the first post id read from the launching intent, and the middle
 * button label. goToReservations closes the screen with RESULT_OK and no result data.
 */
package it.quanolio.shopping.ui.posts.details

import android.app.Activity
import com.mvp.core.contract.presenter.MvpPresenter
import it.quanolio.androidsdk.models.Post
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.home.posts.PostWebviewFragment

class PostDetailsActivity : ViperDetailsActivity<PostDetailsContract.View, Post>(), PostDetailsContract.View {

    override fun createPresenter(): MvpPresenter<PostDetailsContract.View> {
        return PostDetailsPresenter()
    }

    override fun createContentFragment(): DetailsContentFragment<Post> {
        return PostWebviewFragment()
    }

    override fun getInitialDataObjectId(): Int {
        // Gives -1 when the intent has no "selectedObjectId" extra.
        return intent.getIntExtra("selectedObjectId", -1)
    }

    override fun getMiddleButtonText(): String {
        return getString(R.string.go_to_shop)
    }

    fun goToReservations() {
        setResult(Activity.RESULT_OK, null)
        finish()
    }
}
