/*
 * Bottom sheet content that holds title and text string resources, plus a view id resource in
 * targetTab.
 */
package it.quanolio.shopping.factory.strategies.onboarding

import androidx.annotation.IdRes
import androidx.annotation.StringRes

data class RedirectingBottomSheetData(
    @StringRes override val titleRes: Int,
    @StringRes override val textRes: Int,
    @IdRes val targetTab: Int
) : BottomSheetData
