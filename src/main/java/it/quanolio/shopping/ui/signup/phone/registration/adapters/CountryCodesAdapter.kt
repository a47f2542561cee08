/*
 * Shows a list of country entries in a RecyclerView, each row showing a full country name and its
 * dialing code, both read from the entry string through CountryCodes. A click on a row reports the
 * code text shown in that row to the listener given at construction, so the value passed on is
 * exactly what the row displays.
 */
package it.quanolio.shopping.ui.signup.phone.registration.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.signup.phone.registration.OnCountryCodeSelectedListener
import it.quanolio.shopping.util.CountryCodes

/**
 * Adapter for the dynamic list of country codes fetched from the CountryCodes Util
 * Handles the binding of data to cells and also the onCLick events of the items.
 */
class CountryCodesAdapter(private val countriesRes: List<String>,
                          private var clickListenerCountry: OnCountryCodeSelectedListener)
    : RecyclerView.Adapter<CountryCodesAdapter.ViewHolder>() {

    override fun getItemCount(): Int = countriesRes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both texts come from the same entry at this position. The adapter never changes the
        // list, so the item count stays fixed for its lifetime.
        holder.tvCountryName.text = CountryCodes.getPropertyFromCountryRes(countriesRes[position], CountryCodes.CountryCodeProperty.COUNTRY_NAME_FULL)
        holder.tvCountryCodeNumber.text = CountryCodes.getPropertyFromCountryRes(countriesRes[position], CountryCodes.CountryCodeProperty.COUNTRY_CODE)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.country_codes_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvCountryName: TextView = itemView.findViewById(R.id.tv_country_codes)
        var tvCountryCodeNumber: TextView = itemView.findViewById(R.id.tv_country_codes_number)

        init {
            // The whole row takes the click, not just one TextView, and the holder itself is the
            // handler.
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The code is read from the TextView rather than from the list, so after a recycled
            // row is rebound to another position, the click reports the newly bound code.
            clickListenerCountry.onCountryCodeSelected(tvCountryCodeNumber.text.toString())
        }
    }
}
