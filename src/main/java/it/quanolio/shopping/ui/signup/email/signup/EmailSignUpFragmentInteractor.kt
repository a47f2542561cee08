/*
 * Serves the sign-up interactor with an IQuanolioApi injected by Koin on first use. It forwards
 * guest posts unchanged and checks email text against Android's built-in address pattern.
 */
package it.quanolio.shopping.ui.signup.email.signup

import android.util.Patterns

import io.reactivex.Single

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.api.quanolio.IQuanolioApi

class EmailSignUpFragmentInteractor : com.mvp.core.base.interactor.BaseInteractor(), EmailSignUpFragmentContract.Interactor, KoinComponent {

    private val api: IQuanolioApi by inject()

    override fun guestsPostSingle(guest: Guest): Single<Guest> {
        return api.guestsPostSingle(guest)
    }

    override fun verifyEmailPatter(email: String?): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
