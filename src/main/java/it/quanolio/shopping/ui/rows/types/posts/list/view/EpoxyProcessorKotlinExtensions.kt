/*
 * Kotlin builder helpers for Epoxy rows: each creates the concrete model class, applies the
 * caller's initializer block to it, then adds it to the collector.
 */
package it.quanolio.shopping.ui.rows.types.posts.list.view

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.extraPostsListItem(
        modelInitializer: ExtraPostsListItemBuilder.() -> Unit
) {
    val builder = ExtraPostsListItem_()
    builder.modelInitializer()
    add(builder)
}
fun ModelCollector.postsListItem(
        modelInitializer: PostsListItemBuilder.() -> Unit
) {
    val builder = PostsListItem_()
    builder.modelInitializer()
    add(builder)
}
