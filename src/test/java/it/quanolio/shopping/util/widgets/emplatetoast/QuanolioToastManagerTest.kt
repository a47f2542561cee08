/*
 * Checks how QuanolioToastManager queues toasts in a plain activity whose content is a
 * RelativeLayout. Two toasts with a 1000 ms display time are shown back to back. The main looper
 * is then advanced by hand to see the second toast replace the first and later hide.
 */
package it.quanolio.shopping.util.widgets.emplatetoast

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import it.quanolio.shopping.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuanolioToastManagerTest {

    @Test
    fun aSecondToastWaitsForTheFirstToHideAndHidesAfterItsDisplayTime() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = RelativeLayout(activity)
        activity.setContentView(container)
        // The manager puts its toast layout inside the given container, which is where the text
        // view is looked up below.
        val toasts = QuanolioToastManager(activity, container)
        val toast = { text: String -> QuanolioToastData.ToastDataBuilder().setMessage(text).setDisplayTime(1000).build() }
        val looper = shadowOf(Looper.getMainLooper())

        toasts.show(toast("first"))
        toasts.show(toast("second"))
        // The second toast is queued, so the view still shows the first.
        assertEquals("first", container.findViewById<TextView>(R.id.toast_tv).text.toString())

        // Once the first toast's 1000 ms have passed, the second takes its place and is visible.
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals("second", container.findViewById<TextView>(R.id.toast_tv).text.toString())
        assertEquals(View.VISIBLE, toasts.toastLayout?.visibility)

        // 3000 ms more is well past the second toast's 1000 ms display time, and by then its
        // layout is gone.
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(View.GONE, toasts.toastLayout?.visibility)
    }
}
