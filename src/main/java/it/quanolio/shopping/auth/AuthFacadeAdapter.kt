/*
 * Implements IAuthFacadeAdapter by forwarding each call to AuthFacade, and authAdapterModule
 * supplies it through Koin. Only logOutAndRestart adds behavior: its listener, on a completed
 * logout, relaunches MainActivity and then runs the caller's callback.
 */
package it.quanolio.shopping.auth

import android.content.Context
import android.content.Intent
import io.realm.Realm
import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.services.content.NetworkCallbackListener

@Suppress("DEPRECATION")
class AuthFacadeAdapter : IAuthFacadeAdapter {
    /*
     * Wraps around AuthFacade.
     */

    override fun attemptFirstLoginAction(context: Context) =
        AuthFacade.attemptFirstLoginAction(context)

    override fun isLoggedIn() = AuthFacade.isLoggedIn()

    override fun getCurrentGuest() = AuthFacade.getCurrentGuest()

    override fun replaceCurrentGuest(realm: Realm, guest: Guest) {
        AuthFacade.replaceCurrentGuest(realm, guest)
    }

    override fun replaceCurrentGuestInTransaction(guest: Guest) =
        AuthFacade.replaceCurrentGuest(guest)

    override fun logOutAndRestart(doAfterLogOut: () -> Unit) {
        return AuthFacade.logOut(object : NetworkCallbackListener {
            override fun requestComplete() {
                performUISignOut()
                doAfterLogOut()
            }

            // A failed logout leaves the current screen in place and never calls doAfterLogOut.
            override fun requestFailed(errorCode: Int) {
            }

            private fun performUISignOut() {
                val applicationContext = QuanolioApplication.getAppContext()
                val intent = Intent(applicationContext, MainActivity::class.java).apply {
                    putExtra("got_signed_out", true)
                    // NEW_TASK is needed to start from an application context, and with CLEAR_TASK
                    // it discards the existing back stack; the boolean extra marks this launch as
                    // following a sign-out.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                applicationContext.startActivity(intent)
            }
        })
    }
}
