package it.quanolio.shopping.ui.demographics.parser

import it.quanolio.shopping.api.model.demographics.InputFieldType
import it.quanolio.shopping.ui.demographics.validation.ValidationRule

/**
 * The type string has the form kind:options, with options separated by commas. For example,
 * "choice:Red,Blue" gives Choice(["Red","Blue"]), and "date" gives Date.
 */
class InputFieldTypeParser {

    companion object {
        const val ENUM_FIELD = "choice"

        const val DATE_FIELD = "date"

        const val INTEGER_FIELD = "integer"

        const val STRING_FIELD = "string"

        const val NAME_FIELD = "name"
    }

    /**
     * @param enumeration type key of the field
     * @param options [List] of [String] containing all possible enumeration options
     * @param validationRules [List] of [ValidationRule] for this field
     *
     * @return proper [InputFieldType] from parameters
     */
    private fun getInputType(
        enumeration: String,
        options: List<String>,
        validationRules: List<ValidationRule>,
    ): InputFieldType = when (enumeration) {
        // Each kind falls back to Unknown when any parsed rule is outside its supported list, and
        // so does an unrecognised kind. The check compares rule classes only, so Between(1,5) and
        // Between(0,100) count the same. An empty rule list is always supported.
        DATE_FIELD ->
            InputFieldType.Date.let { date ->
                if (hasUnsupportedRules(validationRules, date.supportedValidationRules)) {
                    InputFieldType.Unknown
                } else {
                    date
                }
            }
        INTEGER_FIELD ->
            InputFieldType.Integer.let { integer ->
                if (hasUnsupportedRules(validationRules, integer.supportedValidationRules)) {
                    InputFieldType.Unknown
                } else {
                    integer
                }
            }
        // Choice alone also needs options. An empty list gives Unknown before the rules are
        // checked.
        ENUM_FIELD ->
            if (options.isEmpty()) InputFieldType.Unknown
            else InputFieldType.Choice(options).let { enum ->
                if (hasUnsupportedRules(validationRules, enum.supportedValidationRules)) {
                    InputFieldType.Unknown
                } else {
                    enum
                }
            }
        NAME_FIELD ->
            InputFieldType.Name.let { name ->
                if (hasUnsupportedRules(validationRules, name.supportedValidationRules)) {
                    InputFieldType.Unknown
                } else {
                    name
                }
            }
        STRING_FIELD ->
            InputFieldType.String.let { string ->
                if (hasUnsupportedRules(validationRules, string.supportedValidationRules)) {
                    InputFieldType.Unknown
                } else {
                    string
                }
            }
        else -> InputFieldType.Unknown
    }

    /**
     * @param validationRules validation rules [List]
     * @param supportedValidationRules [List] of supported [ValidationRule] for certain field
     *
     * @return true if any unsupported validation rule has
     *          been found, false otherwise
     */
    private fun hasUnsupportedRules(
        validationRules: List<ValidationRule>,
        supportedValidationRules: List<Class<*>>,
    ) = validationRules
        .map { it::class.java }
        .let { supportedValidationRules.containsAll(it).not() }

    /**
     * Parse the [String] that defines the correct [InputFieldType]
     *
     * @param typeJsonString [String] that will define type of the field
     * @param validationRules [List] of [ValidationRule] for this field
     *
     * @return proper [InputFieldType] from the string
     */
    operator fun invoke(
        typeJsonString: String,
        validationRules: List<ValidationRule>
    ): InputFieldType = getInputType(
        typeJsonString.substringBefore(":"),
        typeJsonString.substringAfter(":", "").split(",").filter { it.isNotEmpty() },
        validationRules
    )
}
