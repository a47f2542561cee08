/*
 * Routing for the QR region list; it adds nothing to its base class.
 */
package it.quanolio.shopping.ui.qr.list.viper

import android.app.Activity

class QRListRouting : com.mvp.core.base.routing.BaseMvpRouting<Activity>(), QRListContract.Routing
