/*
 * Drives the "visit us" screen once a view is attached. It shows the extra note, puts a marker on
 * the mall when the map is ready and opens a maps app when the marker is tapped. It also loads the
 * weekly opening hours at attach time and on each reload tap, turning a failure into an error text
 * with a reload button. weeklyHoursText builds the hours text with one line per day, starting from
 * today. The interactor and routing come from VisitUsDetailsContract.Module.
 */
package it.quanolio.shopping.ui.home.visitus

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MarkerOptions
import com.mvp.core.base.presenter.BaseMvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.model.OpeningHourModelObject
import it.quanolio.shopping.model.OpeningHoursModel
import it.quanolio.shopping.util.subscribeSafe
import java.util.Calendar

class VisitUsDetailsPresenter : BaseMvpPresenter<VisitUsDetailsContract.View, VisitUsDetailsContract.Interactor, VisitUsDetailsContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<VisitUsDetailsContract.View> {

    override fun attachView(view: VisitUsDetailsContract.View?) {
        super.attachView(view)
        // super runs first so the base presenter keeps the view. With a null view, nothing below
        // is wired.
        if (view == null) return

        // A null or blank note shows nothing, and the note view is left as the layout has it.
        interactor.getExtraNote()?.takeUnless { it.isBlank() }?.let { view.showFindUsNote(it) }

        // The mall gets a marker once the map is ready; tapping it opens the address in a maps app.
        addSubscription(view.onMapReady.subscribeSafe({ map ->
            interactor.getMallCoords()?.let { coords ->
                map.addMarker(MarkerOptions().position(coords))
                // Centers the camera on the mall at MAP_ZOOM (15). Without coordinates there is no
                // marker and no camera move.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(coords).zoom(MAP_ZOOM).build()))
            }
        }, null))
        // The address may be null; the routing then opens nothing.
        addSubscription(view.marMarkerClicked.subscribeSafe({ routing.openMap(interactor.getMallAddress()) }, null))

        // The hours load at once and again on each tap of the reload button; a failure shows the
        // error text and the reload button.
        addSubscription(view.reloadOpeningHoursClicked.startWith(Unit)
            .switchMap { _ ->
                interactor.getAllOpeningHours()
                    .subscribeOn(Schedulers.io())
                    .map { weeklyHoursText(it) }
                    .toObservable()
                    .map<Result<String>> { Result.success(it) }
                    .onErrorReturn { Result.failure(it) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe({ result ->
                result.onSuccess {
                    // The error is wrapped in a Result inside switchMap, so a failed load arrives
                    // here as onFailure while the outer stream stays subscribed for the next
                    // reload tap. switchMap also drops a load still running when a new tap comes,
                    // so only the latest result reaches the view.
                    this.view?.hideReloadButton()
                    this.view?.setOpeningHoursText(it, true)
                }.onFailure {
                    this.view?.showReloadButton()
                    // this.view is read when the result arrives, not captured at attach time, so a
                    // detached view receives nothing.
                    this.view?.setOpeningHoursText(interactor.getString(R.string.opening_hours_load_error), false)
                }
            }, null))
    }

    /**
     * One line a day, "Monday: 10:00 - 20:00", starting with today (which the view marks).
     */
    internal fun weeklyHoursText(hours: OpeningHoursModel): String {
        // Treated as a Calendar day of the week, from Sunday (1) to Saturday (7), matching the
        // keys of DAY_NAMES.
        val today = interactor.getToday()
        return (0 until 7).joinToString("\n") { offset ->
            val day = (today - 1 + offset) % 7 + 1
            val dayHours = dayHours(day, hours)
            // A closed day shows the translated "closed" text instead of its times.
            val time = if (dayHours.closed) interactor.getString(R.string.closed) else "${dayHours.openTime} - ${dayHours.closeTime}"
            "${interactor.getString(DAY_NAMES.getValue(day))}: $time"
        }
    }

    /**
     * The else branch takes Saturday (7); weeklyHoursText passes no other value.
     */
    private fun dayHours(day: Int, hours: OpeningHoursModel): OpeningHourModelObject = when (day) {
        Calendar.SUNDAY -> hours.sunday
        Calendar.MONDAY -> hours.monday
        Calendar.TUESDAY -> hours.tuesday
        Calendar.WEDNESDAY -> hours.wednesday
        Calendar.THURSDAY -> hours.thursday
        Calendar.FRIDAY -> hours.friday
        else -> hours.saturday
    }

    override fun createInteractor(): VisitUsDetailsContract.Interactor = VisitUsDetailsContract.Module.interactor()

    override fun createRouting(): VisitUsDetailsContract.Routing = VisitUsDetailsContract.Module.routing()

    companion object {
        private const val MAP_ZOOM = 15f
        // Keyed by Calendar constants so that the day computed in weeklyHoursText can be used
        // directly.
        private val DAY_NAMES = mapOf(
            Calendar.SUNDAY to R.string.sunday, Calendar.MONDAY to R.string.monday,
            Calendar.TUESDAY to R.string.tuesday, Calendar.WEDNESDAY to R.string.wednesday,
            Calendar.THURSDAY to R.string.thursday, Calendar.FRIDAY to R.string.friday,
            Calendar.SATURDAY to R.string.saturday
        )
    }
}
