/*
 * Routing contract that adds goBack to the MvpRouting members it redeclares; UpdateViperPresenter
 * calls goBack when the user leaves with no unsaved changes or after discarding them.
 */
package it.quanolio.shopping.ui.more.settings.update

import android.content.Context
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpRouterContext

/**
 * Adds method for handling "Back" navigation events.
 */
interface BackHandlingRouting<RelatedContext : Context> : MvpRouting<RelatedContext> {
    override fun attach(routerContext: MvpRouterContext)
    override fun detach(retain: Boolean)
    override fun isContextAttached(): Boolean
    override fun getRelatedContext(): Context?

    fun goBack()
}
