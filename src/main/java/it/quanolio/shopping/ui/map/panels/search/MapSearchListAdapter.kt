/*
 * Shows map search results in a RecyclerView, binding each MapLocation either as the user's own
 * location or as a point of interest with its name, optional floor and an image loaded through
 * Picasso. Callers pass a new result list to showItems, which diffs it against the held list by id
 * and content, dispatches the changes, then replaces the held list. Row taps are emitted on
 * listItemClicked.
 */
package it.quanolio.shopping.ui.map.panels.search

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.util.dpToPx
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class MapSearchListAdapter : RecyclerView.Adapter<MapSearchListAdapter.MapSearchItemViewHolder>() {

    /**
     * The adapter's only copy of the rows; every position handed to bind and getItemId indexes
     * into it, and only showItems changes it.
     */
    private val searchResult = mutableListOf<MapLocation>()
    /**
     * Emits the bound MapLocation on each row tap; a PublishSubject delivers only to subscribers
     * attached at that moment.
     */
    val listItemClicked: PublishSubject<MapLocation> = PublishSubject.create()

    override fun onBindViewHolder(holder: MapSearchItemViewHolder, position: Int) {
        searchResult[position].let { listItem ->
            when (listItem) {
                MapLocation.UserLocation -> {
                    holder.title.text = holder.itemView.context.getString(R.string.your_location)
                    // Holders are recycled between both kinds of row, so each branch sets floor
                    // visibility and logo padding explicitly instead of relying on the last bind.
                    holder.floor.gone()
                    holder.logo.setPadding(
                        dpToPx(holder.itemView.context, 8).toInt(),
                        dpToPx(holder.itemView.context, 8).toInt(),
                        dpToPx(holder.itemView.context, 8).toInt(),
                        dpToPx(holder.itemView.context, 8).toInt()
                    )
                    Picasso.get()
                        .load(R.drawable.my_location)
                        .placeholder(ColorDrawable(Color.WHITE))
                        .into(holder.logo)
                }
                is MapLocation.POI -> {
                    holder.title.text = listItem.location.name
                    // The floor line appears only when floorName is non-null; otherwise it is
                    // hidden so a recycled row cannot show a previous floor.
                    listItem.location.floorName?.let { floor ->
                        holder.floor.show()
                        holder.floor.text = holder.itemView.context.getString(R.string.floor, floor)
                    } ?: run {
                        holder.floor.gone()
                    }
                    holder.logo.setPadding(0, 0, 0, 0)
                    Picasso.get()
                        .load(listItem.location.imageURL)
                        .placeholder(ColorDrawable(Color.WHITE))
                        .into(holder.logo)
                }
            }

            // Re-set on every bind so the listener captures the item now at this position rather
            // than the one a recycled holder showed before.
            holder.itemView.setOnClickListener {
                listItemClicked.onNext(listItem)
            }
        }
    }

    override fun getItemCount(): Int = searchResult.size

    override fun getItemId(position: Int): Long = searchResult[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MapSearchItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.map_search_list_item, parent, false)
    )

    fun showItems(newResults: List<MapLocation>) {
        // The diff is calculated against searchResult before refreshList overwrites it; reversing
        // these two calls would compare the new list with itself and report no changes.
        getDiffResult(searchResult, newResults).dispatchUpdatesTo(this)
        refreshList(searchResult, newResults)
    }

    private fun getDiffResult(
        oldList: List<MapLocation>,
        newList: List<MapLocation>
    ): DiffUtil.DiffResult {
        val callback = ResultDiffCallback(oldList, newList)
        // Passing true enables move detection, so a result that only changes position is reported
        // as a move rather than a removal plus an insertion.
        return DiffUtil.calculateDiff(callback, true)
    }

    private fun refreshList(target: MutableList<MapLocation>, source: List<MapLocation>) {
        target.clear()
        target.addAll(source)
    }

    inner class ResultDiffCallback(
        private val oldList: List<MapLocation>,
        private val newList: List<MapLocation>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Same id means same row; for example a POI with id 5 present in both lists is
            // matched, and areContentsTheSame then decides whether it must be rebound.
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses MapLocation equality, so a changed floorName on a matched item triggers a
            // change notification and a fresh bind.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    inner class MapSearchItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.map_search_title)
        var floor: TextView = itemView.findViewById(R.id.map_search_floor)
        var logo: ImageView = itemView.findViewById(R.id.map_search_logo)
    }
}
