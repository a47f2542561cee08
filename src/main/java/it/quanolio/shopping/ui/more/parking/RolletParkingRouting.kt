/*
 * Carries out the parking screen's navigation on its related activity: it can finish that activity
 * or put a fresh WebViewFragment, given the URL under "url_to_load", into the parking container
 * with no back navigation.
 */
package it.quanolio.shopping.ui.more.parking

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.mvp.core.base.routing.BaseMvpRouting

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.webview.WebViewFragment
import it.quanolio.shopping.util.FragmentNavigation

class RolletParkingRouting : BaseMvpRouting<Activity>(), RolletParkingContract.Routing {

    override fun closeActivity() {
        relatedContext?.finish()
    }

    /**
     * relatedContext must be a FragmentActivity here or the cast throws; a null url is passed into
     * the arguments unchanged.
     */
    override fun reloadWebViewFragment(url: String?) {
        FragmentNavigation.fragmentReplacementNoBackNavigation(
            relatedContext as FragmentActivity,
            WebViewFragment().apply { arguments = Bundle().apply { putString("url_to_load", url) } },
            R.id.parking_fragment_container,
            0,
            0
        )
    }
}
