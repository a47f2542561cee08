/*
 * Declares the View, Interactor and Routing for the profile settings screen, plus a Module whose
 * companion hands out the interactor and routing. The view exposes a stream of UI events and
 * start/stop subjects, and it displays dynamic demographic fields with per-field and email errors.
 * The interactor returns Rx Singles for loading fields and for updating the guest, the
 * demographics and the email, and it also gives local and server-side validation errors.
 */
package it.quanolio.shopping.ui.more.settings.update.profile

import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.view.MvpRouterContext
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.more.settings.update.BackHandlingRouting
import it.quanolio.shopping.ui.more.settings.update.UpdateView
import it.quanolio.shopping.util.events.AnalyticsEvent
import java.io.IOException

interface ProfileSettingsContract {

    class Module {

        companion object : BaseModule<Interactor, Routing>() {
            /**
             * If the inherited interactor field is null, a new ProfileSettingsInteractor is built
             * on every call, because nothing here stores it.
             */
            override fun interactor(): Interactor = interactor ?: ProfileSettingsInteractor()

            override fun routing(): Routing = routing ?: ProfileSettingsRouting()
        }
    }

    interface View : UpdateView {

        val screen: AnalyticsEvent.ScreenEnum

        /**
         * A PublishSubject gives each value only to observers subscribed at the time it is
         * emitted, and nothing is replayed to later subscribers.
         */
        val viewStarted: PublishSubject<Int>

        val viewStopped: PublishSubject<Int>

        override fun getContext(): Context

        override fun getArgs(): Bundle?

        val uiEvents: Observable<UiEvent>

        fun displayDynamicFields(fields: List<DynamicField>)

        fun showDemographicError(field: String, error: String)

        fun hideDemographicError(field: String)

        fun showEmailError(error: String)

        fun hideEmailError()

        fun setCurrentEmail(email: String)
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {

        override fun attach()

        override fun detach(retain: Boolean)

        fun getDemographicFields(): Single<List<DynamicField>>

        val currentEmail: String

        fun saveUpdatedGuest(guest: Guest)

        fun updateGuest(): Single<Guest>

        fun updateDemographics(demographicFields: Map<String, String>): Single<List<DynamicField>>

        fun updateEmail(email: String): Single<Guest>

        fun logSavedProfile(profileChanges: Map<String, String>, method: String?)

        fun logViewStarted(screen: AnalyticsEvent.ScreenEnum)

        fun logViewStopped(screen: AnalyticsEvent.ScreenEnum)

        /**
         * fields defaults to null, so a caller can ask for local errors without passing the field
         * list.
         */
        fun getFieldLocalErrors(change: ProfileUiEvent.ValueChange, fields: List<DynamicField>? = null): List<String>

        @Throws(IOException::class)
        fun getServerValidationErrors(demographicKeys: List<String>, throwable: Throwable): Map<String, String>
    }

    /**
     * The Activity type argument ties the inherited back handling to an Activity context.
     */
    interface Routing : BackHandlingRouting<android.app.Activity> {

        override fun attach(target: MvpRouterContext)

        override fun detach(retain: Boolean)

        override fun getRelatedContext(): Context?

        override fun isContextAttached(): Boolean
    }
}
