/*
 * Reward details screen built on the generic ViperDetailsActivity. It supplies a
 * RewardDetailsPresenter, a RewardDetailsContentFragment for the content and the starting reward
 * id from the intent, and it shows no middle button.
 */
package it.quanolio.shopping.ui.rewards.details

import com.mvp.core.contract.presenter.MvpPresenter
import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment

class RewardDetailsActivity : ViperDetailsActivity<RewardDetailsContract.View, Reward>(), RewardDetailsContract.View {

    override fun createPresenter(): MvpPresenter<RewardDetailsContract.View> = RewardDetailsPresenter()

    /**
     * The id is -1 when the intent has no "selectedObjectId" extra.
     */
    override fun getInitialDataObjectId(): Int = intent.getIntExtra("selectedObjectId", -1)

    override fun createContentFragment(): DetailsContentFragment<Reward> = RewardDetailsContentFragment()

    override fun getMiddleButtonText(): String? = null
}
