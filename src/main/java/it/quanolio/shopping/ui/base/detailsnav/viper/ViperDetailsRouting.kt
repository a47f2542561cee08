package it.quanolio.shopping.ui.base.detailsnav.viper

import android.app.Activity
import c.h.a.a.c.a

abstract class ViperDetailsRouting<RelatedContext : Activity> : a<RelatedContext>() {
    /**
     * Does nothing when no activity is attached.
     */
    fun closeView() {
        relatedContext?.let {
            it.finish()
        }
    }
}
