/*
 * Declares routing for the details screen: attach to and detach from a router context, query that
 * context, and close the view.
 */
package it.quanolio.shopping.ui.base.detailsnav.viper.interfaces

import android.content.Context

import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpRouterContext

interface IViperDetailsRouting<RelatedContext : Context> : MvpRouting<RelatedContext> {
	override fun attach(routerContext: MvpRouterContext)
	override fun detach(retainInstance: Boolean)
	
	override fun getRelatedContext(): Context?
	override fun isContextAttached(): Boolean
	
	fun closeView()
}
