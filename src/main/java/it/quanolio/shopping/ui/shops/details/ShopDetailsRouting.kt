/*
 * Shop details routing: the shared details routing for activities, with nothing added.
 */
package it.quanolio.shopping.ui.shops.details

import android.app.Activity

import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsRouting

class ShopDetailsRouting : ViperDetailsRouting<Activity>(), ShopDetailsContract.Routing
