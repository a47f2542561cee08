/*
 * Bottom sheet content that holds only a title string resource and a text string resource.
 */
package it.quanolio.shopping.factory.strategies.onboarding

import androidx.annotation.StringRes

data class ConfirmableBottomSheetData(
    @StringRes override val titleRes: Int,
    @StringRes override val textRes: Int
) : BottomSheetData
