/*
 * Defines the checks a demographics answer string must pass, each paired with a localized error
 * message built from the rule's own parameters. Every validate wraps its work in a catch of
 * Throwable and returns false, so malformed input yields a failed check instead of an exception.
 * Date rules parse strict yyyy-MM-dd text with the US locale, numeric rules use Kotlin toInt, and
 * Strings and Unknown give an empty message.
 */
package it.quanolio.shopping.ui.demographics.validation

import android.content.Context
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.demographics.parser.readNameString
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

sealed class ValidationRule {
    abstract fun validate(value : String) : Boolean
    abstract fun getErrorMessage(context: Context) : String

    // Fully qualified because the nested Date object would shadow java.util.Date
    data class BeforeOrEqual(val maxDate : java.util.Date) : ValidationRule() {
        override fun validate(value: String): Boolean {
            return try {
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(value)
                // before() is strict, so the equality check lets a date exactly equal to maxDate
                // pass.
                date.before(maxDate) || date == maxDate
            } catch (e: Throwable) {
                false
            }
        }

        override fun getErrorMessage(context: Context): String {
            return context.getString(R.string.input_validation_before_or_equal, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(maxDate))
        }
    }

    object Date : ValidationRule() {
        override fun validate(value: String): Boolean {
            return try {
                val pos = ParsePosition(0)
                // Non-lenient parsing rejects impossible dates such as 2023-02-30; this overload
                // returns null instead of throwing when nothing parses.
                val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(value, pos)
                // The index check rejects trailing text, e.g. "2020-01-01x" parses but stops at
                // index 10 of 11.
                parsed is java.util.Date && pos.index == value.length
            } catch (e: Throwable) {
                false
            }
        }

        override fun getErrorMessage(context: Context): String {
            return context.getString(R.string.input_validation_date)
        }
    }

    data class Between(val min: Int, val max: Int) : ValidationRule() {
        override fun validate(value: String): Boolean {
            return try {
                val number = value.toInt()
                // Both ends are inclusive, so Between(18, 99) accepts "18" and "99"; text that is
                // not a valid Int throws and lands in the catch.
                number in min..max
            } catch (e: Throwable) {
                false
            }
        }

        override fun getErrorMessage(context: Context): String {
            return context.getString(R.string.input_validation_between, min, max)
        }
    }

    data class Strings(val size: Int) : ValidationRule() {
        override fun validate(value: String): Boolean {
            return try {
                // Passes only when readNameString yields exactly size elements.
                value.readNameString().size == size
            } catch (e: Throwable) {
                false
            }
        }

        override fun getErrorMessage(context: Context): String = ""
    }

    object Integer : ValidationRule() {
        override fun validate(value: String): Boolean {
            return try {
                // The result is discarded; only whether toInt throws matters, so "+5" passes while
                // " 5" fails.
                value.toInt()
                true
            } catch (e: Throwable) {
                false
            }
        }

        override fun getErrorMessage(context: Context): String {
            return context.getString(R.string.input_validation_integer)
        }
    }

    object Unknown : ValidationRule() {
        override fun validate(value: String): Boolean {
            // Rejects every input.
            return false
        }

        override fun getErrorMessage(context: Context): String =  ""

    }
}
