/*
 * Binds each OptionListItem to a row with an icon and a label, in list order. The list is fixed
 * when the adapter is constructed, so the count and positions never change.
 */
package it.quanolio.shopping.ui.more

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R

class OptionListItemsAdapter(
    private val context: Context,
    private val items: List<OptionListItem>
) : RecyclerView.Adapter<OptionListItemsAdapter.OptionHolder>() {

    /**
     * Looks up the icon and label views once per row, so binding does not call findViewById again.
     */
    inner class OptionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mImageView: ImageView = view.findViewById(R.id.listItemIcon)
        val mTextView: TextView = view.findViewById(R.id.listItemText)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val optionListItem = items[position]

        holder.mTextView.text = optionListItem.itemText

        val textColor = ContextCompat.getColor(context, optionListItem.textColorRes)
        holder.mTextView.setTextColor(textColor)

        val drawable: Drawable = optionListItem.iconDrawable
        // mutate gives this drawable its own state, so tinting it does not recolor other drawables
        // that share the same resource. With no tint resource, the icon keeps its own colors.
        optionListItem.iconTintColorRes?.let { colorRes ->
            DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, colorRes))
        }

        holder.mImageView.setImageDrawable(drawable)

        holder.itemView.apply {
            // The listener is set on every bind because a recycled row would otherwise keep the
            // previous item's action.
            setOnClickListener(optionListItem.onClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.more_page_list_item, parent, false)
        return OptionHolder(view)
    }

    /**
     * The id is the position, so ids are unique only within this fixed list.
     */
    override fun getItemId(position: Int): Long = position.toLong()

}
