/*
 * Lists the choice strings as one row per entry for the choice dialog. It tells the listener which
 * row was tapped by passing the text shown in that row, not its position, and that text is what
 * ChoiceField maps back to an index.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import it.quanolio.shopping.R

class ChoicesAdapter(
    private val choices: List<String>,
    private var choiceClickListener: OnChoiceItemClickListener
) : RecyclerView.Adapter<ChoicesAdapter.ChoiceViewHolder>() {

    override fun getItemCount(): Int {
        return choices.size
    }

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
        holder.bind(choices[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
        return ChoiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.simple_choices_dialog_item, parent, false))
    }

    inner class ChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val choiceTextView: TextView = itemView.findViewById(R.id.choice_text)

        init {
            // Set once per holder; the text is read at click time, so a recycled holder reports
            // whatever choice it is currently bound to.
            itemView.setOnClickListener {
                choiceClickListener.onChoiceItemClicked(choiceTextView.text.toString())
            }
        }

        fun bind(choice: String) {
            choiceTextView.text = choice
        }
    }
}
