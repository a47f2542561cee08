package it.quanolio.shopping.ui

/**
 * Told the number of unread reservation messages, for the badge of the bottom navigation.
 */
interface UpdateReservationBadgeListener {
    fun setNotificationBadge(count: Int)
}
