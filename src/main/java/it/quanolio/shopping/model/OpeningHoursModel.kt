package it.quanolio.shopping.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The mall's weekly opening hours (GET hours), cached in [AppRealm] with the time they were
 * stored in [timestamp].
 */
open class OpeningHoursModel : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var monday: OpeningHourModelObject = OpeningHourModelObject()
    var tuesday: OpeningHourModelObject = OpeningHourModelObject()
    var wednesday: OpeningHourModelObject = OpeningHourModelObject()
    var thursday: OpeningHourModelObject = OpeningHourModelObject()
    var friday: OpeningHourModelObject = OpeningHourModelObject()
    var saturday: OpeningHourModelObject = OpeningHourModelObject()
    var sunday: OpeningHourModelObject = OpeningHourModelObject()
    var timestamp: Long = 0
}
