/*
 * Loads the posts behind the detail pager: ids found in Realm are used as they are, and the rest
 * are fetched from the API with "content", written to the HTML cache and Realm, and combined with
 * the local ones. The combined list is kept in dataObjectsList, which getDataObject searches.
 * prefetchObject makes sure a post's HTML is cached and then renders it in an off-screen WebView.
 * The post's shop, found through CommonQueries, decides the middle button's destination, its
 * visibility and its click event.
 */
package it.quanolio.shopping.ui.posts.details

import android.webkit.WebView
import io.reactivex.Single
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.model.NavResult
import it.quanolio.shopping.model.ShopNavigator
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsInteractor
import it.quanolio.shopping.ui.home.posts.CommonQueries
import it.quanolio.shopping.util.PostHTMLCacheManager
import it.quanolio.shopping.util.events.model.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostDetailsInteractor : ViperDetailsInteractor<Post>(), PostDetailsContract.Interactor, KoinComponent {

    private val api: IQuanolioApi by inject()

    override fun getShopForPost(post: Post): Shop? {
        return CommonQueries.getShopForPost(QuanolioRealm.getRealm(), post)
    }

    override fun setupDataObjects(objectsIds: IntArray): Single<List<Post>> {
        // Each id is looked up on its own and ids with no stored post are dropped, so localPosts
        // can be shorter than objectsIds.
        val localPosts = objectsIds.map {
            QuanolioRealm.getRealm()
                    .where(Post::class.java)
                    .equalTo("id", it)
                    .findFirst()
        }.filterNotNull()

        val toReturn =
                if (localPosts.size == objectsIds.size) {
                    // All posts are already in cache
                    Single.just<List<Post>>(localPosts)
                } else {
                    val localPostIds = localPosts.map { it.id }
                    // subtract returns a set, so a missing id that appears twice in objectsIds is
                    // requested only once.
                    val requests = objectsIds.subtract(localPostIds).map { id ->
                        Single.create<Post> { emitter ->
                            api.postsIdGet(id, "content").enqueue(object : Callback<Post> {
                                override fun onFailure(call: Call<Post>, t: Throwable) {
                                    emitter.onError(t)
                                }

                                override fun onResponse(call: Call<Post>, response: Response<Post>) {
                                    val body = response.body()
                                    // A response without a body or without content fails this
                                    // request, which makes the whole zip fail.
                                    if (body != null && body.content != null) {
                                        try {
                                            PostHTMLCacheManager.saveHtmlForPost(QuanolioApplication.getAppContext(), body)
                                            val realm = QuanolioRealm.getRealm()
                                            realm.executeTransaction { realm.copyToRealmOrUpdate(body) }
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }

                                        emitter.onSuccess(body)
                                    } else {
                                        emitter.onError(RuntimeException("No response"))
                                    }
                                }
                            })
                        }
                    }

                    // The fetched posts come first, in request order, followed by the local ones.
                    // With ids [1,2,3] and only 2 missing, the result is [2,1,3], not the order of
                    // the ids.
                    Single.zip(requests) {
                        it.map { post -> post as Post }.toMutableList().apply { addAll(localPosts) }.toList()
                    }
                }

        // dataObjectsList is updated only on success, so a failed load leaves the previous list in
        // place.
        return toReturn.doOnSuccess { dataObjectsList = it }
    }

    override fun getDataObject(objectId: Int?): Post? {
        // A null id never matches, and a list that has not loaded yet gives null.
        return dataObjectsList?.find { post -> if (objectId != null) post.id == objectId else false }
    }

    override fun logObjectDetailsOpened(newDataObj: Post) {
        Events.startPostDetailView()
        timber.log.Timber.d("starting to track ${newDataObj.name}")
    }

    override fun logObjectDetailsClosed(currentObj: Post) {
        timber.log.Timber.d("stopping to track ${currentObj.name}")
        Events.stopPostDetailView(currentObj)
    }

    override fun prefetchObject(objToPrefetch: Post) {
        // A post is fetched again only when no HTML is cached for it.
        if (shouldCacheHTML(objToPrefetch)) {
            api.postsIdGet(objToPrefetch.id, "content").enqueue(object : Callback<Post> {
                override fun onResponse(call: Call<Post>, response: Response<Post>) {
                    val body = response.body()
                    if (body != null) {
                        try {
                            PostHTMLCacheManager.saveHtmlForPost(QuanolioApplication.getAppContext(), body)
                            prerenderHTML(body)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<Post>, t: Throwable) {
                    // Prefetching is best-effort, failures are ignored
                }
            })
        } else {
            // The HTML is already cached, so only the render step runs.
            prerenderHTML(objToPrefetch)
        }
    }

    private fun prerenderHTML(post: Post) {
        // The content is loaded into a new WebView built on the application context with an empty
        // base URL.
        val wv = WebView(QuanolioApplication.getAppContext())
        wv.loadDataWithBaseURL("", PostHTMLCacheManager.getHtmlForPost(QuanolioApplication.getAppContext(), post), "text/html; charset=UTF-8", null, null)
    }

    private fun shouldCacheHTML(post: Post): Boolean {
        // A null or empty cached page both count as missing.
        return PostHTMLCacheManager.getHtmlForPost(QuanolioApplication.getAppContext(), post).isNullOrEmpty()
    }

    override fun logMiddleButtonClicked(post: Post) {
        val shop = getShopForPost(post)
        if (shop != null) {
            Events.clickedToShop(shop, post)
        }
    }

    override fun middleButtonDestination(post: Post): NavResult {
        getShopForPost(post)?.let {
            return ShopNavigator(it).navResult()
        }

        return NavResult.NONE
    }

    override fun shouldShowMiddleButton(currentObj: Post): Boolean {
        // The button is shown only when the post has a shop and that shop gives a destination
        // other than NONE.
        return middleButtonDestination(currentObj) != NavResult.NONE
    }
}
