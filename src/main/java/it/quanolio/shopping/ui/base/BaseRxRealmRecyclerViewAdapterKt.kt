@file:JvmName("BaseRxRealmRecyclerViewAdapterKt")

package it.quanolio.shopping.ui.base

import io.realm.RealmObject

// Reads the id through the object's getId() method, -1 when there is no such method
fun RealmObject.getRealmObjectId(): Long {
    var id = -1L

    try {
        // getId must return an Int, which is widened here, so 42 becomes 42L.
        id = (javaClass.getMethod("getId").invoke(this) as Int).toLong()
    } catch (ignored: NoSuchMethodException) {}

    return id
}
