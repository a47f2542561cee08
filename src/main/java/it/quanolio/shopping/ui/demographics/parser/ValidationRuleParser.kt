/*
 * Turns a rule string into a list of ValidationRule objects. invoke splits the text on "|", cuts
 * each piece at its first ":" into a rule name and comma-separated parameters, and passes both to
 * getValidationRule. That method maps known names to rules and returns null for an empty name, so
 * that piece is dropped. Unknown names and malformed parameters yield ValidationRule.Unknown.
 */
package it.quanolio.shopping.ui.demographics.parser

import it.quanolio.shopping.ui.demographics.validation.ValidationRule

import java.text.SimpleDateFormat
import java.util.Locale

class ValidationRuleParser {

    companion object {
        private const val BEFORE_OR_EQUAL_VALIDATION = "before_or_equal"

        private const val BETWEEN_VALIDATION = "between"

        private const val DATE_VALIDATION = "date"

        private const val INTEGER_VALIDATION = "integer"

        private const val STRINGS_VALIDATION = "strings"
    }

    /**
     * @param name name of the validation rule
     * @param params [List] of [String] parameters of the validation rule
     *
     * @return proper [ValidationRule] from parameters
     */
    private fun getValidationRule(
        name: String,
        params: List<String>
    ): ValidationRule? = try {
        when (name) {
            BEFORE_OR_EQUAL_VALIDATION -> {
                if (params.size != 1) throw IllegalArgumentException()
                // The date is read as year-month-day in the US locale; text that SimpleDateFormat
                // cannot parse throws and ends up as Unknown.
                SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .parse(params.first())
                    .let { ValidationRule.BeforeOrEqual(it) }
            }
            BETWEEN_VALIDATION -> {
                if (params.size != 2) throw IllegalArgumentException()
                // For example "between:1,10" gives min 1 and max 10, while a non-numeric bound
                // throws NumberFormatException.
                ValidationRule.Between(
                    min = params.first().toInt(),
                    max = params.last().toInt()
                )
            }
            DATE_VALIDATION -> {
                ValidationRule.Date
            }
            INTEGER_VALIDATION -> {
                ValidationRule.Integer
            }
            STRINGS_VALIDATION -> {
                if (params.size != 1) throw IllegalArgumentException()
                ValidationRule.Strings(params.first().toInt())
            }
            "" -> null
            else -> ValidationRule.Unknown
        }
    } catch (exception: Throwable) {
        // Any failure, including the IllegalArgumentException thrown for a wrong parameter count,
        // becomes Unknown instead of reaching the caller.
        ValidationRule.Unknown
    }

    /**
     * Parses the [String] that defines the correct [ValidationRule]s
     *
     * @param validationJsonString [String] that has to be parsed
     *
     * @return proper [ValidationRule]s from the string
     */
    operator fun invoke(validationJsonString: String): List<ValidationRule> =
        validationJsonString.split("|")
            .mapNotNull {
                // A piece with no ":" keeps the whole piece as its single parameter, so "date"
                // passes ["date"], which the date and integer rules ignore.
                getValidationRule(
                    it.substringBefore(":"),
                    it.substringAfter(":").split(",")
                )
            }
}
