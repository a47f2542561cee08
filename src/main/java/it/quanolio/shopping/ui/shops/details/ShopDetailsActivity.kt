/*
 * Shows the details screen for one shop by plugging a ShopDetailsPresenter and a
 * ShopDetailsContentFragment into the ViperDetailsActivity base. The shop to show is picked by the
 * id that the launch intent carries.
 */
package it.quanolio.shopping.ui.shops.details

import android.app.Activity
import android.content.Intent

import com.mvp.core.contract.presenter.MvpPresenter

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment

class ShopDetailsActivity:
        ViperDetailsActivity<ShopDetailsContract.View,Shop>(),
        ShopDetailsContract.View {
    /**
     * No middle button text is supplied for shop details.
     */
    override fun getMiddleButtonText(): String? = null

    /**
     * Falls back to -1 when the launching intent has no "selectedObjectId" extra.
     */
    override fun getInitialDataObjectId(): Int = intent.getIntExtra("selectedObjectId",-1)


    override fun createPresenter(): MvpPresenter<ShopDetailsContract.View> {
        return ShopDetailsPresenter()
    }

    override fun createContentFragment(): DetailsContentFragment<Shop> {
        return ShopDetailsContentFragment()
    }

    // Passes a successful result of request 8532 on to the caller and closes this screen
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base call runs first, so its own result handling still happens; any other request
        // code or a non-OK result leaves this screen open.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8532 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK,null)
            finish()
        }
    }

}
