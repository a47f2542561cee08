package start

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import it.quanolio.androidsdk.util.QuanolioRealm
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers

/** Starts the application as a device does (its set-up is skipped under unit tests, see GlobalConfig), and ends it. */
object AppStart {
    fun start(app: Application) {
        ShadowBuild.setFingerprint("start")
        // the system creates a service that the app binds and hands its binder to the connection
        System.setProperty("robolectric.bindRealServices", "true")
        retrofitOnMainThread()
        // the system creates the manifest's content providers (the libraries' initialisers) before the application
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        app.onCreate()
        // a fresh install: the in-memory Realm outlives the tests before
        QuanolioRealm.getRealm().executeTransaction { it.deleteAll() }
    }

    /** Retrofit hands replies to the main thread where it sees Android; it looks once, when it is first used. */
    fun retrofitOnMainThread() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
    }

    /** The system's part in services: each service that the app started since (and did not bind) is created and started. */
    fun runServices(app: Application) {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            if (intent.component in boundServices()) continue
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        }
    }

    /** A push message reaches the app's messaging service (the manifest's) as Firebase hands it on, with these data. */
    fun push(app: Application, data: Map<String, String>) {
        val service = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .first().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(service) as Class<FirebaseMessagingService>).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }))
    }

    /** The services that Robolectric created for their bindings (its record of them is not public). */
    private fun boundServices(): Map<ComponentName, *> {
        val instrumentation = Shadow.extract<ShadowInstrumentation>(InstrumentationRegistry.getInstrumentation())
        return ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(instrumentation, "realBoundServices"), "records")
    }

    /** Koin and the in-memory Realm outlive a Robolectric test: the next test starts from nothing. */
    fun stop() {
        stopKoin()
        QuanolioRealm.getRealm().executeTransaction { it.deleteAll() }
        System.clearProperty("robolectric.bindRealServices")
        ShadowBuild.reset()
    }
}
