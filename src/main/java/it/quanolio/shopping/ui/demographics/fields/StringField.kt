/*
 * Edits one dynamic field as a single line of text. On attach, the stored value is put into the
 * box, and every later edit is sent to fieldChanged as a ValueChange keyed by the field's key.
 * Focus gain and loss are sent as FocusChange events with the current text.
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
class StringField(context: Context, dynamicField: DynamicField, fieldChanged: PublishSubject<UiEvent>, displayMode: FieldDisplayMode) : ProfileField(context, fieldChanged, dynamicField, displayMode) {

    /**
     * Both lookups are lazy, so they run on first use, after view holds string_input_field.
     */
    private val stringValue by lazy { view.findViewById<EditText>(R.id.edit_text_string) }
    private val stringLayout by lazy { view.findViewById<TextInputLayout>(R.id.edit_text_layout_string) }

    override val layout get() = R.layout.string_input_field
    override val inputLayout: TextInputLayout get() = stringLayout
    /**
     * The hint goes on the TextInputLayout, which shows it as the floating label.
     */
    override fun setHint(hint: String) { stringLayout.hint = hint }
    override val value get() = stringValue.text.toString()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Filled before subscribing, and the initial emission is skipped, so only edits made after
        // attach produce events.
        stringValue.setText(dynamicField.value)
        textChangesSubscription = stringValue.textChanges()
            .skipInitialValue()
            .map { ProfileUiEvent.ValueChange.Demographics(dynamicField.key, stringValue.text.toString()) }
            .subscribe { fieldChanged.onNext(it) }

        // Replaces any earlier focus listener and reports both gaining and losing focus with the
        // text at that moment.
        stringValue.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> fieldChanged.onNext(ProfileUiEvent.FocusChange.Demographics(dynamicField.key, hasFocus, stringValue.text.toString())) }
    }
}
