/*
 * Shop detail strategy that ignores the shop and uses the mapUrl of the first Organization stored
 * in Realm. With no organization or no mapUrl, the button is hidden. Otherwise a click opens
 * WebActivity on that URL, and the caller's onClick is not used.
 */
package it.quanolio.shopping.factory.strategies.shops

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.more.WebActivity

class ShopMapWeb : ShopDetailsStrategy {

    override fun setupFindShopButton(shop: Shop, linearLayout: LinearLayout, onClick: () -> Unit) {
        val organization = QuanolioRealm
            .getRealm()
            .where(Organization::class.java)
            .findFirst()
        // The URL is read once at setup and captured by the listener, so later changes to the
        // stored organization do not reach an already configured button.
        val mapUrl = organization?.mapUrl

        if (mapUrl == null) {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
            linearLayout.setOnClickListener {
                val c: Context = it.context
                val intent = Intent(c, WebActivity::class.java)
                // The title is passed as a string resource id, not as resolved text.
                intent.putExtra("more_page_option_web_title", R.string.map)
                intent.putExtra("more_page_option_web_url", mapUrl)
                c.startActivity(intent)
            }
        }
    }

}
