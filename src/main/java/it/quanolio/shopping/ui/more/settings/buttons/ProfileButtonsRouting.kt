/*
 * Carries out navigation for the profile buttons from the activity held in relatedContext.
 * Password change and data sharing push fragments onto the back stack. The archive request opens a
 * mail intent. When relatedContext is null, every method does nothing.
 */
package it.quanolio.shopping.ui.more.settings.buttons

import android.app.Activity
import it.quanolio.shopping.R
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.more.settings.update.data.DataSharingFragment
import it.quanolio.shopping.ui.more.settings.update.password.PasswordUpdateFragment
import it.quanolio.shopping.util.EmailIntent
import org.koin.core.component.KoinComponent

class ProfileButtonsRouting
    : com.mvp.core.base.routing.BaseMvpRouting<Activity>(),
        ProfileButtonsContract.Routing,
        KoinComponent {

    override fun goToChangePassword() {
        relatedContext?.let {
            // Only a MainActivity can push the fragment, so with any other activity the click is
            // silently ignored.
            if (it is MainActivity)
                it.addFragmentToBackStack(PasswordUpdateFragment())
        }
    }

    override fun goToDataSharing() {
        relatedContext?.let {
            if (it is MainActivity)
                it.addFragmentToBackStack(DataSharingFragment())
        }
    }

    override fun goToRequestArchive(orgName: String) {
        relatedContext?.let {
            // The organization name is inserted into the subject template, e.g. a template
            // "Archive for %s" with "Shop" gives "Archive for Shop".
            val subject = String.format(it.getString(R.string.request_archive_mail_subject), orgName)
            EmailIntent.dispatchMailIntent(it, subject, it.getString(R.string.request_archive_mail_body))
        }
    }
}
