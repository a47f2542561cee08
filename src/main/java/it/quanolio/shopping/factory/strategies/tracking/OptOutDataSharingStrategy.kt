package it.quanolio.shopping.factory.strategies.tracking

/**
 * Accepting the terms counts as agreeing to data sharing.
 */
class OptOutDataSharingStrategy : DataSharingStrategy {
    override val optConfig: OptConfig
        get() = OptConfig.OPT_OUT
}
