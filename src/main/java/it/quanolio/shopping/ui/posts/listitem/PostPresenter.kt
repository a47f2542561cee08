/*
 * Drives one post list item. Each post that arrives on the view's newDataObjectBound stream
 * replaces the stored post, shop and organization, then reruns the config steps that fill the shop
 * title, thumbnail, name, expiry, price block and buttons. Click streams from the view go to
 * routing, most of them after the interactor saves the view-holder position. Zoom state lives in
 * two fields and is reset on each bind, so the scale stream starts an animation only when the
 * direction flips. A parent-destroy event detaches the view.
 */
package it.quanolio.shopping.ui.posts.listitem

import com.mvp.core.base.presenter.BaseMvpPresenter

import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.postfield.CouponContent
import it.quanolio.shopping.util.postfield.VideoContent

import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.json.JSONException

class PostPresenter : BaseMvpPresenter<PostContract.View, PostContract.Interactor, PostContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<PostContract.View> {

    /**
     * The post, shop and organization are set together on each bind and read by every handler.
     * Before the first bind they are null, so the handlers skip their work or fall back.
     */
    private var postDataObject: Post? = null
    private var postShop: Shop? = null
    private var postOrganization: Organization? = null

    /**
     * The zoom flag records whether the last scale event passed the threshold. The direction
     * records which animation last ran, so repeated events in the same direction don't restart it.
     */
    private var imageZoomed: Boolean = false
    private var zoomDirection = ZoomDirection.ZOOM_OUT

    /**
     * The text is hidden first, so a post with no periods shows none. Each period overwrites the
     * text in turn, so with several periods the last one in the list wins.
     */
    private fun configPostExpiration() {
        view?.hideExpireText()
        if (postDataObject == null) return

        // The !! throws if the bound post has a null period list.
        for (currentPeriod in postDataObject?.postperiods!!) {

            val now = Calendar.getInstance().time
            // A stop time already passed gives a negative diff. Minutes is then below 60, so the
            // minutes branch formats a negative count.
            val diff = currentPeriod.stop.time - now.time
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
            val hours = TimeUnit.MILLISECONDS.toHours(diff)
            val days = TimeUnit.MILLISECONDS.toDays(diff)
            val format = interactor.getStringValue(R.string.expires_in)
            // Example: a diff of 90 minutes gives minutes 90 and hours 1, so the hours branch is
            // used with count 1. A diff of 3 days 5 hours gives 4620 minutes and 77 hours, so the
            // days branch is used with count 3. A diff of 10 days falls through to the long date.
            val expireTextString = when {
                minutes < 60 -> String.format(
                    format,
                    minutes,
                    interactor.getPluralMinutes(PluralType.Counted(minutes.toInt()))
                )
                hours < 24 -> String.format(
                    format,
                    hours,
                    interactor.getPluralHours(PluralType.Counted(hours.toInt()))
                )
                days < 7 -> String.format(
                    format,
                    days,
                    interactor.getPluralDays(PluralType.Counted(days.toInt()))
                )
                else -> {
                    val formatter = DateFormat.getDateInstance(DateFormat.LONG)
                    val formattedDate = formatter.format(currentPeriod.stop)
                    "${interactor.getStringValue(R.string.expires)} $formattedDate"
                }
            }

            view?.setAndShowExpireText(expireTextString)
        }
    }

    private fun configPostName() {
        // Nothing is hidden or shown when no post is bound, so the previous name text stays.
        postDataObject?.let {
            if (it.name.isNullOrEmpty()) {
                view?.hidePostNameText()
            } else {
                view?.setAndShowPostNameText(it.name)
            }
        }
    }

    /**
     * Only a named shop gets the click listener. A title taken from the organization or the app
     * name does nothing on click. An organization with a null name falls back to the app name.
     */
    private fun configShopName() {
        if (postShop != null && postShop?.name != null) {
            // postShop is a var, so the null check doesn't smart-cast it; the !! relies on nothing
            // writing the field between the check and this call.
            view?.setAndShowShopTitleText(postShop!!.name)
            view?.setupShopTitleClickListener()

        } else if (postOrganization != null) {
            view?.setAndShowShopTitleText(postOrganization?.name ?: interactor.getStringValue(R.string.app_name))

        } else {
            view?.setAndShowShopTitleText(interactor.getStringValue(R.string.app_name))
        }
    }

