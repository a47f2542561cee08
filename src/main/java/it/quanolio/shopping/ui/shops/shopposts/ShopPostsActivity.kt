/*
 * Shows the posts of a single shop in a PostListFragment, with a top bar titled with the shop's
 * name. The shop id comes from the "selectedObjectId" intent extra and the shop is loaded from
 * Realm by that id. onStart and onStop report the shop posts screen to Events for as long as the
 * activity is visible. goToReservations finishes with RESULT_OK for the activity that launched it.
 */
package it.quanolio.shopping.ui.shops.shopposts

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.posts.PostListFragment
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.widgets.topbar.TopBar

class ShopPostsActivity : AppCompatActivity() {

    private var shopId: Int? = null
    private var shop: Shop? = null

    private fun setShopId() {
        // -1 means the extra is absent, and in that case shopId stays null.
        val intentShopId = intent.getIntExtra("selectedObjectId", -1)
        if (intentShopId != -1) {
            this.shopId = intentShopId
        }
    }

    private fun setupContentFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        // The fragment is added, not replaced, so this runs only on a first creation.
        ft.add(R.id.shop_posts_fragment_container, fragment)
        ft.commit()
    }

    private fun setupToolbar() {
        val topBar = findViewById<TopBar>(R.id.topBar)
        configTopBar(
            topBar,
            StatusbarConfig.noOverrides,
            ToolbarConfig.Builder()
                .setTitle(shop?.name ?: "")
                .setBackButtonType(BackButtonType.DefaultBackButton(View.OnClickListener { finish() }))
                .build())
    }

    /**
     * Gives the id read from the intent, or null when the extra was missing.
     */
    fun getShopId() = shopId

    fun goToReservations() {
         // Sets RESULT_OK with no data, so the launching activity learns the result only from the
         // result code.
         this.setResult(Activity.RESULT_OK, null)
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_posts)
        setShopId()
        // Without an id, no fragment is added, no shop is loaded and the toolbar is not set up.
        shopId?.let { id ->
            if (savedInstanceState == null) setupContentFragment(PostListFragment())

            shop = QuanolioRealm.getRealm()
                .where(Shop::class.java)
                .equalTo("id", id)
                .findFirst()

            setupToolbar()
        }

        // The flag is stored even when no shop id was given.
        SharedPrefs.put(SharedPrefs.Key.HAS_USER_POSTS_FROM_SHOP, true)
    }

    override fun onStart() {
        super.onStart()


        // Paired with the stop call in onStop; if no shop was found, neither event is sent.
        shop?.let {
            Events.startSingle(it, AnalyticsEvent.ScreenEnum.SHOP_POSTS)
        }
    }

    override fun onStop() {
        super.onStop()

        shop?.let {
            Events.stopSingle(it, AnalyticsEvent.ScreenEnum.SHOP_POSTS)
        }
    }
}
