/*
 * Fills a RecyclerView from a string array resource, with the fragment itself as the adapter's
 * callback. A pick goes to the listener given to newInstance, or else to the parent fragment, and
 * then the dialog closes.
 */
package it.quanolio.shopping.ui.signup.phone.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.signup.phone.registration.adapters.CountryCodesAdapter

/**
 * The list of countries and their codes; a tap hands the code to the listener and closes the list.
 */
class CountryCodesDialogFragment : DialogFragment(), OnCountryCodeSelectedListener {

    /**
     * Set only by newInstance and not saved in the arguments, so after the fragment is recreated
     * it is null and the parent fragment is asked instead.
     */
    private var listener: OnCountryCodeSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            RecyclerView(requireContext()).apply {
                layoutManager = LinearLayoutManager(context)
                // this@CountryCodesDialogFragment is needed because inside apply, this is the
                // RecyclerView.
                adapter = CountryCodesAdapter(resources.getStringArray(R.array.country_codes_and_names).toList(), this@CountryCodesDialogFragment)
            }

    /**
     * When neither a listener nor a listening parent fragment exists, the pick is dropped but the
     * dialog still closes.
     */
    override fun onCountryCodeSelected(countryPrefix: String) {
        (listener ?: parentFragment as? OnCountryCodeSelectedListener)?.onCountryCodeSelected(countryPrefix)
        dismiss()
    }

    companion object {
        fun newInstance(listener: OnCountryCodeSelectedListener) = CountryCodesDialogFragment().apply { this.listener = listener }
    }
}
