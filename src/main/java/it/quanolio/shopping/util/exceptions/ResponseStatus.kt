/*
 * Outcome categories of a backend response, from success to unknown.
 */
package it.quanolio.shopping.util.exceptions

enum class ResponseStatus {
    SUCCESS,
    AUTH_ERROR,
    FORBIDDEN_ERROR,
    TOO_MANY_REQUESTS_ERROR,
    NOT_AVAILABLE_ERROR,
    VALIDATION_ERROR,
    SERVER_ERROR,
    UNKNOWN
}
