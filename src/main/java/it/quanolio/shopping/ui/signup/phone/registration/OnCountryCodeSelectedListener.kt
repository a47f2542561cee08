package it.quanolio.shopping.ui.signup.phone.registration

/**
 * Told the prefix (such as "+45") of the country code the user picked.
 */
interface OnCountryCodeSelectedListener {
    fun onCountryCodeSelected(countryPrefix: String)
}