    private fun handleImageClicked(viewHolderPosition: Int) {
        openPostDetails(viewHolderPosition)
    }

    private fun handleImageScale(scaleFactor: Float) {
        // The 1.1 threshold leaves a dead zone above 1.0. Example: scale 1.2 while zoomed out
        // switches to ZOOM_IN and animates with 4. A later 1.3 does nothing. Scale 1.0 switches
        // back and animates with 0.
        imageZoomed = scaleFactor > 1.1f
        if (imageZoomed && zoomDirection != ZoomDirection.ZOOM_IN) {
            zoomDirection = ZoomDirection.ZOOM_IN
            view?.startZoomAnimation(150, 4, isPostCollectible())

        } else if (!imageZoomed && zoomDirection != ZoomDirection.ZOOM_OUT) {
            zoomDirection = ZoomDirection.ZOOM_OUT
            view?.startZoomAnimation(150, 0, isPostCollectible())
        }
    }

    private fun handleParentDestroyed() {
        // Called when the parent is destroyed, which ends the view's link to this presenter.
        detachView(false)
    }

    private fun handleReadMoreClick(viewHolderPosition: Int) {
        // The position is saved even when no post is bound and no navigation follows.
        interactor.saveViewHolderPosition(viewHolderPosition)
        postDataObject?.let {
            routing.goToPostDetails(it.id, interactor.getIdsForPostDetails(view?.context, postShop))
        }
    }

    private fun handleReserveBannerClick(viewHolderPosition: Int) {
        // If the view or its context is gone, this returns before the position is saved, unlike
        // the read-more and image paths.
        val context = view?.context ?: return
        interactor.saveViewHolderPosition(viewHolderPosition)
        postDataObject?.let {
            interactor.logReserveBannerClicked(context, it)
            routing.startReservation(it)
        }
    }

    private fun handleReserveButtonClick(viewHolderPosition: Int) {
        val context = view?.context ?: return
        interactor.saveViewHolderPosition(viewHolderPosition)
        postDataObject?.let {
            interactor.logReserveButtonClicked(context, it)
            routing.startReservation(it)
        }
    }

    private fun handleShopTitleClick(viewHolderPosition: Int) {
        // Acts only when a shop is known. The shop is logged before the position is saved. A shop
        // with details opens its details screen; any other shop opens its posts list.
        postShop?.let {
            interactor.logShopNameClicked(it)
            interactor.saveViewHolderPosition(viewHolderPosition)
            if (interactor.shopHasDetails(it)) {
                routing.goToShopDetails(it)
            } else {
                routing.goToShopPosts(it)
            }
        }
    }

    private fun handleYoutubeButtonClicked(viewHolderPosition: Int) {
        openPostDetails(viewHolderPosition)
    }

    private fun isPostCollectible(): Boolean {
        // False when no post is bound.
        return postDataObject?.collectible ?: false
    }

    private fun openPostDetails(viewHolderPosition: Int) {
        interactor.saveViewHolderPosition(viewHolderPosition)
        postDataObject?.let {
            routing.goToPostDetails(it.id, interactor.getIdsForPostDetails(view?.context, postShop))
        }
    }

    private fun resetImageZoomStatus() {
        imageZoomed = false
        zoomDirection = ZoomDirection.ZOOM_OUT
    }

    private fun setPriceAndDiscount() {
        // The block is hidden first and stays hidden unless a coupon field decodes. A failed
        // decode or a cast failure returns at once, skipping any later fields. A coupon that
        // decodes shows the block, and each of its three texts appears only when not blank.
        view?.hidePriceDetails()
        if (postDataObject == null) return

        for (currentField in postDataObject!!.postFields) {
            if (currentField.postFieldTypeId != 6) continue   //COUPON

            val couponFieldContent = try {
                // A null or non-coupon result fails this cast and is caught below as null.
                interactor.decodePostFieldContent(currentField) as CouponContent

            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }

            if (couponFieldContent == null) return

            view?.showPriceDetails()

            // price
            val price = couponFieldContent.price
            // Blank means null or whitespace only; for example, "  " hides the price text.
            if (price == null || price.trim().isEmpty()) {
                view?.hidePriceText()
            } else {
                view?.setAndShowPriceText(price)
            }

            // price_before
            val priceBefore = couponFieldContent.price_before
            if (priceBefore == null || priceBefore.trim().isEmpty()) {
                view?.hidePriceBeforeText()
            } else {
                view?.setAndShowPriceBeforeText(priceBefore)
            }

            // discount
            val discount = couponFieldContent.discount
            if (discount == null || discount.trim().isEmpty()) {
                view?.hideDiscountText()
            } else {
                view?.setAndShowDiscountText(discount)
            }
        }
    }

