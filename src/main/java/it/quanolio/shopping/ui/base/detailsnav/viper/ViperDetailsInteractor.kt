/*
 * Shared paging logic for details interactors: dataObjectsList holds the ordered objects, and
 * neighbours are found by locating the current object with equals. cacheAdjacentObjects uses that
 * lookup to prefetch whatever sits on either side. A null list counts every object as both first
 * and last, so no neighbours are returned. getDataFromRealm builds such a list from an id array.
 */
package it.quanolio.shopping.ui.base.detailsnav.viper

import com.mvp.core.base.interactor.BaseInteractor

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.realm.RealmModel

import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.ui.base.detailsnav.NavDirection
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.util.events.model.Events

abstract class ViperDetailsInteractor<DataType: Any> : BaseInteractor(), IViperDetailsInteractor<DataType> {
    /**
     * Must be set before any neighbour lookup; while it is null, navigation acts as if there were
     * a single object.
     */
    var dataObjectsList : List<DataType>? = null

    abstract fun prefetchObject(dataObject : DataType)

    /**
     * Prefetches at most two objects; at the ends of the list only the existing neighbour is
     * fetched.
     */
    override fun cacheAdjacentObjects(initialDataObject : DataType) {
        val previousObject = getPreviousObject(initialDataObject)
        if (previousObject != null) {
            prefetchObject(previousObject)
        }
        val nextObject = getNextObject(initialDataObject)
        if (nextObject != null) {
            prefetchObject(nextObject)
        }
    }

    override fun getPreviousObject(currentObject: DataType): DataType? {
        dataObjectsList?.let { list ->
            if (!this.isObjectFirst(currentObject)) {
                // Example: list [A, B, C] with current B gives index 1 and returns A. With
                // duplicates, indexOf takes the first match, so the neighbour is that of the
                // earliest equal element.
                val index = list.indexOf(currentObject)
                return list[index - 1]
            }
        }
        return null
    }

    override fun getNextObject(currentObject: DataType): DataType? {
        dataObjectsList?.let { list ->
            if (!this.isObjectLast(currentObject)) {
                val index = list.indexOf(currentObject)
                return list[index + 1]
            }
        }
        return null
    }

    override fun isObjectFirst(currentObject: DataType): Boolean {
        // On an empty list, first() throws NoSuchElementException, and last() does the same in
        // isObjectLast.
        dataObjectsList?.let { return it.first() == currentObject }
        return true
    }

    override fun isObjectLast(currentObject: DataType): Boolean {
        dataObjectsList?.let {
            return it.last() == currentObject
        }
        return true
    }

    override fun logNavigated(initialDataObject: DataType, nextDataObject: DataType, direction: NavDirection) {
        Events.navigateEvent(initialDataObject, nextDataObject, direction)
    }

    override fun logNonFatal(errorText: String) {
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorText))
    }

    /**
     * reified lets T::class.java be used for the query. Ids with no matching row are skipped,
     * results keep the order of idList, and a null idList gives an empty list.
     */
    inline fun <reified T: RealmModel> getDataFromRealm(idList: IntArray?) : List<T> {
        val dataObjects = mutableListOf<T>()
        idList?.let {
            for (id in it) {
                QuanolioRealm.getRealm().where(T::class.java)
                    .equalTo("id", id)
                    .findFirst()?.let { obj ->
                        dataObjects.add(obj)
                    }
            }
        }
        return dataObjects
    }
}
