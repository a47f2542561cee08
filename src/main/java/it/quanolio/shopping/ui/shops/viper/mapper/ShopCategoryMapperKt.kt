/*
 * Counts the active shops in a category that the user is subscribed to, which gives 0 when none
 * are.
 */
@file:JvmName("ShopCategoryMapperKt")

package it.quanolio.shopping.ui.shops.viper.mapper

import it.quanolio.androidsdk.models.ShopCategory

fun ShopCategory.calculateNumberOfFollowing(): Int =
    this.activeShops.filter { it.subscribed }.size
