package it.quanolio.shopping.model

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The app's own Realm, beside the SDK's QuanolioRealm: it caches what the app fetches for itself,
 * such as the opening hours.
 */
object AppRealm {

    private val configuration by lazy {
        RealmConfiguration.Builder().name("app.realm").build()
    }

    @JvmStatic
    fun getRealm(context: Context): Realm = Realm.getInstance(configuration)
}
