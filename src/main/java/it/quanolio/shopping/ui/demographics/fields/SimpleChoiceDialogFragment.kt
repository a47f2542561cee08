package it.quanolio.shopping.ui.demographics.fields

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R

class SimpleChoiceDialogFragment private constructor() : DialogFragment() {

    /**
     * Assigned only by newInstance and read in onCreateView, so it must be set before the view is
     * created.
     */
    lateinit var choiceClickedListener: OnChoiceItemClickListener

    companion object {
        const val KEY_ITEMS_LIST = "simple_choices_dialog_items"

        /**
         * Choices travel in the arguments bundle, while the listener is held as a field.
         */
        @JvmStatic
        fun newInstance(choiceItemClickListener: OnChoiceItemClickListener,
                        choices: ArrayList<String>) = SimpleChoiceDialogFragment().apply {
            val args = Bundle()
            args.putStringArrayList(KEY_ITEMS_LIST, choices)
            arguments = args
            choiceClickedListener = choiceItemClickListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.simple_choices_dialog_fragment, container, false)
        val rv = view.findViewById<RecyclerView>(R.id.rv_choices)
        rv.layoutManager = LinearLayoutManager(activity)
        // A missing list under KEY_ITEMS_LIST yields an empty list instead of null.
        rv.adapter = ChoicesAdapter(requireArguments().getStringArrayList(KEY_ITEMS_LIST).orEmpty(), choiceClickedListener)
        return view
    }
}
