/*
 * Checks that ValidationRuleParser turns a pipe-separated rule string into rules in their written
 * order. It also checks that the name helpers join two parts in a form that
 * ValidationRule.Strings(2) accepts.
 */
package it.quanolio.shopping.ui.demographics.parser

import it.quanolio.shopping.ui.demographics.validation.ValidationRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidationRuleParserTest {

    @Test
    fun aRuleStringBecomesRulesThatCheckTheInput() {
        // The parser is called as a function. 18 passes both rules, so Between's lower bound is
        // inclusive, while 100 fails it.
        val rules = ValidationRuleParser()("between:18,99|integer")

        assertEquals(listOf(ValidationRule.Between(18, 99), ValidationRule.Integer), rules)
        assertTrue(rules.all { it.validate("18") })
        assertFalse(rules.first().validate("100"))
    }

    @Test
    fun aFullNameHasTwoParts() {
        // Both parts carry a stray space; readNameString gives them back trimmed.
        val name = "Ann ".createNameString(" Lee")

        assertEquals(listOf("Ann", "Lee"), name.readNameString())
        assertTrue(ValidationRule.Strings(2).validate(name))
    }
}
