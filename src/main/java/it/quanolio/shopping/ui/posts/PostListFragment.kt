/*
 * Shows a list of posts, or one of two empty-state layouts, and exposes user taps as
 * PublishSubjects that the view contract publishes as observables. setupPostList builds a fresh
 * adapter over the given posts, binds it, hides the empty layout and shows the list. The two "no
 * posts" methods fill the empty layout's image, message and button, then bind an adapter over an
 * empty list and hide the list. Views are looked up in injectViews and held as nullable fields, so
 * display calls made before that, or with views missing, quietly do nothing.
 */
package it.quanolio.shopping.ui.posts

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.subjects.PublishSubject
import it.quanolio.androidsdk.models.Post
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.ListTrackingFragment
import it.quanolio.shopping.ui.home.ListTrackingView
import it.quanolio.shopping.ui.home.posts.PostRecyclerViewAdapter
import it.quanolio.shopping.ui.shops.shopposts.ShopPostsActivity
import it.quanolio.shopping.util.PostFragmentUtilities
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.CustomItemAnimator
import it.quanolio.shopping.util.widgets.emplatebottomsheet.QuanolioBottomSheetDialog

class PostListFragment : ListTrackingFragment<ShopPostsContract.View, Post>(), ShopPostsContract.View, ListTrackingView<Post> {

    /**
     * Replaced rather than updated: a new adapter is created by setupPostList and again whenever
     * an empty state hides the list, so onDestroy only notifies the latest one.
     */
    private var adapter: PostRecyclerViewAdapter? = null

    private var recyclerView: RecyclerView? = null
    private var emptyMessageLayout: NestedScrollView? = null

    private var noContentButton: TextView? = null

    /**
     * Each subject only ever emits the constant 1 from this class, so subscribers should react to
     * the event, not the value; as PublishSubjects they miss anything emitted before they
     * subscribe.
     */
    override val noContentButtonClicked: PublishSubject<Int> = PublishSubject.create<Int>()
    override val noFilterContentButtonClicked: PublishSubject<Int> = PublishSubject.create<Int>()
    override val showReservationIntroClicked: PublishSubject<Int> = PublishSubject.create<Int>()
    override val skipReservationIntroClicked: PublishSubject<Int> = PublishSubject.create<Int>()
    /**
     * Recomputed on every read: SHOP_POSTS while hosted by ShopPostsActivity, HOME_INBOX for any
     * other host, including when detached and activity is null.
     */
    override val screen get() = if (activity is ShopPostsActivity) AnalyticsEvent.ScreenEnum.SHOP_POSTS else AnalyticsEvent.ScreenEnum.HOME_INBOX
    override fun getLayoutId() = R.layout.fragment_moviper_post

    private var clickAdjustFilterButtonListener: OnClickAdjustFilterButtonListener? = null

    override fun injectViews(rootView: View?) {
        rootView?.run {
            recyclerView = findViewById(R.id.list)
            recyclerView?.itemAnimator = CustomItemAnimator()
            // Keeps up to five off-screen item views ready for reuse before they go back to the
            // shared pool.
            recyclerView?.setItemViewCacheSize(5)
            emptyMessageLayout = findViewById(R.id.emptyMessageLayout)
            noContentButton = findViewById(R.id.no_content_text_clickable)
        }
    }

    override fun onDestroy() {
        // Sent before super.onDestroy so the adapter receives the fragment's context; if no
        // adapter was ever created, nothing is emitted.
        adapter?.parentOnDestroy?.onNext(context)
        super.onDestroy()
    }

    /**
     * Only showFilterBottomSheetDialog invokes this listener; if it is never set, that call does
     * nothing.
     */
    fun setClickAdjustFilterButtonListener(onClickAdjustFilterButtonListener: OnClickAdjustFilterButtonListener) {
        clickAdjustFilterButtonListener = onClickAdjustFilterButtonListener
    }

    interface OnClickAdjustFilterButtonListener {
        fun onClickAdjustFilterButton(view: View)
    }

    override fun setupPostList(posts: List<Post>) {

        // The fragment passes itself, as the ListTrackingView, to the adapter; the previous
        // adapter is dropped, not refilled.
        this.adapter = PostRecyclerViewAdapter(posts, this)
        PostFragmentUtilities.recyclerViewLayoutManagerAndAdapterBind(recyclerView, activity, adapter)
        PostFragmentUtilities.scrollToPosition(recyclerView)

        showPostList()
    }

    override val fragmentActivity: FragmentActivity?
        get() = activity

