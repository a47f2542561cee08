/*
 * The two data-sharing modes a DataSharingStrategy reports: opt-in or opt-out.
 */
package it.quanolio.shopping.factory.strategies.tracking

enum class OptConfig {
    OPT_IN,
    OPT_OUT
}
