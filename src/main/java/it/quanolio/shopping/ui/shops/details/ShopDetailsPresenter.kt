/*
 * Presenter for the shop details screen that takes its interactor and routing from
 * ShopDetailsContract.Module. Because of this, anything set on that module replaces the default
 * ones.
 */
package it.quanolio.shopping.ui.shops.details

import com.mvp.core.contract.presenter.MvpPresenter

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter
import it.quanolio.shopping.ui.shops.details.ShopDetailsContract.Interactor
import it.quanolio.shopping.ui.shops.details.ShopDetailsContract.Routing

class ShopDetailsPresenter : ViperDetailsPresenter<Shop, ShopDetailsContract.View, Interactor, Routing>(), MvpPresenter<ShopDetailsContract.View> {
    override fun createInteractor(): Interactor = ShopDetailsContract.Module.interactor()
    override fun createRouting(): Routing = ShopDetailsContract.Module.routing()
}
