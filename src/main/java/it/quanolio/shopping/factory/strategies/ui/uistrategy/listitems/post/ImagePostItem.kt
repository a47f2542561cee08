/*
 * Binds a single image-only post card in a list. It implements PostContract.View so that a
 * PostPresenter, created at construction and given this holder, can show or hide the title, price
 * and image views. Taps are not handled here: each one pushes the holder's layoutPosition into a
 * public PublishSubject for outside subscribers. The image is either a resized Media photo sized
 * to its height and width, or a YouTube thumbnail loaded from a URL with a play button shown. Many
 * contract members, such as discount, expiry, read-more and reservation, do nothing in this
 * layout.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.listitems.post

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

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
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.widgets.UIUtils

class ImagePostItem constructor(itemView: View, parentOnDestroy: PublishSubject<Context>) : BaseRxViewHolder<Post>(itemView, parentOnDestroy), PostContract.View{
    /**
     * Each subject emits the adapter position read at the moment of the tap, so a recycled holder
     * reports the row it currently shows.
     */
    override val imageClicked = PublishSubject.create<Int>()
    override val youtubeButtonClicked = PublishSubject.create<Int>()
    override val shopTitleClicked = PublishSubject.create<Int>()
    override val readMoreClicked = PublishSubject.create<Int>()
    override val reserveBannerClicked = PublishSubject.create<Int>()
    override val reserveButtonClicked = PublishSubject.create<Int>()
    override val imageScaleChanged = PublishSubject.create<Float>()

    /**
     * The views are prepared before the presenter receives this holder as its view.
     */
    init{
        initViews()
        val presenter = PostPresenter()
        presenter.attachView(this)
    }

    private fun initViews(){
        // OR-ing the flag keeps the TextView's existing paint flags and only adds strike-through.
        // The flag is never cleared, so it stays on while the holder is reused for other posts.
        itemView.findViewById<TextView>(R.id.post_vh_price_before_text_view).paintFlags =
            itemView.findViewById<TextView>(R.id.post_vh_price_before_text_view).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun setupYouTubeClickListener(){
        // setOnClickListener replaces any earlier listener, so repeated calls to
        // showYouTubeThumbnail do not stack emissions.
        itemView.findViewById<ImageView>(R.id.post_vh_youtube_image_button).setOnClickListener {
            youtubeButtonClicked.onNext(layoutPosition)
        }
    }

    override fun hidePostNameText() {
        itemView.findViewById<TextView>(R.id.post_vh_title).gone()
    }

    override fun hidePriceBeforeText() {
        itemView.findViewById<TextView>(R.id.post_vh_price_before_text_view).gone()
        // The label is looked up as nullable, so this hide still works in a layout that lacks that
        // label.
        itemView.findViewById<TextView?>(R.id.post_vh_price_before_label_text_view)?.apply {
            this.gone()
        }
    }

    /**
     * Hides the current price and the old price, together with both labels.
     */
    override fun hidePriceDetails() {
        hidePriceText()
        hidePriceBeforeText()
    }

    override fun hidePriceText() {
        itemView.findViewById<TextView>(R.id.post_vh_price_text_view).gone()
        itemView.findViewById<TextView>(R.id.post_vh_price_label_text_view).gone()
    }

    override fun setAndShowPostNameText(postName: String) {
        itemView.findViewById<TextView>(R.id.post_vh_title).show()
        itemView.findViewById<TextView>(R.id.post_vh_title).text = postName
    }

    /**
     * Pairs with hidePriceBeforeText: if a recycled holder hid this row earlier, both the value
     * and its label must be made visible again.
     */
    override fun setAndShowPriceBeforeText(priceBeforeText: String) {
        itemView.findViewById<TextView>(R.id.post_vh_price_before_text_view).show()
        itemView.findViewById<TextView>(R.id.post_vh_price_before_label_text_view).show()
        itemView.findViewById<TextView>(R.id.post_vh_price_before_text_view).text = priceBeforeText
    }

    override fun setAndShowPriceText(priceText: String) {
        itemView.findViewById<TextView>(R.id.post_vh_price_text_view).show()
        itemView.findViewById<TextView>(R.id.post_vh_price_label_text_view).show()
        itemView.findViewById<TextView>(R.id.post_vh_price_text_view).text = priceText
    }

    /**
     * Unlike the title, the shop name is never hidden here, so only its text changes.
     */
    override fun setAndShowShopTitleText(shopTitle: String) {
        itemView.findViewById<TextView>(R.id.post_vh_shop_name).text = shopTitle
    }

    override fun setupImageClickListener() {
        itemView.findViewById<ResetPhotoView>(R.id.post_vh_image_reset_photo_view).setOnClickListener {
            imageClicked.onNext(layoutPosition)
        }
    }

    override fun setupShopTitleClickListener() {
        itemView.findViewById<TextView>(R.id.post_vh_shop_name).setOnClickListener {
            shopTitleClicked.onNext(layoutPosition)
        }
    }

    override fun startZoomAnimation(duration: Long, position: Int, zoomIn: Boolean) {
        // Nothing to animate here.
    }

    /**
     * The play button is hidden first, because a recycled holder may still show it from an earlier
     * YouTube post.
     */
    override fun showRegularThumbnail(media: Media) {

        itemView.findViewById<ImageView?>(R.id.post_vh_youtube_image_button)?.apply {
            this.gone()
        }

        media?.apply {
            // Sizing happens before the load starts and uses the media's height and width.
            UIUtils.setAspectRatioForImage(
                itemView.findViewById<ConstraintLayout>(R.id.post_vh_constaint_layout),
                itemView.findViewById<ResetPhotoView>(R.id.post_vh_image_reset_photo_view),
                this.height,
                this.width
            )

            // Besides the image view, the loader gets the progress bar and the error layout so it
            // can show loading and failure states. It is given the application context, not the
            // item's.
            ImageHelper.loadResizedImage(
                QuanolioApplication.getAppContext(),
                this,
                ImageHelper.ImageSize.MOBILE,
                itemView.findViewById<ResetPhotoView>(R.id.post_vh_image_reset_photo_view),
                itemView.findViewById<ConstraintLayout>(R.id.post_vh_constaint_layout),
                itemView.findViewById<ProgressBar>(R.id.post_vh_loading_progress_bar),
                itemView.findViewById<LinearLayout>(R.id.post_vh_error_linear_layout)
            )
        }
    }

    /**
     * The URL is passed to ImageHelper.loadImage as the image source. No aspect ratio is applied
     * on this path.
     */
    override fun showYouTubeThumbnail(videoUrl: String) {
        itemView.findViewById<ImageView?>(R.id.post_vh_youtube_image_button)?.apply {
            this.show()
        }

        ImageHelper.loadImage(
            videoUrl,
            itemView.findViewById<ResetPhotoView>(R.id.post_vh_image_reset_photo_view)
        )
        // The click listener is attached only on this path, so the play button emits clicks only
        // after a YouTube post has been bound.
        this.setupYouTubeClickListener()
    }

    /**
     * These PostContract members have no effect for image posts.
     */
    override fun setupReserveClickListeners() { }
    override fun setupReadMoreClickListener() { }
    override fun setAndShowDiscountText(discountText: String) { }
    override fun setAndShowExpireText(expireText: String) { }
    override fun setAndShowReadMoreText(readMoreText: String) { }
    override fun showPriceDetails() { }
    override fun showClickAndCollectButtons() { }
    override fun hideClickAndCollectButtons() { }
    override fun hideDiscountText() { }
    override fun hideExpireText() { }
}
