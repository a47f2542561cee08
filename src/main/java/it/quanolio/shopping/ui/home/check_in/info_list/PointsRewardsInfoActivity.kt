/*
 * Shows a screen listing the points-and-prizes options: onCreate inflates the layout, builds a
 * title from R.string.points_and_prizes, puts it on the top bar and fills the options RecyclerView
 * with the items from PointsRewardsOptionsItemsFactory. setContentView must run before the setup
 * calls, because they reach options_rv and topBar through synthetic view accessors that need the
 * inflated layout.
 */
package it.quanolio.shopping.ui.home.check_in.info_list

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.more.OptionListItem
import it.quanolio.shopping.ui.more.OptionListItemsAdapter
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.capitalizeFor
import it.quanolio.shopping.util.widgets.containsUpperCase
import kotlinx.android.synthetic.main.activity_points_info.*

class PointsRewardsInfoActivity : AppCompatActivity() {

    // The default LinearLayoutManager stacks rows vertically, so the rows appear in the same order
    // as the list passed in.
    private fun setupAdapter(list: List<OptionListItem>) {
        options_rv.layoutManager = LinearLayoutManager(this)
        options_rv.adapter = OptionListItemsAdapter(this, list)
    }

    private fun setupTopBar(title: String) {
        configTopBar(
            topBar,
            StatusbarConfig.noOverrides,
            ToolbarConfig.Builder()
                .setTitle(title)
                .setBackButtonType(BackButtonType.DefaultBackButton {
                    finish()
                })
                .build()
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points_info)

        val title = getString(
            R.string.points_and_prizes,
            Plural.points(PluralType.NonCounted())
                .capitalizeFor("en")
        )

        // If containsUpperCase() reports false, capitalize() upper-cases only the first character,
        // so "abc def" becomes "Abc def". Otherwise the title is used exactly as it was built.
        setupTopBar(if (title.containsUpperCase()) title else title.capitalize())

        val itemsFactory = PointsRewardsOptionsItemsFactory(this)
        setupAdapter(itemsFactory.getItems())
    }
}
