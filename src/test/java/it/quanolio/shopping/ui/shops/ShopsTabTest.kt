/*
 * Opens the main screen and waits for the content sync to store at least one shop. It then
 * switches to the shops tab and checks that the list shows the two shops in name order, each with
 * a follow label. Finally it taps a shop and checks that the details screen opens and shows that
 * shop. The intent recorded by MainStart.next is built into the details activity, because
 * Robolectric does not launch started activities itself.
 */
package it.quanolio.shopping.ui.shops

import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import android.view.View
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.shops.details.ShopDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.MainStart
import start.StartedAppRule

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ShopsTabTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    @Test
    fun theShopsTabListsTheActiveShopsByNameAndOpensAShopsDetails() {
        val main = MainStart.open(app)
        // the shops list shows what the content sync has stored by then
        MainStart.settle(app) { QuanolioRealm.getRealm().where(Shop::class.java).findFirst() }
        main.findViewById<View>(R.id.tab_shops).performClick()
        val list = main.findViewById<View>(R.id.main_fragment_container)
        val follow = app.getString(R.string.follow)
        // The expected list alternates each shop's name with its follow label. settle returns the
        // texts only once "Pasta Corner" appears, so a list that is still filling in is not
        // compared.
        assertEquals(listOf("Nordic Wear", follow, "Pasta Corner", follow), MainStart.settle(app) { MainStart.texts(list).takeIf { "Pasta Corner" in it } })
        MainStart.withText(list, "Pasta Corner").performClick()
        val details = MainStart.next(app)
        assertEquals(ShopDetailsActivity::class.java.name, details.component!!.className)
        val screen = Robolectric.buildActivity(ShopDetailsActivity::class.java, details).setup().get()
        // Ends on settle: the check is that the shop's name appears on the details screen.
        MainStart.settle(app) { MainStart.texts(screen.window.decorView).takeIf { "Pasta Corner" in it } }
    }
}
