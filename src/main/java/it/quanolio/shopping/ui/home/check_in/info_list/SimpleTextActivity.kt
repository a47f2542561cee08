/*
 * Shows a title and a block of text passed in through the intent extras "simple_activity_title"
 * and "simple_activity_text", which PointsRewardsOptionsItemsFactory fills in. onCreate sets the
 * layout first, then the top bar, then the text view.
 */
package it.quanolio.shopping.ui.home.check_in.info_list

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import kotlinx.android.synthetic.main.activity_simple_text.*

class SimpleTextActivity : AppCompatActivity() {

    // A missing text extra arrives as null from getStringExtra and is passed to the TextView
    // unchanged.
    private fun setupText(text: String?) {
        activity_text_view.text = text
    }

    // A missing title extra also gives null, and it is turned into an empty string for the toolbar
    // title.
    private fun setupToolbar(title: String?) {
        configTopBar(
            topBar,
            StatusbarConfig.noOverrides,
            ToolbarConfig.Builder()
                .setTitle(title ?: "")
                .setBackButtonType(BackButtonType.DefaultBackButton {
                    finish()
                })
                .build()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_text)

        val text = intent.getStringExtra("simple_activity_text")

        // Set title of the toolbar
        setupToolbar(intent.getStringExtra("simple_activity_title"))

        setupText(text)
    }
}
