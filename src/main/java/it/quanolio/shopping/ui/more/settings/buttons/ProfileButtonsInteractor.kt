/*
 * Backs the profile settings buttons with data and side effects for the presenter: the
 * organization name, the confirmation word for deleting the profile, analytics click events,
 * sign-out and the delete-profile API call. Its collaborators are injected lazily through Koin,
 * and orgName queries Realm again on every read. The presenter decides when each member runs and
 * on which thread.
 */
package it.quanolio.shopping.ui.more.settings.buttons

import io.reactivex.Completable
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.util.FBUtills
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.resource.IResourceProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileButtonsInteractor
    : com.mvp.core.base.interactor.BaseInteractor(),
        ProfileButtonsContract.Interactor,
        KoinComponent {

    // Lazy Koin injection means each dependency is resolved on first use, so a missing definition
    // only fails when that member is first reached.
    private val api: IQuanolioApi by inject()
    private val authFacadeAdapter: IAuthFacadeAdapter by inject()
    private val resourcesProvider: IResourceProvider by inject()

    // Falls back to the app name when no organization is stored
    override val orgName: String
        get() {
            // Takes the first stored Organization without any sort order, so if several are stored
            // the choice depends on the order Realm returns them in.
            val organization = QuanolioRealm.getRealm()
                    .where(Organization::class.java)
                    .findFirst()
            var name: String = QuanolioApplication.getAppContext().getString(R.string.app_name)
            if (organization != null) {
                name = organization.name
            }
            return name
        }

    // The localized word the user has to type before the delete-profile confirm button is enabled.
    override val confirmationString: String
        get() = resourcesProvider.getString(R.string.delete)

    override fun logDeleteProfileClicked() {
        Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_DELETE_PROFILE)
    }

    override fun logRequestArchiveClicked() {
        Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_REQUEST_ARCHIVE)
    }

    override fun logRequestArchiveSend() {
        Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_REQUEST_ARCHIVE_SEND)
    }

    override fun signOut() {
        // The lambda passed here resets the cached Facebook profile image as part of the
        // log-out-and-restart flow.
        authFacadeAdapter.logOutAndRestart { FBUtills.resetFacebookProfileImage() }
    }

    override fun deleteProfile(): Completable {
        // Returns the API Completable without subscribing or choosing threads; the presenter does
        // both.
        return api.deleteGuest()
    }
}
