package it.quanolio.shopping.ui.base.detailsnav.viper.interfaces

import android.content.Context

import c.h.a.b.c.b_2
import c.h.a.b.d.a

interface IViperDetailsRouting<RelatedContext : Context> : b_2<RelatedContext> {
	override fun attach(routerContext: a)
	override fun detach(isFinal: Boolean)
	
	/**
	 * Nullable, so callers must handle the case where no related context is available.
	 */
	fun getRelatedContext(): RelatedContext?
	fun isContextAttached(): Boolean
	
	fun closeView()
}
