/*
 * Builds today's list of QR regions from the injected points facade and marks each region as
 * checked in or not. It also forwards expand and collapse clicks to the events logger.
 */
package it.quanolio.shopping.ui.qr.list.viper

import it.quanolio.androidsdk.models.Region
import it.quanolio.shopping.ui.qr.list.QRRegionsListItem
import it.quanolio.shopping.util.checkin.IPointsFacade
import it.quanolio.shopping.util.events.model.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QRListInteractor : com.mvp.core.base.interactor.BaseInteractor(), QRListContract.Interactor, KoinComponent {
    private val pointsFacade by inject<IPointsFacade>()

    // A region counts as checked in when today's actions contain one targeting it
    private fun isCheckedIn(region: Region): Boolean {
        // Today's actions are fetched again for every region checked, so a list of n regions makes
        // n calls.
        val actions = pointsFacade.getActionsForToday()
        return actions.any { it.subject_type == "Region" && it.subject_id == region.id }
    }

    override fun getQRRegionsForToday(): List<QRRegionsListItem> {
        val regions = pointsFacade.getRegionsForToday()
        // Regions without a QR code are dropped, and each name gets its first letter upper-cased.
        return regions.filter { it.hasQR }.map {
            QRRegionsListItem(it.id,
                it.name.capitalize(),
                it.description,
                isCheckedIn(it))
        }
    }

    override fun logItemExpanded(id: Int) {
        Events.expandedRegionItem(id)
    }

    override fun logItemCollapsed(id: Int) {
        Events.collapsedRegionItem(id)
    }
}
