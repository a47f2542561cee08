/*
 * Supplies the sign-in screen's look from app resources and the local Realm store: white text and
 * light status bar icons over a gradient background. Each property is a getter, so every read
 * loads the drawable or color again and, for the title, runs a new Realm query; nothing is cached.
 */
package it.quanolio.shopping.factory.strategies.signinbackground

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType

open class DefaultSignInScreenConfig : SignInScreenConfig {

    override val background: Drawable?
        get() = ContextCompat.getDrawable(QuanolioApplication.getAppContext(), R.drawable.ab_gradient)
    override val plainTextColor: Int
        get() = ContextCompat.getColor(QuanolioApplication.getAppContext(), R.color.white)
    override val actionTextColor: Int
        get() = ContextCompat.getColor(QuanolioApplication.getAppContext(), R.color.white)
    override val statusBarIconColor
        get() = StatusbarConfig.StatusIconsColor.LIGHT
    override val title: String
        get() {
            val context: Context = QuanolioApplication.getAppContext()
            var organizationName = context.getString(R.string.app_name)
            // Takes the first stored Organization, if any; with none stored the title keeps
            // app_name, so welcome_title is formatted with the app's own name.
            val organization = QuanolioRealm.getRealm().where(Organization::class.java).findFirst()
            if (organization != null) organizationName = organization.name
            return String.format(context.getString(R.string.welcome_title), organizationName)
        }
    override val subtitle: String
        get() {
            // The subtitle fills welcome_text with the uncounted wording of points from Plural.
            return String.format(
                    QuanolioApplication.getAppContext().getString(R.string.welcome_text),
                    Plural.points(PluralType.NonCounted())
            )
        }

}
