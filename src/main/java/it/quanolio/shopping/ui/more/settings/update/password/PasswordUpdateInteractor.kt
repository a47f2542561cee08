/*
 * Checks the password entries, sends the new password through the Koin-injected API, and records a
 * profile-saved event.
 */
package it.quanolio.shopping.ui.more.settings.update.password

import com.mvp.core.base.interactor.BaseInteractor

import io.reactivex.Single

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.util.events.model.Events

class PasswordUpdateInteractor : BaseInteractor(),
                                 PasswordUpdateContract.Interactor,
                                 KoinComponent {

    private val api: IQuanolioApi by inject()

    override fun isPasswordValid(password: String?): Boolean {
        // Null, empty or all-whitespace input fails. Otherwise at least 8 characters are needed,
        // so "abc12345" passes and "abc1234" fails. Inner spaces count toward the length.
        return (!password.isNullOrBlank() && password.length >= 8)
    }

    override fun isPasswordRepeatValid(password: String?, passwordRepeat: String?): Boolean {
        // Plain string equality: two nulls count as matching, and no length rule is applied here.
        return (passwordRepeat == password)
    }

    override fun updatePassword(newPassword: String): Single<Guest> {
        return api.updateGuest("actions,redemptions", mapOf("password" to newPassword))
    }

    override fun logSavedPassword() {
        Events.savedProfile("password")
    }

}
