/*
 * Defines the list events for opening a post from a set of ids and for following a shop.
 */
package it.quanolio.shopping.ui.rows.common

import it.quanolio.androidsdk.models.Shop

sealed class PostsListEvents : AllListUiEvents() {

    /**
     * A data class compares arrays by reference, so equals and hashCode are overridden to compare
     * idsToLoad by its contents.
     */
    data class PostItemClicked(val postId: Int, val idsToLoad: IntArray) :
        PostsListEvents() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PostItemClicked

            if (postId != other.postId) return false
            if (!idsToLoad.contentEquals(other.idsToLoad)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = postId
            // Combining postId with the array's content hash keeps events that are equal by equals
            // hash-equal as well.
            result = 31 * result + idsToLoad.contentHashCode()
            return result
        }
    }

    data class FollowShopClicked(val shop : Shop?) : PostsListEvents()
}
