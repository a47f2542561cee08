/*
 * Opens the main screen through MainStart with "Food" passed in, switches to the shops tab and
 * reads the texts of the main fragment container. Each shop name is followed by its button label,
 * so "Nordic Wear" keeps "follow" while "Pasta Corner" reads "followed". The h2000dp qualifier
 * makes the screen 2000dp tall.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import android.view.View
import it.quanolio.shopping.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.MainStart
import start.StartedAppRule

/** Skip on the registration screen leads to the shop categories; following one follows its shops. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class FollowCategoriesTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    @Test
    fun followingACategoryOnTheWayInFollowsItsShops() {
        val main = MainStart.open(app, "Food")
        main.findViewById<View>(R.id.tab_shops).performClick()
        val list = main.findViewById<View>(R.id.main_fragment_container)
        // settle reruns the block until it returns non-null and hands back that value, so the
        // texts are compared only once "Pasta Corner" is among them.
        assertEquals(listOf("Nordic Wear", app.getString(R.string.follow), "Pasta Corner", app.getString(R.string.followed)),
            MainStart.settle(app) { MainStart.texts(list).takeIf { "Pasta Corner" in it } })
    }
}
