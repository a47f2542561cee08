/*
 * Registers the demographics parsers with Koin as factories, so each injection builds a fresh
 * parser.
 */
package it.quanolio.shopping.ui.demographics

import org.koin.dsl.module
import it.quanolio.shopping.ui.demographics.parser.InputFieldTypeParser
import it.quanolio.shopping.ui.demographics.parser.ValidationRuleParser

val demographicsModule = module {
    factory { ValidationRuleParser() }
    factory { InputFieldTypeParser() }
}
