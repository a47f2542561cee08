/*
 * Declares the authentication operations that AuthFacadeAdapter forwards to AuthFacade;
 * logOutAndRestart's callback defaults to doing nothing.
 */
package it.quanolio.shopping.auth

import android.content.Context
import io.realm.Realm
import it.quanolio.androidsdk.models.Guest

interface IAuthFacadeAdapter {
    fun attemptFirstLoginAction(context: Context)

    fun isLoggedIn(): Boolean

    fun getCurrentGuest(): Guest?

    fun replaceCurrentGuest(realm: Realm, guest: Guest)

    fun replaceCurrentGuestInTransaction(guest: Guest)

    fun logOutAndRestart(doAfterLogOut: () -> Unit = {})
}
