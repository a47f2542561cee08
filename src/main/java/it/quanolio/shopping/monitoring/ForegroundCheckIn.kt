package it.quanolio.shopping.monitoring

import e.a.y

import i.a.b.c.KoinComponent
import i.a.b.c.inject

import io.realm.Realm

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Region
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.quanolio.IQuanolioApi

import j.a.Timber

/**
 * The API is injected by Koin, not passed in.
 */
class ForegroundCheckIn : IForegroundCheckIn, KoinComponent {

    private val api: IQuanolioApi by inject()

    override fun regionCheckIn(region: Region): y<Action> {
        // Sends a new type 4 action for the region.
        return createAction(createAction(region))
    }

    private fun createAction(region: Region) = Action().apply {
        // 4 is the check-in action type
        action_type = 4
        region_id = region.id
    }

    /**
     * The created action is emitted only after the Realm write succeeds. A write failure becomes
     * DatabaseFail, and errors are logged with Timber.
     */
    private fun createAction(action: Action): y<Action> {

        return api.actionsSingle(action)
                .E(e.a.m0.a.b())
                .x(e.a.e0.c.a.a())
                .p { created ->
                    y.f<Action> { emitter ->
                        QuanolioRealm.getRealm().O0(

                            { realm ->
                                writeActionToRealmAndSetBalance(created, realm)
                            },
                            { emitter.onSuccess(created) },
                            { emitter.onError(DatabaseFail(it)) })

                    }
                }
                .i {
                    Timber.e(it)
                }
    }

    /**
     * With no stored Guest the action is still written, but balance is unchanged. Otherwise,
     * balance 100 and value 20 give 120.
     */
    private fun writeActionToRealmAndSetBalance(action: Action, realm: Realm) {
        val guest = realm.V0(Guest::class.java).x()
        val actionData = realm.E0(action)
        if (guest != null) {
            guest.actions?.add(actionData)
            guest.balance += actionData.value
        }
    }

}
