package it.quanolio.shopping.ui.signup.email.signup

import android.app.Activity
import android.content.Context
import android.os.Bundle

import e.a.y

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.ui.base.BaseModule

interface EmailSignUpFragmentContract {
    class Module {
        /**
         * If getInteractor() or getRouting() returns one, that instance is used. Otherwise a new
         * default is built on every call.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                return getInteractor() ?: EmailSignUpFragmentInteractor()
            }

            override fun routing(): Routing {
                return getRouting() ?: EmailSignUpFragmentRouting()
            }
        }
    }

    /**
     * Field getters supply the raw input. The error methods mark a single field, while the dialog
     * methods show alerts.
     */
    interface View : c.h.a.b.d.b_2 {
        fun getArgs(): Bundle

        override fun getContext(): Context

        fun getEmail(): String

        fun getPassword(): String

        fun getRepeatPassword(): String

        fun hideLoading()

        fun showEmailBlankError()

        fun showEmailNotValidError()

        fun showEmailTakenErrorDialog()

        fun showGenericErrorDialog(throwable: Throwable)

        fun showLoading()

        fun showPasswordBlankError()

        fun showPasswordLengthError()

        fun showPasswordsDontMatchError()

        fun showRepeatPasswordBlankError()
    }

    interface Interactor : c.h.a.b.a.b_2 {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        fun guestsPostSingle(guest: Guest): y<Guest>

        /**
         * Returns true only when the whole address matches the email pattern.
         */
        fun verifyEmailPatter(email: String?): Boolean
    }

    interface Routing : c.h.a.b.c.b_2<Activity> {
        override fun attach(relatedContext: c.h.a.b.d.a)

        override fun detach(retainInstance: Boolean)

        fun getRelatedContext(): Context?

        fun isContextAttached(): Boolean
    }
}
