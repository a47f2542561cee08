/*
 * Opens EventDetailsActivity from the related context. It passes the selected event id and the ids
 * of all events in the list as intent extras.
 */
package it.quanolio.shopping.ui.rows.types.activities.list

import android.app.Activity
import android.content.Intent

import com.mvp.core.base.routing.BaseMvpRouting

import it.quanolio.shopping.ui.home.events.single.EventDetailsActivity

class ActivitiesListRouting : BaseMvpRouting<Activity>(), ActivitiesListContract.Routing {

    override fun goToEventSingle(eventId: Int, idsToLoad: IntArray) {
        // When no context is attached, the method returns without navigating.
        val intent = Intent(relatedContext ?: return, EventDetailsActivity::class.java)
        intent.putExtra("selectedObjectId", eventId)
        intent.putExtra("detailsObjectsIds", idsToLoad)
        relatedContext?.startActivity(intent)
    }
}
