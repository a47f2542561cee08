/*
 * Bundles the source URL, optional see-all URL, title, row type and analytics screen for a list
 * screen.
 */
package it.quanolio.shopping.ui.rows.common

import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.util.events.AnalyticsEvent
import java.io.Serializable

/**
 * Serializable only succeeds if every property value is serializable too.
 */
data class ListFragmentData(
    val dataUrl: String,
    val seeAllExtraUrl: String? = "",
    val pageTitle: String,
    val rowType: RowType,
    val screenEnum: AnalyticsEvent.ScreenEnum
): Serializable
