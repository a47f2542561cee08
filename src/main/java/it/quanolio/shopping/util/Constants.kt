package it.quanolio.shopping.util

import android.content.Context
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R

object Constants {

    /**
     * The beacon whose posts are the mall's own content, set per app in resources.
     */
    @JvmStatic
    fun beaconWithStaticContentId(context: Context): Int =
        context.resources.getInteger(R.integer.beacon_with_static_content_id)

    /**
     * Whether the app's analytics events are collected, set per app in resources.
     */
    @JvmStatic
    fun isDataCollectionEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.data_collection_enabled)

    /**
     * The terms of service page of the app named by its short key, served beside the backend.
     */
    @JvmStatic
    fun termsOfServiceUrl(shortKey: String): String {
        val context = QuanolioApplication.getAppContext()
        return context.getString(R.string.QUANOLIO_BASE_URL) + context.getString(R.string.terms_of_service_path, shortKey)
    }
}
