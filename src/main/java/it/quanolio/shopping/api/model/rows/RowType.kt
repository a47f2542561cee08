/*
 * Pairs each row kind with its serialized string. The REWARD kinds serialize under prize names.
 */
package it.quanolio.shopping.api.model.rows

enum class RowType(val serializedName: String) {
    ACTIVITIES("activities"),
    ACTIVITY("activity"),
    POSTS("posts"),
    POST("post"),
    FILMS("films"),
    FILM("film"),
    REWARD("prize"),
    REWARDS("prizes"),
    REWARD_CATEGORY("prize_category"),
    UNKNOWN(""),
}
