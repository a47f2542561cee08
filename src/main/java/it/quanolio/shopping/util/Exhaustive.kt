package it.quanolio.shopping.util

/**
 * Read off a `when` to make it an expression, so the compiler demands every branch.
 */
val <T> T.exhaustive: T
    get() = this