    private fun setThumbnail() {
        // The first video field that decodes to VideoContent sets the YouTube thumbnail and
        // returns. A cast or JSON failure skips to the next field. With no such field, the post's
        // own thumbnail is shown. Nothing is shown when no post is bound.
        view?.setupImageClickListener()
        postDataObject?.let { post ->
            for (currentField in post.postFields) {
                // Check for YouTube video thumbnail
                if (currentField.postFieldTypeId != 3) continue   //VIDEO
                try {
                    val videoFieldContent = interactor.decodePostFieldContent(currentField) as VideoContent
                    // component1() is the first property of VideoContent and is placed in the
                    // thumbnail URL path.
                    val youTubeThumbnail = "https://img.youtube.com/vi/${videoFieldContent.component1()}/maxresdefault.jpg"
                    view?.showYouTubeThumbnail(youTubeThumbnail)
                    return

                } catch (ex: ClassCastException) {
                    ex.printStackTrace()

                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }
            }
            view?.showRegularThumbnail(post.thumbnail)
        }
    }

    private fun setupButtons() {
        // The default read-more text is set on every bind, so text left from a previous post is
        // replaced. Any field of type id 5 then swaps in the participate text.
        view?.setAndShowReadMoreText(interactor.getStringValue(R.string.read_more))
        view?.setupReadMoreClickListener()
        postDataObject?.let {
            if (it.collectible) {
                view?.showClickAndCollectButtons()
                view?.setupReserveClickListeners()
            } else {
                view?.hideClickAndCollectButtons()
            }
            for (currentField in it.postFields) {
                if (currentField.postFieldTypeId != 5) continue
                view?.setAndShowReadMoreText(interactor.getStringValue(R.string.participate))
            }
        }
    }

    //region enums

    enum class ZoomDirection {
        ZOOM_IN,
        ZOOM_OUT
    }

    //endregion

    //region presenter

    override fun attachView(view: PostContract.View) {
        super.attachView(view)
        // The shop and organization must be stored before configShopName reads them. Zoom state is
        // reset for each new post so the first scale event compares against ZOOM_OUT.
        addSubscription(view.newDataObjectBound.subscribeSafe {
            postDataObject = it
            postShop = interactor.getShop(it)
            postOrganization = interactor.getOrganization()
            configShopName()
            setThumbnail()
            resetImageZoomStatus()
            configPostName()
            configPostExpiration()
            setPriceAndDiscount()
            setupButtons()
        })
        // Stop everything if the parent was destroyed
        addSubscription(view.parentOnDestroy.subscribeSafe { handleParentDestroyed() })

        // Handle click on shop title
        addSubscription(view.shopTitleClicked.subscribeSafe { handleShopTitleClick(it) })
        // Handle click on "read more" button
        addSubscription(view.readMoreClicked.subscribeSafe { handleReadMoreClick(it) })
        // Handle click on "Reserve" button
        addSubscription(view.reserveButtonClicked.subscribeSafe { handleReserveButtonClick(it) })
        // Handle click on "Click & Collect" banner
        addSubscription(view.reserveBannerClicked.subscribeSafe { handleReserveBannerClick(it) })
        // Handle click on image
        addSubscription(view.imageClicked.subscribeSafe { handleImageClicked(it) })
        // YouTube icon clicked
        addSubscription(view.youtubeButtonClicked.subscribeSafe { handleYoutubeButtonClicked(it) })
        // Handle image zoom animations
        addSubscription(view.imageScaleChanged.subscribeSafe { handleImageScale(it) })
    }

    override fun createInteractor() = PostContract.Module.interactor()

    override fun createRouting() = PostContract.Module.routing()

    //endregion
}
