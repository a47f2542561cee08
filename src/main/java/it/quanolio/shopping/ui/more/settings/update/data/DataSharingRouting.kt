package it.quanolio.shopping.ui.more.settings.update.data

import android.app.Activity
import lib.mvp.core.base.routing.MvpRouting

/**
 * Adds no behaviour of its own; everything comes from MvpRouting.
 */
class DataSharingRouting : MvpRouting<Activity>(), DataSharingContract.Routing
