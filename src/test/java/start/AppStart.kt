package start

import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.pm.PackageManager
import it.quanolio.androidsdk.util.QuanolioRealm
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** Starts the application as a device does (its set-up is skipped under unit tests, see GlobalConfig), and ends it. */
object AppStart {
    fun start(app: Application) {
        ShadowBuild.setFingerprint("start")
        // the system creates the manifest's content providers (the libraries' initialisers) before the application
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        app.onCreate()
        // a fresh install: the in-memory Realm outlives the tests before
        QuanolioRealm.getRealm().executeTransaction { it.deleteAll() }
    }

    /** The system's part in services: each service that the app started or bound since is created and started. */
    fun runServices(app: Application) {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        }
    }

    /** Koin and the in-memory Realm outlive a Robolectric test: the next test starts from nothing. */
    fun stop() {
        stopKoin()
        QuanolioRealm.getRealm().executeTransaction { it.deleteAll() }
        ShadowBuild.reset()
    }
}
