/*
 * Contract for checking in to one region, emitting the created action.
 */
package it.quanolio.shopping.monitoring

import io.reactivex.Single

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region

interface IForegroundCheckIn {
    fun regionCheckIn(region: Region): Single<Action>
}
