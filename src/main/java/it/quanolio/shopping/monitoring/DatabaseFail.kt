/*
 * Exception wrapping a failure raised while writing to the local database.
 */
package it.quanolio.shopping.monitoring

class DatabaseFail(cause: Throwable) : Exception(cause)
