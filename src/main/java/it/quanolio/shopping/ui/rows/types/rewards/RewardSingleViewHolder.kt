/*
 * Gives RewardRowSingleItem the views of its row, each found by id through the bind delegate of
 * KotlinEpoxyHolder; it has no behavior of its own.
 */
package it.quanolio.shopping.ui.rows.types.rewards

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView

class RewardSingleViewHolder : KotlinEpoxyHolder() {

    val container: View by bind(R.id.container)
    val image: ErrorHandlingImageView by bind(R.id.image)
    val title: TextView by bind(R.id.title)
    val info: TextView by bind(R.id.info)
    val cost: TextView by bind(R.id.cost)

}
