package it.quanolio.shopping.util.events

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.BuildConfig
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.util.events.model.UserInfoStrategy

/**
 * The app, device and guest information that every analytics event carries.
 */
class UserInformationStrategy(private val context: Context) : UserInfoStrategy {

    override fun getAppVersion(): String = BuildConfig.VERSION_NAME

    override fun getOsVersion(): String = Build.VERSION.RELEASE

    override fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /**
     * The stored guest's id, or null before a guest exists.
     */
    override fun getGuestId(): Int? = QuanolioRealm.getRealm().where(Guest::class.java).findFirst()?.id

    override fun isLoggedIn(): Boolean = AuthFacade.isLoggedIn()

    override fun areNotificationsAllowed(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Check-ins need Bluetooth Low Energy.
     */
    override fun isDeviceSupported(): Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
}
