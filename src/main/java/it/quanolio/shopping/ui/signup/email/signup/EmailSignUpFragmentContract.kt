/*
 * Declares the sign-up screen's pieces: a View for reading fields and showing errors or loading,
 * an Interactor for posting a Guest and checking an email, and a Routing bound to an Activity.
 * Module supplies the interactor and routing, preferring instances already held by BaseModule.
 */
package it.quanolio.shopping.ui.signup.email.signup

import android.app.Activity
import android.content.Context
import android.os.Bundle

import io.reactivex.Single

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.ui.base.BaseModule

interface EmailSignUpFragmentContract {
    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses the instance BaseModule returns and builds a new EmailSignUpFragmentInteractor
             * only when that is null. Each null call makes a fresh one.
             */
            override fun interactor(): Interactor {
                return getInteractor() ?: EmailSignUpFragmentInteractor()
            }

            /**
             * Follows the same rule for routing: a held instance is reused, or a new
             * EmailSignUpFragmentRouting is built.
             */
            override fun routing(): Routing {
                return getRouting() ?: EmailSignUpFragmentRouting()
            }
        }
    }

    interface View : com.mvp.core.contract.view.MvpView {
        override fun getArgs(): Bundle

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

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        /**
         * Emits the Guest that comes back from the post.
         */
        fun guestsPostSingle(guest: Guest): Single<Guest>

        fun verifyEmailPatter(email: String?): Boolean
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun attach(relatedContext: com.mvp.core.contract.view.MvpRouterContext)

        override fun detach(retainInstance: Boolean)

        override fun getRelatedContext(): Context?

        override fun isContextAttached(): Boolean
    }
}
