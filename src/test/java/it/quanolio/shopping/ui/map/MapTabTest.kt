/*
 * Walks the map tab of a started app: opening its search panel, filtering by text, opening a
 * location's details and asking for a route. It then reaches the map from a shop's details page.
 * MainStart.settle is given blocks that yield null until the wanted view or text is there, and it
 * hands back that value, so each step both waits and fetches. The route needs a starting point
 * picked by hand. The shop's location reaches MapActivity through the stored map_location_id,
 * which the test expects to be emptied once the map has read it.
 */
package it.quanolio.shopping.ui.map

import android.Manifest
import android.view.View
import androidx.appcompat.widget.SearchView
import it.quanolio.shopping.R
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.ui.shops.MapActivity
import it.quanolio.shopping.ui.shops.details.ShopDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.MainStart
import start.StartedAppRule

/**
 * Robolectric runs this class on a screen 2000dp tall, as set by the Config qualifiers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MapTabTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    @Test
    fun theMapTabsSearchRoutesToALocationAndAShopsFindButtonShowsTheShopOnTheMap() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = MainStart.open(app)
        main.findViewById<View>(R.id.tab_map).performClick()
        val tab = main.findViewById<View>(R.id.main_fragment_container)
        MainStart.settle(app) { tab.findViewById<View>(R.id.map_container)?.takeIf { it.isShown } }

        // its search: the venue's categories, a location by name, its details and a route to it
        MainStart.settle(app) { tab.findViewById<View>(R.id.default_peek_bar)?.takeIf { it.isShown } }.performClick()
        val categories = tab.findViewById<View>(R.id.search_panel_categories_list)
        // The category list is read once it holds any text, and it must hold exactly these four,
        // in this order.
        assertEquals(listOf("All", "Fashion", "Food & drinks", "Services"), MainStart.settle(app) { MainStart.texts(categories).takeIf { it.isNotEmpty() } })
        // setQuery with submit set to false only changes the text, and the result list must update
        // from that change alone.
        tab.findViewById<SearchView>(R.id.topbar_search_bar).setQuery("Pasta", false)
        val list = tab.findViewById<View>(R.id.search_panel_list)
        MainStart.settle(app) { MainStart.texts(list).takeIf { it == listOf("Pasta Corner", "Floor 1") } }
        MainStart.withText(list, "Pasta Corner").performClick()
        MainStart.settle(app) { MainStart.texts(tab.findViewById(R.id.map_details_panel)).takeIf { "Pasta Corner" in it } }

        // no position here: the directions ask for a starting point
        tab.findViewById<View>(R.id.details_panel_directions_button).performClick()
        MainStart.settle(app) { tab.findViewById<View>(R.id.from_et)?.takeIf { it.isShown } }.performClick()
        MainStart.withText(MainStart.settle(app) { list.takeIf { "Nordic Wear" in MainStart.texts(it) } }, "Nordic Wear").performClick()
        MainStart.settle(app) { tab.findViewById<View>(R.id.navigate_button)?.takeIf { it.isShown } }.performClick()
        // The directions must read the chosen start, then 1, then the destination.
        assertEquals(listOf("Nordic Wear", "1", "Pasta Corner"),
            MainStart.settle(app) { MainStart.texts(tab.findViewById(R.id.directions_foreground)).takeIf { it.isNotEmpty() } })

        main.findViewById<View>(R.id.tab_shops).performClick()
        MainStart.settle(app) { MainStart.texts(tab).takeIf { "Nordic Wear" in it } }
        MainStart.withText(tab, "Nordic Wear").performClick()
        // MainStart.next gives the next started intent, and the details screen is built from it by
        // hand.
        val details = Robolectric.buildActivity(ShopDetailsActivity::class.java, MainStart.next(app)).setup().get()
        MainStart.settle(app) { details.findViewById<View>(R.id.ll_shop_location)?.takeIf { it.isShown } }.performClick()
        val map = MainStart.next(app)
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        val storage = GlobalContext.get().get<IStorageManager>()
        // Clicking the location has stored the shop's location id before MapActivity is built.
        assertEquals("A12", storage.getString("map_location_id", ""))
        val screen = Robolectric.buildActivity(MapActivity::class.java, map).setup().get()
        // The map, once its control is set up, takes the shop's location (once) to select it.
        MainStart.settle(app) { storage.getString("map_location_id", "")!!.takeIf { it.isEmpty() } }
        assertEquals(true, screen.findViewById<View>(R.id.map_container).isShown)
    }
}
