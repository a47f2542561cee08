package it.quanolio.shopping.ui.more.settings

/** The stages of an update a settings screen shows: under way, done, failed. */
enum class UpdateToastType {
    UPDATING, SUCCESS, ERROR
}
