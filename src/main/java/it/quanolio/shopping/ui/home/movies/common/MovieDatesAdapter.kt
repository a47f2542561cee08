/*
 * Shows a row of date buttons from its own list of models and keeps one selected. A tap clears
 * every model's flag, marks the tapped one and reports it to the listener. It then rebinds all
 * rows so each button's checked state follows its flag.
 */
package it.quanolio.shopping.ui.home.movies.common

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.ui.home.movies.common.radio.MovieDayButton

class MovieDatesAdapter(private val movieTabClicksListener: (DateButtonModel) -> Unit) :
    RecyclerView.Adapter<MovieDatesAdapter.DayViewHolder>() {

    private val dateModels = mutableListOf<DateButtonModel>()

    override fun getItemCount(): Int = dateModels.size

    /**
     * Copies the references only, so selection flags changed later by taps also show in the
     * caller's model objects.
     */
    fun setDateModels(newDateModels: List<DateButtonModel>) {
        dateModels.clear()
        dateModels.addAll(newDateModels)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val dateModel = dateModels[position]

        holder.buttonView.dateString = dateModel.dateString
        holder.buttonView.dayString = dateModel.dayString

        holder.buttonView.setOnClickListener {
            // For three dates with the first selected, tapping the third leaves only the third
            // flag true.
            dateModels.forEach { it.selected = false }

            dateModel.selected = true
            movieTabClicksListener.invoke(dateModel)

            notifyDataSetChanged()
        }

        holder.buttonView.isChecked = dateModel.selected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder =
        DayViewHolder(MovieDayButton(parent.context))

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class DayViewHolder(var buttonView: MovieDayButton) : RecyclerView.ViewHolder(buttonView)
}
