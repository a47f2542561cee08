/*
 * Calls the lambda only for a non-null string containing non-whitespace characters.
 */
package it.quanolio.shopping.util

class StringUtil {
    companion object {
        inline fun ifNotBlank(string: String?, lambda: (String) -> Unit) {
            if (string?.isNotBlank() == true) {
                lambda.invoke(string)
            }
        }
    }
}
