/*
 * Shows a read-only text box holding a date as a yyyy-MM-dd string, which is edited only through a
 * spinner date picker dialog. On attach it puts the stored value into the box as is, builds the
 * picker and subscribes to text changes. The picker's lower bound is 1 January 1920, and its upper
 * bound comes from the field's BeforeOrEqual validation rule when there is one. A click posts a
 * focus-gained event with the current text and opens the picker. A picked date is formatted and
 * written to the box, and the text-change stream then posts a focus-lost event and a value-change
 * event on the shared fieldChanged subject. Unlike the choice field, the reported value is the
 * text itself.
 */
package it.quanolio.shopping.ui.demographics.fields

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.subjects.PublishSubject
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField
import it.quanolio.shopping.ui.demographics.validation.ValidationRule

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@SuppressLint("ViewConstructor")
class DateField(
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

    private val dateLayout: TextInputLayout by lazy {
        view.findViewById<TextInputLayout>(R.id.edit_text_layout_date)
    }

    private val dateET: EditText by lazy {
        view.findViewById<EditText>(R.id.edit_text_date)
    }

    override val inputLayout: TextInputLayout
        get() = dateLayout

    override val layout: Int
        get() = R.layout.profile_field_date

    override val value: String
        get() = dateET.text.toString()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setInitialValue()
        setupDateField(dateET)
    }

    override fun setHint(hint: String) {
        dateLayout.hint = hint
    }

    /**
     * Example: year 2001, month 0 and day 15 give "2001-01-15", because the picker's month is
     * zero-based like Calendar.MONTH. The time of day is not printed.
     */
    private fun getFormattedDateFromPicker(pickedYear: Int, pickedMonth: Int, _day: Int): String {
        val calendar = Calendar.getInstance()
        with(calendar) {
            set(Calendar.YEAR, pickedYear)
            // JAVA (Calendar) month is 0 based
            set(Calendar.MONTH, pickedMonth)
            set(Calendar.DAY_OF_MONTH, _day)
        }
        // Locale.US keeps the output digits and layout the same on any device locale.
        val dbFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return dbFormatter.format(calendar.time)
    }

    private fun setInitialValue() {
        // No parsing is done here; a null value leaves the box empty.
        dynamicField.value?.let { value ->
            dateET.setText(value)
        }
    }

    private fun setupDateField(editText: EditText) {
        with(editText) {
            // With no focus and no input type, no keyboard opens, so the picker is the only way to
            // change the text.
            isFocusable = false
            inputType = InputType.TYPE_NULL
            setupDatePicker(this)
            // skipInitialValue drops the emission for the text already restored by
            // setInitialValue, so only picks produce events.
            textChangesSubscription = textChanges()
                .skipInitialValue()
                .doOnNext(object : Consumer<CharSequence> {
                    override fun accept(t: CharSequence) {
                        // The focus-lost event goes out before the value-change event produced by
                        // the map below.
                        fieldChanged.onNext(
                            ProfileUiEvent.FocusChange.Demographics(
                                dynamicField.key,
                                false,
                                t.toString()
                            )
                        )
                    }
                })
                .map(object : Function<CharSequence, ProfileUiEvent.ValueChange.Demographics> {
                    override fun apply(t: CharSequence): ProfileUiEvent.ValueChange.Demographics {
                        return ProfileUiEvent.ValueChange.Demographics(
                            dynamicField.key,
                            t.toString()
                        )
                    }
                })
                .subscribe { fieldChanged.onNext(it) }
        }
    }

    private fun setupDatePicker(editText: EditText) {
        // The latest selectable date comes from the field's BeforeOrEqual rule, if it has one
        val maxDateCheckRule =
            dynamicField.validation.find { rule -> rule.javaClass == ValidationRule.BeforeOrEqual::class.java }
        // This stays null when the field has no BeforeOrEqual rule, in which case no upper bound
        // is set here.
        var maxDate: Calendar? = null
        maxDateCheckRule?.let {
            maxDate = Calendar.getInstance()
            maxDate?.apply {
                // The rule's date is loaded into a Calendar so that its year, month and day can be
                // read separately.
                time = (maxDateCheckRule as ValidationRule.BeforeOrEqual).maxDate
            }
        }
        // The minimum date of 1920, 0, 1 uses zero-based months, so it means 1 January 1920.
        val dateBuilder = SpinnerDatePickerDialogBuilder()
            .context(context)
            .callback(object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    datePicker: DatePicker,
                    pickedYear: Int,
                    pickedMonth: Int,
                    day: Int
                ) {
                    val fieldText = getFormattedDateFromPicker(pickedYear, pickedMonth, day)
                    editText.setText(fieldText)
                }
            })
            .spinnerTheme(R.style.NumberPickerStyle)
            .showTitle(false)
            .showDaySpinner(true)
            .minDate(1920, 0, 1)
        // Calendar.MONTH is zero-based, matching what the builder expects, just like the minimum
        // date.
        maxDate?.let { nonNullMaxDate ->
            dateBuilder.maxDate(
                nonNullMaxDate.get(Calendar.YEAR),
                nonNullMaxDate.get(Calendar.MONTH),
                nonNullMaxDate.get(Calendar.DAY_OF_MONTH)
            )
        }
        // The dialog is built once per attach, and every click shows the same instance.
        val birthDatePicker = dateBuilder
            .build()
        editText.setOnClickListener {
            // Reports the box's current text as the value held while the picker is open.
            fieldChanged.onNext(ProfileUiEvent.FocusChange.Demographics(dynamicField.key, true, dateET.text.toString()))
            birthDatePicker.show()
        }
    }
}
