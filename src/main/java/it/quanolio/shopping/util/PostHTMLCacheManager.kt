package it.quanolio.shopping.util

import android.content.Context
import it.quanolio.androidsdk.models.Post
import java.io.File
import java.io.IOException

/**
 * Keeps each post's HTML in a file of its own, so a post opens without the network.
 */
object PostHTMLCacheManager {

    private fun file(context: Context, post: Post) = File(File(context.filesDir, "posts"), "${post.id}.html")

    /**
     * A post without content leaves the cache as it is.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveHtmlForPost(context: Context, post: Post?) {
        val html = post?.content?.html ?: return
        val file = file(context, post)
        file.parentFile?.mkdirs()
        file.writeText(html)
    }

    @JvmStatic
    fun getHtmlForPost(context: Context, post: Post): String? =
        file(context, post).takeIf { it.exists() }?.readText()
}
