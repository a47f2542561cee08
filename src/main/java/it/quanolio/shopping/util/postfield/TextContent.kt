/*
 * Holds text post content, stored unchanged as an HTML string.
 */
package it.quanolio.shopping.util.postfield

data class TextContent(var htmlText: String? = null) : JsonContent
