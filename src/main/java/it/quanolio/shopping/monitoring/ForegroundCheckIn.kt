/*
 * Performs a region check-in by posting a check-in action to the API and then saving the returned
 * action locally. The region becomes an action that is sent on an IO thread. The response is
 * written to Realm in an async transaction started on the main thread. The Single succeeds with
 * the created action only after that write commits, and fails with DatabaseFail if it does not.
 * The write also attaches the action to the stored guest and adds its value to the guest's
 * balance.
 */
package it.quanolio.shopping.monitoring

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import io.realm.Realm

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Region
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.quanolio.IQuanolioApi

import timber.log.Timber

class ForegroundCheckIn : IForegroundCheckIn, KoinComponent {

    private val api: IQuanolioApi by inject()

    override fun regionCheckIn(region: Region): Single<Action> {
        return createAction(createAction(region))
    }

    private fun createAction(region: Region) = Action().apply {
        // 4 is the check-in action type
        action_type = 4
        region_id = region.id
    }

    private fun createAction(action: Action): Single<Action> {

        return api.actionsSingle(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { created ->
                    Single.create<Action> { emitter ->
                        QuanolioRealm.getRealm().executeTransactionAsync(

                            { realm ->
                                writeActionToRealmAndSetBalance(created, realm)
                            },
                            { emitter.onSuccess(created) },
                            { emitter.onError(DatabaseFail(it)) })

                    }
                }
                .doOnError {
                    Timber.e(it)
                }
    }

    private fun writeActionToRealmAndSetBalance(action: Action, realm: Realm) {
        val guest = realm.where(Guest::class.java).findFirst()
        val actionData = realm.copyToRealmOrUpdate(action)
        // With no stored Guest the action is still saved, but no balance changes.
        if (guest != null) {
            guest.actions?.add(actionData)
            guest.balance += actionData.value
        }
    }

}