    /**
     * Nothing is built or shown when the fragment is not attached to an activity.
     */
    override fun showReservationGuideBottomSheet() {
        activity?.let { activity ->

            val reservationGuideBottomSheet = QuanolioBottomSheetDialog(activity,
                    activity.getString(R.string.qg_reservations_title),
                    activity.getString(R.string.qg_reservations_text),
                    activity.getString(R.string.skip_short),
                    activity.getString(R.string.qg_reservations_button))

            reservationGuideBottomSheet.setOnQuanolioDialogListener(object: QuanolioBottomSheetDialog.OnQuanolioDialogListener {

                // The only place skipReservationIntroClicked is emitted; the cancel button below
                // just dismisses, so any skip event depends on this dismiss callback.
                override fun onDialogDismissListener(dialog: DialogInterface) {
                    skipReservationIntroClicked.onNext(1)
                }

                override fun onCancelButtonClickListener(v: View) {
                    reservationGuideBottomSheet.dismiss()
                }

                // The show event is emitted before dismiss, so subscribers see it ahead of
                // whatever the dialog does on dismissal.
                override fun onRightButtonClickListener(v: View) {
                    showReservationIntroClicked.onNext(1)
                    reservationGuideBottomSheet.dismiss()
                }

            })
            reservationGuideBottomSheet.show()
        }
    }

    /**
     * Empty state for having no posts at all; the button's click listener is replaced each time,
     * so it emits only for whichever empty state was shown last.
     */
    override fun showNoPostsToShowLayout() {
        activity?.let { activity ->
            setEmptyMessageFragmentImage(activity, R.drawable.empty_state_messages_all_icon_drawable)
            setEmptyMessageFragmentMsg(R.string.missing_content_all_message)
            noContentButton?.text = getString(R.string.missing_content_all_button_name)
            noContentButton?.setOnClickListener { noContentButtonClicked.onNext(1) }
        }
        // Runs even when no activity is attached, so the list is still hidden and the empty layout
        // shown, just without refreshed content.
        updateEmptyStateView()
    }

    override fun showNoFilteredPostsToShowLayout() {
        activity?.let { activity ->
            setEmptyMessageFragmentImage(activity, R.drawable.empty_state_filter_messages_all_icon_drawable)
            setEmptyMessageFragmentMsg(R.string.missing_content_filtered_message)
            noContentButton?.text = getString(R.string.missing_content_filtered_button_name)
            noContentButton?.setOnClickListener { noFilterContentButtonClicked.onNext(1) }
        }
        updateEmptyStateView()
    }

    /**
     * Hands the empty-state button to the listener as the anchor view; nothing happens if the
     * button was not found or no listener is set.
     */
    override fun showFilterBottomSheetDialog() {
        noContentButton?.let { noContentButton ->
            clickAdjustFilterButtonListener?.onClickAdjustFilterButton(noContentButton)
        }
    }

    override fun createPresenter(): MvpPresenter<ShopPostsContract.View> {
        return ShopPostsPresenter()
    }

    private fun displayEmptyMessageFragment() = emptyMessageLayout?.run {
        visibility = View.VISIBLE
    }

    private fun displayPostsRecyclerView() = recyclerView?.run {
        visibility = View.VISIBLE
    }

    private fun hideEmptyMessageFragment() = emptyMessageLayout?.run {
        visibility = View.GONE
    }

    /**
     * Binding an adapter over an empty list before hiding means the old posts are no longer held
     * by the RecyclerView while it is invisible.
     */
    private fun hidePostsRecyclerView() {
        adapter = PostRecyclerViewAdapter(emptyList(), this)
        PostFragmentUtilities.recyclerViewLayoutManagerAndAdapterBind(recyclerView, activity, adapter)
        PostFragmentUtilities.scrollToPosition(recyclerView)
        recyclerView?.run { visibility = View.GONE }
    }

    /**
     * Looks the image up inside emptyMessageLayout; if the layout or image is not found, the safe
     * calls leave everything unchanged.
     */
    private fun setEmptyMessageFragmentImage(context: Context, @DrawableRes imageRes: Int) {
        (emptyMessageLayout?.findViewById(R.id.no_content_image) as ImageView?).let { noContentImage ->
            noContentImage?.setImageDrawable(ContextCompat.getDrawable(context, imageRes))
        }
    }

    private fun setEmptyMessageFragmentMsg(@StringRes messageRes: Int) {
        (emptyMessageLayout?.findViewById(R.id.emptyMessageLayout_tv) as TextView?)
                .let { emptyMessage -> emptyMessage?.text = getString(messageRes) }
    }

    /**
     * Hides the empty layout first so the two views are not both visible after a switch from an
     * empty state.
     */
    private fun showPostList() {
        hideEmptyMessageFragment()
        displayPostsRecyclerView()
    }

    /**
     * Swapping in the empty adapter happens inside hidePostsRecyclerView, so every empty state
     * also clears the list content.
     */
    private fun updateEmptyStateView() {
        hidePostsRecyclerView()
        displayEmptyMessageFragment()
    }
}
