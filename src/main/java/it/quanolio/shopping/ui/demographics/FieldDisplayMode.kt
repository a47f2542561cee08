package it.quanolio.shopping.ui.demographics

/**
 * How a profile field shows its title and description: not at all (PLAIN), behind a help icon
 * (ICON), or above the input (HEADER).
 */
enum class FieldDisplayMode {
    PLAIN, ICON, HEADER
}
