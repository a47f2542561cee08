/*
 * Routing for the all-list screen: it opens the search screen for a chosen search type, or stores
 * list data in a list fragment and swaps it into the main content container. Both act on
 * relatedContext from the base routing.
 */
package it.quanolio.shopping.ui.rows.allList

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.mvp.core.base.routing.BaseMvpRouting

import it.quanolio.shopping.R
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.ui.search.SearchActivity

class AllListRouting : BaseMvpRouting<Activity>(), AllListContract.Routing {

    override fun goToSearch(searchType: SearchResultType) {
        // With no related context the call does nothing.
        relatedContext?.let {
            val intent = Intent(it, SearchActivity::class.java)
            // The enum name is sent, not its ordinal.
            intent.putExtra("primary_search_type", searchType.name)

            it.startActivity(intent)
        }
    }

    override fun startListFragment(listFragment: EpoxyListFragment<*, *>, listFragmentData: ListFragmentData) {
        // The returned value is ignored because newInstance writes the arguments into this same
        // instance.
        EpoxyListFragment.newInstance(listFragment, listFragmentData)
        // This cast throws when the context is null or not an AppCompatActivity.
        val activity: AppCompatActivity = relatedContext as AppCompatActivity
        activity.supportFragmentManager
            .beginTransaction()
            .replace(R.id.main_content, listFragment)
            .commit()
    }
}
