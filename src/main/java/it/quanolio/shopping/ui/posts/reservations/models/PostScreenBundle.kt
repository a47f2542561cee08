/*
 * Pairs a post with the analytics screen value it is shown under.
 */
package it.quanolio.shopping.ui.posts.reservations.models

import it.quanolio.androidsdk.models.Post
import it.quanolio.shopping.util.events.AnalyticsEvent

data class PostScreenBundle(val post: Post, val screenEnum: AnalyticsEvent.ScreenEnum)
