/*
 * Holds the exclusive-rewards section header and fills its subtitle, looking up the text view
 * again on every bind.
 */
package it.quanolio.shopping.ui.rewards.old.list.reward

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R

class ExclusiveRewardsHeaderVH(private val mView: View) :
    RecyclerView.ViewHolder(mView) {

    fun bind(subtitleText: String) {
        mView.findViewById<TextView>(R.id.reward_list_exclusive_subtitle).text = subtitleText
    }
}
