package start

import android.app.Application
import android.os.Looper
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.auth.EmailLoginBundle
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.util.SharedPrefs
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf

/** A seed guest signed in on the started app as an e-mail login leaves it: the session stored, the guest current. */
fun signInSeedGuest(email: String = "anna@example.test", password: String = "correct-horse"): IQuanolioApi {
    val api = KoinJavaComponent.get<IQuanolioApi>(IQuanolioApi::class.java)
    AuthFacade.newSession(api.loginEmail(EmailLoginBundle(email, password, null)).blockingGet())
    val guest = api.guestsMeGet(null).blockingGet()
    QuanolioRealm.getRealm().executeTransaction { it.delete(Guest::class.java); it.copyToRealmOrUpdate(guest) }
    return api
}

/** The session is kept in static preferences that outlive a test. */
fun signOutSeedGuest() = SharedPrefs.removeKey(SharedPrefs.Key.SESSION)

/** Lets the network, the services and the main thread run until [until] holds, 20 s at most. */
fun settle(app: Application, until: () -> Boolean) {
    val end = System.currentTimeMillis() + 20000
    while (!until() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle(); AppStart.runServices(app); Thread.sleep(10)
    }
}
