/*
 * Opens a film's web page in WebActivity, passing the page title and URL as extras. Nothing starts
 * when no related context is available.
 */
package it.quanolio.shopping.ui.rows.types.films.list

import android.app.Activity
import android.content.Intent
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.more.WebActivity

class FilmsListRouting : com.mvp.core.base.routing.BaseMvpRouting<Activity>(), FilmsListContract.Routing {

    override fun goToCinemaWebsite(movieUrl: String) {
        relatedContext?.let { context ->
            val intent = Intent(context, WebActivity::class.java)
            // The title goes as a string resource id, not as text.
            intent.putExtra("more_page_option_web_title", R.string.cinema)
            intent.putExtra("more_page_option_web_url", movieUrl)
            context.startActivity(intent)
        }

    }

}
