package it.quanolio.shopping.factory.strategies.onboarding

/**
 * The texts of an onboarding bottom sheet, as string resource ids.
 */
sealed interface BottomSheetData {
    val titleRes: Int
    val textRes: Int
}
