/*
 * Shows the map as a web page. getMap reads the map URL from the first stored Organization and
 * passes it, with a localized title, to a new WebViewFragment through its arguments. init does
 * nothing.
 */
package it.quanolio.shopping.factory.strategies.map

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.webview.WebViewFragment

class WebMap : MapStrategy {

    override fun init(context: Context) {

    }

    override fun getMap(context: Context): Fragment {
        val realm = QuanolioRealm.getRealm()
        val organization = realm.where(Organization::class.java).findFirst()
        // The URL is null when no Organization is stored or when it has no mapUrl, and that null
        // is still put into the arguments.
        val url = organization?.mapUrl

        val webViewFragment = WebViewFragment()
        val args = Bundle()
        args.putString(
            "url_to_load", url
        )
        args.putString(
            "web_view_title",
            context.getString(R.string.map)
        )
        webViewFragment.arguments = args
        return webViewFragment
    }
}
