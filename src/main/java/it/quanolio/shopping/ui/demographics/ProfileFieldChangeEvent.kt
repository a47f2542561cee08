/*
 * UI event carrying a field's key and its new string value.
 */
package it.quanolio.shopping.ui.demographics

import it.quanolio.shopping.ui.common.event.UiEvent

data class ProfileFieldChangeEvent(val key: String, val value: String) : UiEvent
