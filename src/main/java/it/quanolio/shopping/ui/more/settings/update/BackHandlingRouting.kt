package it.quanolio.shopping.ui.more.settings.update

import android.content.Context
import c.h.a.b.c.b_2
import c.h.a.b.d.a

/**
 * Adds method for handling "Back" navigation events.
 */
interface BackHandlingRouting<RelatedContext : Context> : b_2<RelatedContext> {
    /**
     * These are redeclared without bodies, so they stay abstract for every implementer.
     */
    override fun attach(routerContext: a)
    override fun detach(retain: Boolean)
    fun isContextAttached(): Boolean
    fun getRelatedContext(): RelatedContext?

    fun goBack()
}
