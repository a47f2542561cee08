/*
 * Koin builds a new ShopCategoryMapper for each injection, but shares a single Realm instance.
 */
@file:JvmName("ShopModuleKt")

package it.quanolio.shopping.ui.shops.viper

import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.ui.shops.viper.mapper.ShopCategoryMapper

import org.koin.dsl.module

val shopModule = module {
    factory(definition = { ShopCategoryMapper() })
    single { QuanolioRealm.getRealm() }
}
