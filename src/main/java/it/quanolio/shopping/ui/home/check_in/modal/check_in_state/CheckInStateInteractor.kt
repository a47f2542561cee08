/*
 * Answers check-in questions from local Realm data. The first stored Organization decides whether
 * QR is offered, actions are matched to Regions by id, and scan clicks are sent to analytics.
 */
package it.quanolio.shopping.ui.home.check_in.modal.check_in_state

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Region
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

class CheckInStateInteractor : com.mvp.core.base.interactor.BaseInteractor(), CheckInStateContract.Interactor {
    override fun isQREnabled(): Boolean {
        // True only if at least one region of the first organization has hasQR. It is false when
        // no organization is stored, when regions is null or when the list is empty.
        return getOrg()?.regions?.any { it.hasQR } ?: false
    }

    override fun logScanQRClicked(screen: AnalyticsEvent.ScreenEnum) {
        Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_SCAN_CODE, screen)
    }

    override fun regionForAction(action: Action): Region? {
        // Only actions with action_type 4 and subject_type "Region" are looked up. Any other
        // action, or a subject_id with no matching Region, returns null.
        if (action.action_type == 4 && action.subject_type == "Region")
            return QuanolioRealm.getRealm().where(Region::class.java).equalTo("id", action.subject_id).findFirst()

        return null
    }

    private fun getOrg() : Organization? {
        // Takes the first Organization row. If several are stored, Realm's query order decides
        // which one is used.
        return QuanolioRealm.getRealm().where(Organization::class.java).findFirst()
    }
}
