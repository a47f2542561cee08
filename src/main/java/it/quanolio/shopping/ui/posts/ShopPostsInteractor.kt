/*
 * Supplies posts for the list and handles analytics and onboarding for the posts screen. A Realm
 * and the first Guest are read once at construction and reused by later queries. Posts come from
 * the shop's active posts when the host is ShopPostsActivity, otherwise from the inbox query
 * copied out of Realm; the filter flag lives in SharedPrefs. stopView work runs on the io
 * scheduler and is tracked in a CompositeDisposable that detach disposes, after which further
 * added work is disposed immediately.
 */
package it.quanolio.shopping.ui.posts

import android.app.Activity
import android.content.Context
import android.util.Log
import com.mvp.core.base.interactor.BaseInteractor
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.ui.home.posts.CommonQueries
import it.quanolio.shopping.ui.shops.shopposts.ShopPostsActivity
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.onboarding.OnboardingChecker

class ShopPostsInteractor : BaseInteractor(), ShopPostsContract.Interactor {

    private val disposables = CompositeDisposable()
    private val mRealm: Realm = QuanolioRealm.getRealm()
    /**
     * Read once; if no Guest exists yet this stays null, the inbox branch then returns an empty
     * list, and the onboarding check returns false.
     */
    private var mGuest: Guest? = mRealm.where(Guest::class.java).findFirst()
    private val guest get() = mGuest

    override fun detach(retainInstance: Boolean) {
        disposables.dispose()
        super.detach(retainInstance)
    }

    // Newest first, falling back to the creation date when no added date is set
    private fun getShopActivePosts(shop: Shop?): List<Post>? = shop?.activePosts?.sortedWith(kotlin.Comparator { s1, s2 ->
        val datePost1 = s1.added_at ?: s1.created_at
        val datePost2 = s2.added_at ?: s2.created_at
        // Arguments are swapped to sort descending; since compareValues ranks null lowest, a post
        // whose added_at and created_at are both null ends up after every dated post.
        compareValues(datePost2, datePost1)
    })

    /**
     * Yields null when no shop has this id, which the caller turns into an empty list.
     */
    private fun getShopById(id: Int) = mRealm.where(Shop::class.java).equalTo("id", id)?.findFirst()

    /**
     * Defaults to false when the key was never written.
     */
    override val hasFiltersEnabled: Boolean
        get() = SharedPrefs.getBoolean(SharedPrefs.Key.CAMPAIGN_FILTER, false)

    override fun setHasFiltersEnabled(value: Boolean) {
        SharedPrefs.put(SharedPrefs.Key.CAMPAIGN_FILTER, value)
    }

    override fun getPostsToDisplay(activity: Activity?): List<Post> {
        // The safe cast sends any other host, or a null activity, to the inbox branch; the shop
        // branch never yields null, so the elvis only switches on the host type.
        return (activity as? ShopPostsActivity)?.run {
            // Posts from Shop Detail
            return@run try {
                // A missing shop id, unknown shop, or null activePosts each throw here and are
                // caught as an empty list; no copyFromRealm is applied in this branch.
                getShopActivePosts(getShopById(this.getShopId()!!))!!
            } catch (nullPointerException: NullPointerException) {
                Log.e("getPosts error:", nullPointerException.toString(), nullPointerException)
                ArrayList<Post>()
            }

        } ?: run {
            // Posts from HomeInbox
            return@run try {
                // The inbox results are copied out with copyFromRealm; a missing guest throws on
                // the non-null assertion and falls into the empty-list path.
                mRealm.copyFromRealm(CommonQueries.getInboxPosts(mGuest!!))
            } catch (nullPointerException: NullPointerException) {
                Log.e("getPosts error:", nullPointerException.toString(), nullPointerException)
                ArrayList<Post>()
            }
        }
    }

    /**
     * True only when the checker allows the guide and the guest has at least one collectible inbox
     * post; with no guest the result is false.
     */
    override fun shouldShowReservationOnboarding() =
            OnboardingChecker.shouldShowReservationGuide() &&
                    guest?.let { CommonQueries.getInboxCollectiblePosts(it) }?.isNotEmpty() ?: false


    override fun startView(post: Post) {
        try {
            // Exceptions are printed and not rethrown, so tracking failures never interrupt
            // binding.
            Events.startView(post)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun stopView(post: Post, context: Context) {
        // Runs the stop event on the io scheduler; any exception inside, including from the
        // Activity cast, reaches the empty error callback and is dropped.
        disposables.add(Single.create<Int> {
            Events.stopView(context as Activity, post)
            // The value 0 only completes the Single; nothing reads it.
            it.onSuccess(0)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {}))
    }

    override fun logReservationGuideStarted() {
            Events.showReservationIntroOnBoarding()
    }

    override fun logReservationGuideSkipped() {
            Events.skipEvent(AnalyticsEvent.SkipType.CNC)
    }

    /**
     * Once marked done, shouldShowReservationOnboarding depends on the checker reporting the guide
     * as no longer needed.
     */
    override fun markReservationGuideDone() {
        OnboardingChecker.markReservationGuideAsDone()
    }
}
