/*
 * Drives MainActivity for a signed-in guest through the home header. The first test waits for the
 * parking button, clicks it and reads the ACTION_VIEW intent it starts. The second opens a
 * check-in modal over the home screen and recreates the activity. It then checks that restored
 * bottom sheets go away and that the restored modal still reacts to the check-in manager. Last, it
 * checks that MallInfoFragment shows opening hours again after its view is rebuilt.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import it.quanolio.shopping.R
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.home.check_in.ICheckInManager
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModal
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalState
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoDisplayMode
import it.quanolio.shopping.util.widgets.AnimatedBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartedApp
import start.StartedAppRule

/** Parking from the home header: a signed-in guest gets the button, which opens the organization's parking page. */
@RunWith(RobolectricTestRunner::class)
class HomeParkingTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    private fun settle(until: () -> Boolean) = start.settle(app, until)

    @Test
    fun theHomeHeadersParkingButtonOpensTheParkingPage() {
        StartedApp.signIn(app)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The button may not be shown right after setup, so the click waits until it is.
        settle { main.findViewById<View>(R.id.parking_btn)?.isShown == true }
        main.findViewById<View>(R.id.parking_btn).performClick()
        var page: Intent? = null
        // Each nextStartedActivity call takes one started intent off the queue, and the sequence
        // ends at null, so any intents before the ACTION_VIEW one are dropped during the search.
        settle { page = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; page != null }
        assertEquals("http://parking.storcenter.test/today", page?.dataString)
    }

    @Test
    fun afterARotationTheRestoredSheetsCloseAndTheHeaderMadeAnewShowsTheOpeningHours() {
        StartedApp.signIn(app)

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle { controller.get().supportFragmentManager.fragments.any { it is AnimatedBottomSheet } }
        CheckInModal.newInstance(ProfileInfoDisplayMode.HOME).show(controller.get().supportFragmentManager, null, false)
        settle { controller.get().supportFragmentManager.fragments.any { it is CheckInModal } }
        // recreate takes the activity through a configuration change, so the fragment manager
        // restores the sheets and the modal shown before it.
        controller.recreate()
        val main = controller.get()
        settle { main.supportFragmentManager.fragments.none { it is AnimatedBottomSheet } }
        assertEquals(0, main.supportFragmentManager.fragments.count { it is AnimatedBottomSheet })
        // the restored check-in modal still closes when the check-in turns to the QR scan
        KoinJavaComponent.get(ICheckInManager::class.java).setState(CheckInModalState.GoToScanQR)
        settle { main.supportFragmentManager.fragments.none { it is CheckInModal } }
        assertEquals(0, main.supportFragmentManager.fragments.count { it is CheckInModal })

        // MallInfoFragment may sit inside another fragment, so this gathers the fragments of every
        // child fragment manager recursively.
        fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }
        var info: Fragment? = null
        settle { info = all(main.supportFragmentManager.fragments).firstOrNull { it is MallInfoFragment }; info != null }
        // Gives an empty string while the fragment has no view or no text yet.
        val hours = { info?.view?.findViewById<TextView>(R.id.open_hours_text)?.text?.toString().orEmpty() }
        settle { hours().isNotBlank() }
        // Detaching destroys the fragment's view and attaching builds it anew, both right away
        // through commitNow, so the next wait sees the rebuilt header.
        info!!.parentFragmentManager.beginTransaction().detach(info!!).commitNow()
        info!!.parentFragmentManager.beginTransaction().attach(info!!).commitNow()
        settle { hours().isNotBlank() }
        assertEquals(true, hours().isNotBlank())
    }
}
