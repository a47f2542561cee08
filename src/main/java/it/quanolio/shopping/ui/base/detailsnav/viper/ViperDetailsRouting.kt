/*
 * Closes the screen by finishing the related activity, or does nothing when none is set.
 */
package it.quanolio.shopping.ui.base.detailsnav.viper

import android.app.Activity
import com.mvp.core.base.routing.BaseMvpRouting

abstract class ViperDetailsRouting<RelatedContext : Activity> : BaseMvpRouting<RelatedContext>() {
    fun closeView() {
        relatedContext?.let {
            it.finish()
        }
    }
}
