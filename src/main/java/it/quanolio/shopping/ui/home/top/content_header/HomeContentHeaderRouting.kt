/*
 * Navigates from the header using the context returned by getRelatedContext; when that is null,
 * neither method does anything.
 */
package it.quanolio.shopping.ui.home.top.content_header

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.search.SearchActivity

class HomeContentHeaderRouting : com.mvp.core.base.routing.BaseMvpRouting<Activity>(), HomeContentHeaderContract.Routing {

    override fun openSearch() {
        getRelatedContext()?.apply {
            startActivity(Intent(this, SearchActivity::class.java).apply {
                // SearchActivity is started with posts preselected as its primary search type,
                // passed as the enum constant's name.
                putExtra("primary_search_type", SearchResultType.posts.name)
            })
        }
    }

    override fun openMallSelector() {
        getRelatedContext()?.apply {
            Toast.makeText(this, "Not yet implemented", Toast.LENGTH_SHORT).show()
        }
    }
}
