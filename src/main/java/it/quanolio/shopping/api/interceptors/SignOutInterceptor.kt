/*
 * Runs each request first and then inspects its response: a 401 while a non-empty session token is
 * stored makes the injected adapter log out and restart, then logs the event and resets the
 * profile image through FBUtills.
 */
package it.quanolio.shopping.api.interceptors

import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.util.FBUtills
import it.quanolio.shopping.util.events.IEventsLogger
import okhttp3.Interceptor
import timber.log.Timber
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException

class SignOutInterceptor : Interceptor, KoinComponent {

    private val authFacadeAdapter: IAuthFacadeAdapter by inject()

    private val eventLogger: IEventsLogger by inject()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        // Read after the call, so a 401 with no stored session triggers no log-out.
        val authToken = AuthFacade.getSession()
        if (authToken != null && authToken.isNotEmpty() && originalResponse.code == 401) {
            Timber.e("Signout after requesting: %s", originalResponse.request.url)
            authFacadeAdapter.logOutAndRestart(doAfterLogOut = {
                eventLogger.logInvalidSessionSignOut()
                FBUtills.resetFacebookProfileImage()
            })
        }
        // Returned unchanged, so the caller still sees the 401.
        return originalResponse
    }
}
