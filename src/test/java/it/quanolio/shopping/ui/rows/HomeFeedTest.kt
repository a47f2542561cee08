package it.quanolio.shopping.ui.rows

import android.app.Activity
import android.view.View
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import it.quanolio.shopping.ui.rows.allList.AllListActivity
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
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
class HomeFeedTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    @Test
    fun theHomeTabShowsTheBackendsRowsAndOpensAnItemsDetailsAndARowsFullList() {
        val main = MainStart.open(app)
        val feed = main.findViewById<View>(R.id.mall_content_recycler_view)
        // The rows in the backend's order, the list rows filled from rows/content.
        val shown = MainStart.settle(app) { MainStart.texts(feed).takeIf { "Kids' Saturday" in it } }
        // Filters the shown texts down to the three row titles, so the assertion checks their
        // order alone and ignores the item texts between them.
        assertEquals(listOf("Don't miss", "Offers", "Events"), shown.filter { it in listOf("Don't miss", "Offers", "Events") })

        MainStart.withText(feed, "Lunch menu 79 kr").performClick()
        val details = MainStart.next(app)
        assertEquals(PostDetailsActivity::class.java.name, details.component!!.className)
        // The details screen receives the tapped post, 403, together with the ids of the posts in
        // its row, 401 and 403.
        assertEquals(403, details.getIntExtra("selectedObjectId", 0))
        assertEquals(listOf(401, 403), details.getIntArrayExtra("detailsObjectsIds")!!.toList())

        // "All" on the posts row lists the row's posts, then the extra shops with their posts.
        MainStart.shown(feed).first { it.id == R.id.see_all }.performClick()
        // The intent captured by MainStart.next is built into a fresh AllListActivity, because
        // Robolectric records started activities but does not launch them.
        val offers: Activity = Robolectric.buildActivity(AllListActivity::class.java, MainStart.next(app)).setup().get()
        val listed = MainStart.settle(app) { MainStart.texts(offers.window.decorView).takeIf { "Pasta Corner" in it } }
        val follow = app.getString(R.string.follow)
        // drop(1) leaves out the first text found, and the filter removes the retry labels of
        // images that failed to load. What remains is compared in order: the row's posts, the
        // followed-shops notice, then each extra shop with its follow label and posts.
        assertEquals(listOf("20% off jackets", "Lunch menu 79 kr", app.getString(R.string.seen_all_content_from_shops_you_follow),
            "Nordic Wear", follow, "20% off jackets", "Summer sale", "Pasta Corner", follow, "Lunch menu 79 kr"),
            listed.drop(1).filter { it != app.getString(R.string.image_tap_to_retry) })

        // "All" on the events row opens its list, loaded from the row's see-all address.
        MainStart.shown(feed).last { it.id == R.id.see_all }.performClick()
        val all = MainStart.next(app)
        assertEquals(AllListActivity::class.java.name, all.component!!.className)
        val list: Activity = Robolectric.buildActivity(AllListActivity::class.java, all).setup().get()
        // No assertion follows. The test relies on settle finding both the event's title and the
        // row title on the list screen.
        MainStart.settle(app) { MainStart.texts(list.window.decorView).takeIf { "Kids' Saturday" in it && "Events" in it } }
    }

    @Test
    fun anItemsImageWithoutAnAddressIsInItsErrorState() {
        val image = ErrorHandlingImageView(app)
        // A null address is the case under test.
        image.loadImage(null)
        assertEquals(ErrorHandlingImageView.LoadingState.ERROR, image.state)
    }
}
