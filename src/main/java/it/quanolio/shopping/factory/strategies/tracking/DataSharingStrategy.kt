package it.quanolio.shopping.factory.strategies.tracking

/**
 * Whether sharing the visitor's data needs an explicit opt-in or is agreed with the terms.
 */
interface DataSharingStrategy {
    val optConfig: OptConfig
}
