/*
 * Koin registration: one shared ShopFacade, built with an injected Realm, serves as IShopFacade.
 */
package it.quanolio.shopping.ui.home.follow_more_shops.shop_facade

import org.koin.dsl.module

val shopFacadeModule = module {

    single<IShopFacade> { ShopFacade(get()) }
}
