package it.quanolio.shopping.model

import io.realm.RealmObject

/**
 * One day's opening hours, e.g. openTime "10:00" and closeTime "20:00".
 */
open class OpeningHourModelObject : RealmObject() {
    var openTime: String = ""
    var closeTime: String = ""
    var closed: Boolean = false
}
