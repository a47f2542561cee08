/*
 * Shows a read-only text box whose text can only be set by picking from a dialog of choices taken
 * from the field's Choice type, while the field reports outward the picked choice's position in
 * that list as a string. On attach it first fills the box from the stored index and then wires the
 * click handler and the text-change stream. A click posts a focus-gained event and opens the
 * dialog. A pick writes the text, and the stream then posts a focus-lost event, dismisses the
 * dialog and posts a value-change event, all on the shared fieldChanged subject.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.text.InputType
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputLayout

import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.subjects.PublishSubject
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.demographics.InputFieldType
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField

@SuppressLint("ViewConstructor")
class ChoiceField(
    context: Context,
    dynamicField: DynamicField,
    fieldChanged: PublishSubject<UiEvent>,
    displayMode: FieldDisplayMode
) : ProfileField(
    context,
    fieldChanged,
    dynamicField,
    displayMode
) {

    private val choicesList: List<String>
        get() {
            // Read afresh on each access, so indexes reported by the field are positions in this
            // list.
            return (dynamicField.type as InputFieldType.Choice).choiceList
        }

    private val choiceLayout: TextInputLayout by lazy {
        view.findViewById<TextInputLayout>(R.id.edit_text_layout_choice)
    }

    private val choiceET: EditText by lazy {
        view.findViewById<EditText>(R.id.edit_text_choice)
    }

    /**
     * Created on the first click and reused afterwards; the listener only writes the picked text,
     * and the text-change stream in setupField handles the events and the dismissal.
     */
    private val choiceDialog: SimpleChoiceDialogFragment by lazy {
        SimpleChoiceDialogFragment.newInstance(
            object : OnChoiceItemClickListener {
                override fun onChoiceItemClicked(choice: String) {
                    choiceET.setText(choice)
                }
            },
            choicesList as ArrayList<String>
        )
    }

    override val inputLayout: TextInputLayout
        get() = choiceLayout

    override val layout: Int
        get() = R.layout.choice_input_field

    /**
     * Example: with choices ["A", "B", "C"] and text "B" this gives "1"; text not in the list,
     * such as an empty box, gives "-1".
     */
    override val value: String
        get() = choicesList.indexOf(choiceET.text.toString()).toString()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The stored value is restored before the text-change subscription exists, and
        // skipInitialValue drops the first emission, so restoring posts no change events.
        setInitialValue()
        setupField(choiceET)
    }

    override fun setHint(hint: String) {
        choiceLayout.hint = hint
    }

    /**
     * Walks down the ContextWrapper chain to the hosting AppCompatActivity, returning null if none
     * is found.
     */
    private fun scanForActivity(context: Context): AppCompatActivity? {
        return when (context) {
            is AppCompatActivity -> context
            is ContextWrapper -> scanForActivity(context.baseContext)
            else -> null
        }
    }

    private fun setInitialValue() {
        // The stored value is an index string: with three choices, "2" shows the third, "5" clears
        // the box, and a null value leaves the box untouched.
        dynamicField.value?.let { value ->
            if (value.toInt() in choicesList.indices) {
                choiceET.setText(choicesList[value.toInt()])
            } else {
                choiceET.setText(null)
            }
        }
    }

    private fun setupField(text: EditText) {
        with(text) {
            // With no focus and no input type, no keyboard opens, so the dialog is the only way to
            // change the text.
            isFocusable = false
            inputType = InputType.TYPE_NULL
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Carries the index of the current text, or "-1" if the box is empty.
                    fieldChanged.onNext(
                        ProfileUiEvent.FocusChange.Demographics(
                            dynamicField.key,
                            true,
                            (choicesList.indexOf(choiceET.text.toString())).toString()
                        )
                    )
                    showChoicesDialog()
                }
            })
            // Each text change becomes the choice's index, which both events carry instead of the
            // text.
            textChangesSubscription = textChanges()
                .skipInitialValue()
                .map(object : Function<CharSequence, Int> {
                    override fun apply(t: CharSequence): Int {
                        return choicesList.indexOf(t.toString())
                    }
                })
                .doOnNext(object : Consumer<Int> {
                    override fun accept(t: Int) {
                        fieldChanged.onNext(
                            ProfileUiEvent.FocusChange.Demographics(
                                dynamicField.key,
                                false,
                                t.toString()
                            )
                        )
                        // Closes the dialog once its pick has landed in the box.
                        choiceDialog.dismiss()
                    }
                })
                .map(object : Function<Int, ProfileUiEvent.ValueChange.Demographics> {
                    override fun apply(t: Int): ProfileUiEvent.ValueChange.Demographics {
                        return ProfileUiEvent.ValueChange.Demographics(dynamicField.key, t.toString())
                    }
                })
                .subscribe { fieldChanged.onNext(it) }
        }
    }

    private fun showChoicesDialog() {
        // With no activity found, the click posts its event but no dialog is shown.
        scanForActivity(context)?.supportFragmentManager?.let {
            choiceDialog.show(it, null)
        }
    }
}
