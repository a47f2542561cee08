/*
 * Edits one dynamic field as free text in a numeric-style input box. On attach, it loads the
 * stored value, reports every later edit as a ValueChange, and reports focus gain and loss with
 * the current text. The value is always sent as the raw text string; it is never parsed to a
 * number.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField

@SuppressLint("ViewConstructor")
class IntegerField(context: Context, dynamicField: DynamicField, fieldChanged: PublishSubject<UiEvent>, displayMode: FieldDisplayMode) : ProfileField(context, fieldChanged, dynamicField, displayMode) {

    /**
     * Unlike the lazy layout below, this lookup runs eagerly during construction, so view must
     * already contain the inflated integer_input_field when this initializer runs.
     */
    private val integerValue: EditText = view.findViewById(R.id.edit_text_integer)
    private val integerLayout by lazy { view.findViewById<TextInputLayout>(R.id.edit_text_layout_int) }

    override val layout get() = R.layout.integer_input_field
    override val inputLayout: TextInputLayout get() = integerLayout
    override fun setHint(hint: String) { integerLayout.hint = hint }
    override val value get() = integerValue.text.toString()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set before subscribing, and skipInitialValue drops the current-text emission, so loading
        // the stored value is not reported as a user change.
        integerValue.setText(dynamicField.value)
        // The mapped value is read from the box rather than the emitted sequence; both hold the
        // same text at that moment.
        textChangesSubscription = integerValue.textChanges()
            .skipInitialValue()
            .map { ProfileUiEvent.ValueChange.Demographics(dynamicField.key, integerValue.text.toString()) }
            .subscribe { fieldChanged.onNext(it) }

        // Fires on both focus gain and focus loss, carrying the text at that moment.
        integerValue.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> fieldChanged.onNext(ProfileUiEvent.FocusChange.Demographics(dynamicField.key, hasFocus, integerValue.text.toString())) }
    }
}
