/*
 * Runs VisitUsDetailsPresenter against an interactor set in VisitUsDetailsContract.Module and a
 * view object that records what the presenter shows. The interactor fails its first opening-hours
 * load with an IOException. Flipping offline and emitting on the reload subject makes the next
 * load succeed. The map and marker subjects then emit a map and a marker click, and the test
 * checks the camera target and the geo intent that is started.
 */
package it.quanolio.shopping.ui.home.visitus

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.model.OpeningHourModelObject
import it.quanolio.shopping.model.OpeningHoursModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class VisitUsDetailsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun start() {
        // Work the presenter puts on the io scheduler runs on the calling thread, so each load
        // finishes within the call that starts it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        // Module.interactor is shared static state; clearing it and the Rx plugins keeps this
        // setup out of later tests.
        VisitUsDetailsContract.Module.interactor = null
        RxJavaPlugins.reset()
    }

    private fun day(open: String, close: String) = OpeningHourModelObject().apply { openTime = open; closeTime = close }

    @Test
    fun theWeekStartsWithTodayAFailedLoadOffersReloadAndTheMarkerOpensTheAddress() {
        var offline = true
        val week = OpeningHoursModel().apply {
            listOf(monday, tuesday, wednesday, thursday, friday).forEach { it.openTime = "10:00"; it.closeTime = "20:00" }
            saturday = day("10:00", "16:00")
            sunday.closed = true
        }
        VisitUsDetailsContract.Module.interactor = object : VisitUsDetailsContract.Interactor {
            override fun getAllOpeningHours(): Single<OpeningHoursModel> = if (offline) Single.error(IOException()) else Single.just(week)
            override fun getString(stringRes: Int) = activity.getString(stringRes)
            override fun getExtraNote(): String? = null
            // With Saturday as today, the text starts with Saturday and wraps round through Sunday
            // to Friday, and that first line is bold.
            override fun getToday() = Calendar.SATURDAY
            override fun attach() {}
            override fun detach(isChangingConfig: Boolean) {}
            override fun getMallAddress() = "Main Street 1, Aarhus"
            override fun getMallCoords() = LatLng(56.17, 10.19)
        }
        var hours = ""
        var todayMarked = false
        var reloadShown = false
        val reload = PublishSubject.create<Any>()
        val maps = PublishSubject.create<GoogleMap>()
        val markerClicks = PublishSubject.create<Int>()
        VisitUsDetailsPresenter().attachView(object : VisitUsDetailsContract.View {
            override fun getArgs() = Bundle()
            override fun getContext(): Context = activity
            override fun showReloadButton() { reloadShown = true }
            override fun hideReloadButton() { reloadShown = false }
            override fun showFindUsNote(note: String) {}
            override fun setOpeningHoursText(openingHoursText: String, boldFirstLine: Boolean) {
                hours = openingHoursText
                todayMarked = boldFirstLine
            }
            override val onMapReady: Observable<GoogleMap> = maps
            override val marMarkerClicked: Observable<Int> = markerClicks
            override val reloadOpeningHoursClicked: Observable<Any> = reload
        })
        // Results handed to the main thread reach the view only when its looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.opening_hours_load_error), hours)
        assertTrue(reloadShown)

        offline = false
        reload.onNext(Unit)
        shadowOf(Looper.getMainLooper()).idle()
        // Monday to Friday share 10:00 - 20:00, Saturday closes at 16:00, and Sunday, marked
        // closed, reads Closed.
        assertEquals("Saturday: 10:00 - 16:00\nSunday: Closed\nMonday: 10:00 - 20:00\nTuesday: 10:00 - 20:00\n" +
            "Wednesday: 10:00 - 20:00\nThursday: 10:00 - 20:00\nFriday: 10:00 - 20:00", hours)
        assertTrue(todayMarked)
        assertFalse(reloadShown)

        val map = GoogleMap()
        maps.onNext(map)
        // The map that was handed in has been moved to the mall's coordinates; 56.17 is the
        // latitude that getMallCoords returns.
        assertEquals(56.17, map.cameraPosition.target.latitude, 0.0)
        markerClicks.onNext(1)
        // The address is percent-encoded into the geo query, so spaces become %20 and the comma
        // becomes %2C.
        assertEquals("geo:0,0?q=Main%20Street%201%2C%20Aarhus",
            shadowOf(activity).nextStartedActivity.data.toString())
    }
}
