package it.quanolio.shopping.monitoring

import e.a.y

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region

/**
 * Creates a check-in action for a region and returns it.
 */
interface IForegroundCheckIn {
    fun regionCheckIn(region: Region): y<Action>
}
