package it.quanolio.shopping.util

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R

object CountryCodes { //todo language

    /**
     * Re-reads the resource array on every access; nothing is cached.
     */
    val countryCodesAndNames: List<String>
        get() = QuanolioApplication
            .getAppContext()
            .resources.getStringArray(R.array.country_codes_and_names).asList()


    enum class CountryCodeProperty {
        COUNTRY_NAME_SHORT,
        COUNTRY_NAME_FULL,
        COUNTRY_CODE
    }

    /**
     *
     * @param countryRes the res string from R.array.country_codes_and_names
     * @param property either a Country Name or a country code
     * @return the country name or the code depending on the property
     */
    fun getPropertyFromCountryRes(countryRes: String, property: CountryCodeProperty): String {
        // Entries are "short,full,code"; trailing empty fields are dropped, so "x,y,z," gives
        // three parts. An entry with fewer than three fields throws on the missing index.
        val array = countryRes.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return when (property) {
            CountryCodeProperty.COUNTRY_NAME_SHORT -> array[0]
            CountryCodeProperty.COUNTRY_NAME_FULL -> array[1]
            CountryCodeProperty.COUNTRY_CODE -> array[2]
        }
    }

}
