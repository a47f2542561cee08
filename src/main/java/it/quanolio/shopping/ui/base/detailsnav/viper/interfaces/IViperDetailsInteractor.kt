/*
 * Declares the data side of a details screen that pages through a set of objects: it loads them by
 * id, answers position queries (first, last, next, previous, by index), prefetches neighbours and
 * logs navigation, open and close events.
 */
package it.quanolio.shopping.ui.base.detailsnav.viper.interfaces

import com.mvp.core.contract.interactor.MvpInteractor

import io.reactivex.Single

import it.quanolio.shopping.ui.base.detailsnav.NavDirection

interface IViperDetailsInteractor<DataType> : MvpInteractor {
	override fun attach()
	override fun detach(retainInstance: Boolean)
	
	/**
	 * Loads the objects for the given ids, delivered once as a Single.
	 */
	fun setupDataObjects(ids: IntArray): Single<List<DataType>>
	
	fun shouldShowMiddleButton(dataObject: DataType): Boolean
	fun getDataObject(position: Int?): DataType?
	
	fun isObjectFirst(dataObject: DataType): Boolean
	fun isObjectLast(dataObject: DataType): Boolean
	fun getNextObject(current: DataType): DataType?
	fun getPreviousObject(current: DataType): DataType?
	
	fun cacheAdjacentObjects(dataObject: DataType)
	
	fun logNavigated(from: DataType, to: DataType, direction: NavDirection)
	fun logObjectDetailsOpened(dataObject: DataType)
	fun logObjectDetailsClosed(dataObject: DataType)
	fun logNonFatal(message: String)
}
