/*
 * Edits a single name value split across a first-name and a last-name box, and reports each edit
 * as a demographics value change on the shared fieldChanged subject. When the view is attached,
 * the stored value is split into the two boxes, then the texts of both boxes are merged into one
 * stream. Each emission joins the two parts back into one string with createNameString, and the
 * same join backs value, so events and reads agree.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.annotation.SuppressLint
import android.content.Context
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField
import it.quanolio.shopping.ui.demographics.parser.createNameString
import it.quanolio.shopping.ui.demographics.parser.readNameString

@SuppressLint("ViewConstructor")
class FullNameField(context: Context, dynamicField: DynamicField, fieldChanged: PublishSubject<UiEvent>, displayMode: FieldDisplayMode) : ProfileField(context, fieldChanged, dynamicField, displayMode) {

    /**
     * Looked up lazily from the inflated view, so the first access must come after view holds
     * profile_field_name.
     */
    private val firstNameET by lazy { view.findViewById<EditText>(R.id.edit_text_first_name) }
    private val firstNameLayout by lazy { view.findViewById<TextInputLayout>(R.id.edit_text_layout_first_name) }
    private val lastNameET by lazy { view.findViewById<EditText>(R.id.edit_text_last_name) }

    override val layout get() = R.layout.profile_field_name

    /**
     * Intentionally a no-op: the two boxes carry their own labels, so a single hint from the field
     * definition has no place to go.
     */
    override fun setHint(hint: String) = Unit

    /**
     * Only the first-name layout is exposed, so whatever the base class puts on inputLayout
     * appears under the first box.
     */
    override val inputLayout: TextInputLayout get() = firstNameLayout

    /**
     * The split result must have at least two entries, or indexing [1] throws. A null stored value
     * leaves both boxes as they are.
     */
    private fun setInitialValues() {
        dynamicField.value?.let {
            firstNameET.setText(it.readNameString()[0])
            lastNameET.setText(it.readNameString()[1])
        }
    }

    override val value get() = firstNameET.text.createNameString(lastNameET.text)

    /**
     * Runs on every attach to a window, reloading the stored value and replacing the subscription
     * each time.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Filling the boxes before subscribing means the loaded value becomes the initial combined
        // emission, which the skip below drops, so only user edits are reported.
        setInitialValues()
        // combineLatest waits until both boxes have emitted. After that, editing either box emits
        // the latest pair, so changing only the last name still sends the full name.
        textChangesSubscription = Observable.combineLatest(
            firstNameET.textChanges(),
            lastNameET.textChanges(),
            { firstName, lastName -> firstName.createNameString(lastName) })
            // Skip the combined value emitted for the initial texts
            .skip(1)
            .map { ProfileUiEvent.ValueChange.Demographics(dynamicField.key, it) }
            .subscribe({ fieldChanged.onNext(it) }, { fieldChanged.onError(it) })
    }
}
