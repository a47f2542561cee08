package it.quanolio.shopping.ui.rows.types.posts

import com.airbnb.epoxy.ModelCollector

/**
 * A synthetic function corresponding to the MidSectionItem model.
 */
inline fun ModelCollector.midSectionItem(modelInitializer: MidSectionItemBuilder.() -> Unit) {
    // The initializer runs on a new model before it is added, so every attribute set in the block
    // is already in place when the collector receives it.
    add(MidSectionItem_().apply { modelInitializer() })
}
/**
 * A synthetic function corresponding to the PostRowSingleItem model.
 */
inline fun ModelCollector.postRowSingleItem(modelInitializer: PostRowSingleItemBuilder.() -> Unit) {
    add(PostRowSingleItem_().apply { modelInitializer() })
}
/**
 * A synthetic function corresponding to the PostsRowListItem model.
 */
inline fun ModelCollector.postsRowListItem(modelInitializer: PostsRowListItemBuilder.() -> Unit) {
    add(PostsRowListItem_().apply { modelInitializer() })
}
