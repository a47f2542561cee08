package it.quanolio.shopping.ui.demographics.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ScrollView

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.demographics.InputFieldType
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.fields.ChoiceField
import it.quanolio.shopping.ui.demographics.fields.DateField
import it.quanolio.shopping.ui.demographics.fields.FullNameField
import it.quanolio.shopping.ui.demographics.fields.IntegerField
import it.quanolio.shopping.ui.demographics.fields.StringField
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField
import it.quanolio.storcenternord.R

/**
 * A ScrollView holds a single child, so fields are added to the inner LinearLayout.
 * validateAllFields calls validate on every field instead of stopping at the first failure, so
 * each invalid field shows its own error. It returns true when there are no fields.
 */
class DynamicLayout (
    context: Context,
    attributeSet: AttributeSet
) : ScrollView(context, attributeSet) {

    /**
     * Used to signal any change to its container, in case any data is required
     */
    val fieldChanged = PublishSubject.create<UiEvent>()

    /**
     * List containing all field composing this [DynamicLayout]
     */
    private val fieldList = mutableListOf<ProfileField>()

    /**
     * Internal [LinearLayout] where all [ProfileField] are drawn
     */
    private val linearLayout: LinearLayout = LayoutInflater.from(context)
        .inflate(it.quanolio.shopping.R.layout.dynamic_layout, this, true)
        .findViewById(R.id.dynamic_linear_layout)

    /**
     * Initialize the layout with its [ProfileField]s
     *
     * @param inputField single [DynamicField] to be drawn
     */
    fun createLayout(inputField: DynamicField) = createLayout(listOf(inputField))

    /**
     * Validate all the fields in the layout itself with given validation rules
     *
     * @return true if every field is valid, false otherwise
     */
    fun validateAllFields() = fieldList.map { it.validate() }.run { isEmpty() || all { it } }

    /**
     * Initialize the layout with its [ProfileField]s
     *
     * @param inputFields [List] of [DynamicField] to be drawn
     */
    fun createLayout(inputFields: List<DynamicField>) {
        // Every field is drawn in HEADER mode. Unknown types are dropped, so fieldList can hold
        // fewer entries than inputFields.
        inputFields.mapNotNull {
            when (it.type) {
                is InputFieldType.Date -> {
                    DateField(context, it, fieldChanged, FieldDisplayMode.HEADER)
                }
                is InputFieldType.Integer -> {
                    IntegerField(context, it, fieldChanged, FieldDisplayMode.HEADER)
                }
                is InputFieldType.Name -> {
                    FullNameField(context, it, fieldChanged, FieldDisplayMode.HEADER)
                }
                is InputFieldType.String -> {
                    StringField(context, it, fieldChanged, FieldDisplayMode.HEADER)
                }
                is InputFieldType.Choice -> {
                    ChoiceField(context, it, fieldChanged, FieldDisplayMode.HEADER)
                }
                is InputFieldType.Unknown -> {
                    null
                }
            }
        }.forEach {
            // Fields are appended. Repeated createLayout calls add to the fields already present
            // rather than replacing them.
            fieldList.add(it)
            linearLayout.addView(it)
        }
    }
}
