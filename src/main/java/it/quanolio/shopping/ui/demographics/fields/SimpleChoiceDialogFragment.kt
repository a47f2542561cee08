/*
 * Shows a list of strings as a dialog and passes clicks to a listener through ChoicesAdapter.
 * Create it only with newInstance: the choices travel in the arguments bundle, while the listener
 * lives only in a field. On view creation the list is bound if the listener exists; otherwise the
 * dialog closes itself.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R

class SimpleChoiceDialogFragment : DialogFragment() {

    /**
     * Assigned only by newInstance and read in onCreateView. A dialog that the system restores
     * (after a rotation) has none: its field was made anew, so it closes.
     */
    lateinit var choiceClickedListener: OnChoiceItemClickListener

    companion object {
        /**
         * Bundle key under which newInstance stores the choices and onCreateView reads them back.
         */
        const val KEY_ITEMS_LIST = "simple_choices_dialog_items"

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
        // A missing list in the arguments becomes an empty adapter through orEmpty rather than
        // failing.
        if (::choiceClickedListener.isInitialized) rv.adapter = ChoicesAdapter(requireArguments().getStringArrayList(KEY_ITEMS_LIST).orEmpty(), choiceClickedListener)
        else dismiss()
        // The inflated view is returned even after dismiss, so creating the view still completes.
        return view
    }
}
