/*
 * Declares the pieces of the password-change screen. The view emits PasswordUiEvents and shows,
 * hides or clears each field's error and input. The interactor checks both entries and sends the
 * new password, returning a Single of the updated Guest. Module hands out the interactor and
 * routing instances.
 */
package it.quanolio.shopping.ui.more.settings.update.password

import com.mvp.core.contract.interactor.MvpInteractor

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.more.settings.update.BackHandlingRouting
import it.quanolio.shopping.ui.more.settings.update.UpdateView

interface PasswordUpdateContract {

    interface View : UpdateView {
        val uiEvents: PublishSubject<PasswordUiEvent>

        fun showInputError(fieldKey: PasswordFieldKey)

        fun hideInputError(fieldKey: PasswordFieldKey)

        fun clearInputFields()
    }

    interface Interactor : MvpInteractor {
        fun isPasswordValid(password: String?): Boolean

        fun isPasswordRepeatValid(password: String?, passwordRepeat: String?): Boolean

        fun updatePassword(newPassword: String): Single<Guest>

        fun logSavedPassword()
    }

    interface Routing : BackHandlingRouting<android.app.Activity>

    class Module {

        companion object : BaseModule<PasswordUpdateContract.Interactor, PasswordUpdateContract.Routing>() {

            /**
             * Uses whatever getInteractor() returns when it is non-null, and otherwise creates a
             * PasswordUpdateInteractor. routing() below uses the same fallback with
             * PasswordUpdateRouting.
             */
            override fun interactor(): Interactor = getInteractor() ?: PasswordUpdateInteractor()

            override fun routing(): Routing = getRouting() ?: PasswordUpdateRouting()

        }

    }

}
