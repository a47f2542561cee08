/*
 * Describes the kinds of input fields and which validation rule classes each kind accepts, so
 * callers can check a ValidationRule against a field by its class. Choice, Integer, Date and Name
 * each list rule classes, while String and Unknown accept none. Nested objects named String and
 * Integer hide the Kotlin types inside this class.
 */
package it.quanolio.shopping.api.model.demographics

import it.quanolio.shopping.ui.demographics.validation.ValidationRule

sealed class InputFieldType {
    /**
     * Holds class tokens, not rule instances, so a check is done by class.
     */
    abstract val supportedValidationRules: List<Class<*>>

    object Integer : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = listOf(ValidationRule.Integer::class.java, ValidationRule.Between::class.java)
    }

    object Date : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = listOf(ValidationRule.Date::class.java, ValidationRule.BeforeOrEqual::class.java)
    }
    /**
     * kotlin.String is written out because the nested String object would otherwise be picked.
     */
    data class Choice(val choiceList: List<kotlin.String>) : InputFieldType() {
        /**
         * Stored once per Choice instance, while the other kinds build a new list on each read;
         * the list matches Integer's rules.
         */
        override val supportedValidationRules: List<Class<*>> = Companion.supportedValidationRules

        companion object {
            val supportedValidationRules:List<Class<*>>
                get() = listOf(ValidationRule.Integer::class.java, ValidationRule.Between::class.java)
        }
    }

    object Name : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = listOf(ValidationRule.Strings::class.java)
    }

    object String : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = emptyList()
    }

    object Unknown : InputFieldType() {
        override val supportedValidationRules: List<Class<*>>
            get() = emptyList()
    }
}
