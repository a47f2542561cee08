/*
 * Routing for the data-sharing screen, typed to Activity, adding nothing to its base.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import android.app.Activity
import com.mvp.core.base.routing.BaseMvpRouting

class DataSharingRouting : BaseMvpRouting<Activity>(), DataSharingContract.Routing
