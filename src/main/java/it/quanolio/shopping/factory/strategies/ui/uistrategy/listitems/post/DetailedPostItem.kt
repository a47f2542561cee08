/*
 * Binds a Post into a list row, acting both as a view holder and as the view side of the post
 * presenter contract. The constructor first prepares fixed widgets and then attaches a fresh
 * PostPresenter, which calls the hide, set-and-show and setup methods here. Taps and image zoom
 * changes go out through PublishSubjects: taps carry the row's layout position, and the zoom
 * subject carries the photo's scale. Widgets are looked up by id on each call rather than cached,
 * and most lookups are null-safe, so a layout without a given view just skips that step.
 * startZoomAnimation fades the detail and action areas and sets their final visibility once the
 * fade ends.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.listitems.post

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.flexbox.FlexboxLayout

import io.reactivex.subjects.PublishSubject

import it.quanolio.androidsdk.models.Media
import it.quanolio.androidsdk.models.Post
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.base.BaseRxViewHolder
import it.quanolio.shopping.ui.home.posts.views.photoview.ResetPhotoView
import it.quanolio.shopping.ui.posts.listitem.PostContract
import it.quanolio.shopping.ui.posts.listitem.PostPresenter
import it.quanolio.shopping.ui.shops.shopposts.ShopPostsActivity
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.widgets.UIUtils

class DetailedPostItem : BaseRxViewHolder<Post>, PostContract.View {

    /**
     * Each click subject emits the value of layoutPosition read when the tap happens, so it
     * follows the row after the list moves; these are hot subjects, so a subscriber attached after
     * an emission does not receive it.
     */
    override val imageClicked: PublishSubject<Int> = PublishSubject.create()
    override val youtubeButtonClicked: PublishSubject<Int> = PublishSubject.create()
    override val shopTitleClicked: PublishSubject<Int> = PublishSubject.create()
    override val readMoreClicked: PublishSubject<Int> = PublishSubject.create()
    override val reserveBannerClicked: PublishSubject<Int> = PublishSubject.create()
    override val reserveButtonClicked: PublishSubject<Int> = PublishSubject.create()
    /**
     * Unlike the others, this subject carries the photo view's current scale rather than a
     * position.
     */
    override val imageScaleChanged: PublishSubject<Float> = PublishSubject.create()

    /**
     * The presenter is created per holder and given this holder as its view; no reference to it is
     * kept in this class.
     */
    constructor(itemView: View, parentOnDestroy: PublishSubject<Context>) : super(itemView, parentOnDestroy) {
        initViews()
        PostPresenter().attachView(this)
    }

    private fun initViews() {
        // An empty listener makes the click-and-collect text clickable and swallows taps until
        // setupReserveClickListeners replaces it with one that emits on reserveBannerClicked.
        itemView.findViewById<TextView>(R.id.t_btn_click_collect)?.setOnClickListener { }
        // ORs the strike-through bit into the existing paint flags so other flags already set stay
        // intact, and the old price shows crossed out.
        itemView.findViewById<TextView>(R.id.tv_post_price_before).paintFlags = itemView.findViewById<TextView>(R.id.tv_post_price_before).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun setupYouTubeClickListener() {
        // Only reached from showYouTubeThumbnail, so the play button emits only for rows showing a
        // video.
        itemView.findViewById<ImageView>(R.id.btn_post_youtube).setOnClickListener { youtubeButtonClicked.onNext(layoutPosition) }
    }

    override fun hideClickAndCollectButtons() {
        itemView.findViewById<TextView>(R.id.btn_reserve_item)?.gone()
        itemView.findViewById<TextView>(R.id.t_btn_click_collect)?.gone()
    }

    override fun hideDiscountText() {
        itemView.findViewById<TextView>(R.id.tv_post_price_save)?.gone()
        itemView.findViewById<TextView>(R.id.tv_post_price_save_label)?.gone()
    }

    override fun hideExpireText() {
        itemView.findViewById<TextView>(R.id.tv_post_expire)?.gone()
    }

    override fun hidePostNameText() {
        itemView.findViewById<TextView>(R.id.vt_post_title)?.gone()
    }

    override fun hidePriceBeforeText() {
        itemView.findViewById<TextView>(R.id.tv_post_price_before)?.gone()
        itemView.findViewById<TextView>(R.id.tv_post_price_before_label)?.gone()
    }

    override fun hidePriceDetails() {
        itemView.findViewById<FlexboxLayout>(R.id.fbl_post_price_details)?.gone()
    }

    override fun hidePriceText() {
        itemView.findViewById<TextView>(R.id.tv_post_price)?.gone()
        itemView.findViewById<TextView>(R.id.tv_post_price_label)?.gone()
    }

    /**
     * The value and its label are shown together here and hidden together in hideDiscountText, so
     * the pair always changes visibility as one; the price and old-price methods follow the same
     * pattern.
     */
    override fun setAndShowDiscountText(discountText: String) {
        itemView.findViewById<TextView>(R.id.tv_post_price_save)?.show()
        itemView.findViewById<TextView>(R.id.tv_post_price_save_label)?.show()
        itemView.findViewById<TextView>(R.id.tv_post_price_save)?.text = discountText
    }

    override fun setAndShowExpireText(expireText: String) {
        itemView.findViewById<TextView>(R.id.tv_post_expire)?.let {
            it.show()
            it.text = expireText
        }
    }

    override fun setAndShowPostNameText(postName: String) {
        itemView.findViewById<TextView>(R.id.vt_post_title)?.let {
            it.show()
            it.text = postName
        }
    }

    override fun setAndShowPriceBeforeText(priceBeforeText: String) {
        itemView.findViewById<TextView>(R.id.tv_post_price_before)?.show()
        itemView.findViewById<TextView>(R.id.tv_post_price_before_label)?.show()
        itemView.findViewById<TextView>(R.id.tv_post_price_before)?.text = priceBeforeText
    }

    override fun setAndShowPriceText(priceText: String) {
        itemView.findViewById<TextView>(R.id.tv_post_price)?.show()
        itemView.findViewById<TextView>(R.id.tv_post_price_label)?.show()
        itemView.findViewById<TextView>(R.id.tv_post_price)?.text = priceText
    }

    /**
     * Only the text is set; the button's visibility is not changed here.
     */
    override fun setAndShowReadMoreText(readMoreText: String) {
        itemView.findViewById<TextView>(R.id.btn_post_read_more)?.text = readMoreText
    }

    override fun setAndShowShopTitleText(shopTitle: String) {
        // Inside ShopPostsActivity the shop title is hidden whatever shopTitle holds; in any other
        // context it is shown with the given text.
        if (itemView.context is ShopPostsActivity) {
            itemView.findViewById<TextView>(R.id.tv_shop_title)?.gone()
        } else {
            itemView.findViewById<TextView>(R.id.tv_shop_title)?.let {
                it.show()
                it.text = shopTitle
            }
        }
    }

    override fun setupImageClickListener() {
        itemView.findViewById<ResetPhotoView>(R.id.rpvPostImage)?.setOnClickListener {
            imageClicked.onNext(layoutPosition)
        }
    }

    override fun setupReadMoreClickListener() {
        itemView.findViewById<TextView>(R.id.btn_post_read_more)?.setOnClickListener {
            readMoreClicked.onNext(layoutPosition)
        }
    }

    override fun setupReserveClickListeners() {
        itemView.findViewById<TextView>(R.id.btn_reserve_item)?.setOnClickListener { reserveButtonClicked.onNext(layoutPosition) }
        itemView.findViewById<TextView>(R.id.t_btn_click_collect)?.setOnClickListener { reserveBannerClicked.onNext(layoutPosition) }
    }

    override fun setupShopTitleClickListener() {
        // Marks the title clickable before the listener that emits its position is attached.
        itemView.findViewById<TextView>(R.id.tv_shop_title)?.isClickable = true
        itemView.findViewById<TextView>(R.id.tv_shop_title)?.setOnClickListener {
            shopTitleClicked.onNext(layoutPosition)
        }
    }

    override fun showClickAndCollectButtons() {
        itemView.findViewById<TextView>(R.id.btn_reserve_item)?.show()
        itemView.findViewById<TextView>(R.id.t_btn_click_collect)?.show()
    }

    override fun showPriceDetails() {
        itemView.findViewById<FlexboxLayout>(R.id.fbl_post_price_details)?.show()
    }

    override fun showRegularThumbnail(media: Media) {
        itemView.findViewById<ImageView>(R.id.btn_post_youtube)?.gone()
        // The image container's aspect ratio is set from the media's height and width before the
        // resized image starts loading.
        media?.let {
            UIUtils.setAspectRatioForImage(itemView.findViewById<ConstraintLayout>(R.id.cl_image_post), itemView.findViewById<ResetPhotoView>(R.id.rpvPostImage), media.height, media.width)

            // The loading spinner and error placeholder are passed along with the photo view, so
            // ImageHelper can switch between them while loading.
            ImageHelper.loadResizedImage(
                    QuanolioApplication.getAppContext(),
                    media,
                    ImageHelper.ImageSize.MOBILE,
                    itemView.findViewById<ResetPhotoView>(R.id.rpvPostImage),
                    itemView.findViewById<ConstraintLayout>(R.id.cl_image_post),
                    itemView.findViewById(R.id.pbLoadingPlaceHolder),
                    itemView.findViewById(R.id.llErrorPlaceHolder)
            )

            // The view's overall scale is read on every change; the per-gesture scaleFactor and
            // focus coordinates are ignored.
            itemView.findViewById<ResetPhotoView>(R.id.rpvPostImage)?.setOnScaleChangeListener { scaleFactor, focusX, focusY -> imageScaleChanged.onNext(itemView.findViewById<ResetPhotoView>(R.id.rpvPostImage).scale) }
        }
    }

    override fun showYouTubeThumbnail(videoUrl: String) {
        itemView.findViewById<ImageView>(R.id.btn_post_youtube)?.show()
        // The thumbnail goes into the same photo view used for regular images, and the play button
        // over it is made visible.
        ImageHelper.loadImage(videoUrl, itemView.findViewById<ResetPhotoView>(R.id.rpvPostImage))
        setupYouTubeClickListener()
    }

    override fun startZoomAnimation(duration: Long, visibility: Int, animateCncButton: Boolean) {
        // VISIBLE fades from transparent to opaque, and any other value, INVISIBLE or GONE, fades
        // out. For example, visibility GONE with duration 300 fades out over 300 ms, after which
        // onAnimationEnd sets the wrappers to GONE.
        val anim = if (visibility == View.VISIBLE) {
            AlphaAnimation(0.0f, 1.0f)
        } else {
            AlphaAnimation(1.0f, 0.0f)
        }
        anim.duration = duration
        anim.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationEnd(arg0: Animation) {
                        // An alpha animation does not change a view's visibility, so it is set
                        // only once the fade ends; without this, faded-out views would come back
                        // at full opacity. clearAnimation then detaches the finished animation.
                        itemView.findViewById<LinearLayout>(R.id.ll_details_wrapper)?.visibility = visibility
                        itemView.findViewById<RelativeLayout>(R.id.rl_actions_wrapper)?.visibility = visibility
                        itemView.findViewById<LinearLayout>(R.id.ll_details_wrapper)?.clearAnimation()
                        itemView.findViewById<RelativeLayout>(R.id.rl_actions_wrapper)?.clearAnimation()
                        // The click-and-collect button only takes the new visibility when it was
                        // animated too, keeping it in step with startAnimation below.
                        if (animateCncButton) {
                            itemView.findViewById<TextView>(R.id.t_btn_click_collect)?.visibility = visibility
                            itemView.findViewById<TextView>(R.id.t_btn_click_collect)?.clearAnimation()
                        }
                    }

                    override fun onAnimationRepeat(arg0: Animation) {

                    }

                    override fun onAnimationStart(arg0: Animation) {

                    }
                }
        )
        // The same animation instance drives both wrappers, and the click-and-collect button as
        // well when animateCncButton is true.
        itemView.findViewById<LinearLayout>(R.id.ll_details_wrapper)?.startAnimation(anim)
        itemView.findViewById<RelativeLayout>(R.id.rl_actions_wrapper)?.startAnimation(anim)
        if (animateCncButton) {
            itemView.findViewById<TextView>(R.id.t_btn_click_collect)?.startAnimation(anim)
        }
    }
}
