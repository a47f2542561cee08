package it.quanolio.shopping.ui.more.settings.update.profile

import android.util.Patterns

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.manager.demographics.IDemographicsRepository
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.exceptions.containsText

import java.io.IOException

import retrofit2.HttpException

import com.mvp.core.base.interactor.BaseInteractor

class ProfileSettingsInteractor : BaseInteractor(), ProfileSettingsContract.Interactor, KoinComponent {

    private val demographicsRepository: IDemographicsRepository by inject()
    private val api: IQuanolioApi by inject()
    private val authFacadeAdapter: IAuthFacadeAdapter by inject()

    /**
     * With no current guest the field shows an empty string.
     */
    override val currentEmail: String get() = AuthFacade.getCurrentGuest()?.email ?: ""

    override fun getDemographicFields() = demographicsRepository.getDynamicDemographics()

    override fun getFieldLocalErrors(
            inputChange: ProfileUiEvent.ValueChange,
            fields: List<DynamicField>?
    ): List<String> {
        val context = QuanolioApplication.getAppContext()

        return mutableListOf<String>().apply {
            when (inputChange) {
                is ProfileUiEvent.ValueChange.Demographics -> if (fields != null) {
                    val field = fields.find {
                        it.key == inputChange.key
                    }

                    if (field?.validation != null) {
                        for (rule in field.validation) {
                            if (!rule.validate(inputChange.value)) {
                                add(rule.getErrorMessage(context))
                            }
                        }
                    }
                }
                is ProfileUiEvent.ValueChange.Email -> {
                    // An empty address fails this pattern, so clearing the field reports it as
                    // invalid.
                    if (!Patterns.EMAIL_ADDRESS.matcher(inputChange.value).matches()) {
                        add(context.getString(R.string.invalid_email))
                    }
                }
                else -> {}
            }
        }
    }

    // Every key mentioned in the server's error response is reported as invalid
    @Throws(IOException::class)
    override fun getServerValidationErrors(
            allKeys: List<String>,
            throwable: Throwable
    ): Map<String, String> = if (throwable is HttpException) {
        val context = QuanolioApplication.getAppContext()

        // A key counts as rejected when its text appears anywhere in the error response, so a key
        // that is a substring of other text also matches. For example, "email" is reported as
        // taken even for an unrelated message that mentions it.
        allKeys.filter {
            throwable.containsText(it)
        }.map {
            it to when (it) {
                "email" -> context.getString(R.string.email_already_taken)
                else -> context.getString(R.string.invalid_input_data)
            }
        }.toMap()
    } else {
        // Errors that are not HTTP errors, such as network failures, produce no field errors.
        emptyMap()
    }

    override fun updateEmail(updatedEmail: String): Single<Guest> = api.updateGuest(
            "actions,redemptions",
            mapOf("email" to updatedEmail)
    )

    override fun updateDemographics(updatedInputs: Map<String, String>): Single<List<DynamicField>> = demographicsRepository.sendData(updatedInputs)

    /**
     * The stored guest is replaced before downstream subscribers receive the fetched one.
     */
    override fun updateGuest(): Single<Guest> = api.guestsMeGet("actions,redemptions").subscribeOn(Schedulers.io()).doOnSuccess {
        authFacadeAdapter.replaceCurrentGuestInTransaction(it)
    }

    /**
     * executeTransaction commits on return and cancels the write if replaceCurrentGuest throws.
     */
    override fun saveUpdatedGuest(updatedGuest: Guest) = QuanolioRealm.getRealm().executeTransaction {
        authFacadeAdapter.replaceCurrentGuest(it, updatedGuest)
    }

    override fun logViewStarted(screen: AnalyticsEvent.ScreenEnum) = Events.startView(screen)

    override fun logViewStopped(screen: AnalyticsEvent.ScreenEnum) = Events.stopView(screen)

    override fun logSavedProfile(updatedInputs: Map<String, String>, updatedEmail: String?) {
        // Email goes last, after the keys in map order. For example, inputs {age, city} plus an
        // email gives "age,city,email".
        val keys = (updatedInputs.keys.toMutableList().apply {
            if (updatedEmail != null) add("email")
        })

        Events.savedProfile(keys.joinToString(separator = ","))
    }
}
