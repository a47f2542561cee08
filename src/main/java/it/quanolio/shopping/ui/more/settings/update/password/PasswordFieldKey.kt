package it.quanolio.shopping.ui.more.settings.update.password

/**
 * The two fields of the change password screen.
 */
enum class PasswordFieldKey {
    PASSWORD,
    PASSWORD_REPEAT
}
