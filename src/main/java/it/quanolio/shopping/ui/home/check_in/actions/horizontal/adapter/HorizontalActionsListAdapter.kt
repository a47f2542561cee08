/*
 * Feeds a RecyclerView with ActionTrigger items, one HorizontalActionsListItemView card per item.
 * setActionModels replaces the whole backing list and redraws every row. bind then fills in the
 * points text, title and icon. It attaches a click handler to the listener only while the trigger
 * is not completed, so completed cards take no taps.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.viper.ActionsClicksListener
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType

class HorizontalActionsListAdapter(internal val clicksListener: ActionsClicksListener) :
    RecyclerView.Adapter<HorizontalActionsListAdapter.ActionItem>() {

    /**
     * Holds its own copy of the items, so later changes to the caller's list only show up after
     * setActionModels is called again.
     */
    private val actionModels = arrayListOf<ActionTrigger>()

    override fun getItemCount() = actionModels.size

    fun setActionModels(items: List<ActionTrigger>) {
        actionModels.clear()
        actionModels.addAll(items)
        // There is no diffing here, so every visible row is rebound on each update.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ActionItem, position: Int) =
        holder.bind(actionModels[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ActionItem(HorizontalActionsListItemView(parent.context))

    inner class ActionItem(val view: HorizontalActionsListItemView) :
        RecyclerView.ViewHolder(view) {

        fun bind(trigger: ActionTrigger) = with(view) {
            // Triggers without a value show a placeholder instead of the points count
            val points = trigger.value?.toInt()
                ?.run { "$this ${Plural.points(PluralType.Counted(this))}" }
                ?: "X ${Plural.points(PluralType.Counted(0))}"

            setPointsText(points)
            setTitle(trigger.title)
            setIcon(trigger.icon)

            // The handler is set or cleared on every bind because holders are recycled. A card
            // that last showed an open action must lose its listener when it is reused for a
            // completed one.
            if (trigger.completed) {
                setOnClickListener(null)
                showCompletedState()
            } else {
                setOnClickListener { clicksListener.onActionClicked(trigger) }
                showUncompletedState()
            }
        }
    }
}
