/*
 * Wraps any throwable as the cause of a distinct search-request error type.
 */
package it.quanolio.shopping.ui.search.error

class SearchRelatedRequestError(throwable: Throwable) : Throwable(throwable)
