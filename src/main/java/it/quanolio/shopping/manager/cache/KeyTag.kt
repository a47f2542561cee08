/*
 * Names groups of cache entries that are cleared or expired together. NO_TAG skips tracking.
 */
package it.quanolio.shopping.manager.cache

enum class KeyTag {
    NO_TAG,
    SEE_ALL_POSTS,
    SEE_ALL_REWARDS,
    ROWS_DATA,
    ACTIONS,
}
