/*
 * Shows toast notifications one at a time inside a host RelativeLayout, using slide and fade
 * animations. The constructor inflates a single toast view, pins it bottom-center in the container
 * and builds one show animator and one hide animator. Every later toast reuses that view and those
 * animators. The animator listeners drive the flags animationInProgress and isDisplayed. When the
 * show animation ends, it either hides at once or schedules a hide after displayTime. When the
 * hide animation ends, it polls the next queued toast. show() starts immediately only when fully
 * idle; otherwise it queues the data and asks the current toast to hide.
 */
package it.quanolio.shopping.util.widgets.emplatetoast

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Handler
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R
import java.util.LinkedList

@SuppressLint("ViewConstructor")
class QuanolioToastManager(val activityContext: Context, toastContainerView: RelativeLayout) :
    LinearLayout(activityContext) {

    private val TOAST_START_ALPHA = 0.0f
    private val TOAST_FINAL_ALPHA = 1.0f

    /**
     * Evaluated during construction; toDp turns dp into pixels, so at density 2 these become -60px
     * and 300px. The show animation moves translationY from +150dp to -30dp, so the settled toast
     * sits 30dp above its bottom-aligned position.
     */
    private val TOAST_SLIDE_UP_DISTANCE = toDp(-30).toFloat()
    private val TOAST_SLIDE_DOWN_DISTANCE = toDp(150).toFloat()

    /**
     * Tension for the OvershootInterpolator on the show animator: the toast briefly passes its
     * resting offset before settling.
     */
    private val TOAST_SLIDE_UP_TENSION = 0.85f
    private val TOAST_SLIDE_UP_DURATION = 350
    private val TOAST_SLIDE_DOWN_DURATION = 350

    private var toastContainer: RelativeLayout
    internal var toastLayout: LinearLayout? = null

    /**
     * Already includes the slide-up duration (see calculateDisplayTime). It is used as the delay
     * posted when the show animation ends.
     */
    internal var displayTime: Long = 0
    private var animatorShow: ObjectAnimator? = null
    private var animatorHide: ObjectAnimator? = null
    /**
     * Created with no Looper argument, so it posts to the constructing thread's looper. hideToast
     * clears every pending callback on it so a scheduled hide cannot fire a second time.
     */
    internal var closeToastHandler: Handler = Handler()
    /**
     * Overwritten per toast by setCancelable, which setupToastContent calls last, so the toast
     * data's cancelable flag is the value that holds.
     */
    private var isCancelable = true

    private var actionsContainer: LinearLayout? = null
    private var toastLeftBackground: LinearLayout? = null
    private var toastTextView: TextView? = null
    private var toastTitleTextView: TextView? = null
    private var toastImageView: ImageView? = null
    private var toastLoadingPB: ProgressBar? = null

    /**
     * The holders are built once and shared by both animators. The fade runs alpha 0 to 1 on show
     * and 1 to 0 on hide.
     */
    private val propertyValuesHolderFadeIn =
        PropertyValuesHolder.ofFloat(View.ALPHA, TOAST_START_ALPHA, TOAST_FINAL_ALPHA)

    private val propertyValuesHolderFadeOut =
        PropertyValuesHolder.ofFloat(View.ALPHA, TOAST_FINAL_ALPHA, TOAST_START_ALPHA)

    private val propertyValuesHolderSlideIn =
        PropertyValuesHolder.ofFloat(
            View.TRANSLATION_Y, TOAST_SLIDE_DOWN_DISTANCE,
            TOAST_SLIDE_UP_DISTANCE
        )

    private val propertyValuesHolderSlideOut =
        PropertyValuesHolder.ofFloat(
            View.TRANSLATION_Y, TOAST_SLIDE_UP_DISTANCE,
            TOAST_SLIDE_DOWN_DISTANCE
        )

    /**
     * True from the moment an animator is started until its end listener runs; while true,
     * hideToast does nothing and show() queues.
     */
    private var animationInProgress = false
    /**
     * True only between the end of the show animation and the end of the hide animation.
     */
    private var isDisplayed = false

    /**
     * When false, the listeners stop the chain: a finished show hides at once and a finished hide
     * polls nothing. show() sets it back to true.
     */
    private var allowDisplayingToasts = true

    /**
     * FIFO: show() adds at the tail and the hide listener polls from the head.
     */
    internal var toastQueue: LinkedList<QuanolioToastData> = LinkedList()

    init {
        toastContainer = toastContainerView
        createAndSetupToast()
    }

    /**
     * Example: a requested 2000 ms gives 2350 ms.
     */
    private fun calculateDisplayTime(displayTime: Int) =
        TOAST_SLIDE_UP_DURATION + displayTime.toLong()

    private fun createAndSetupToast() {
        inflateToastLayout()

        // Setup the layout parameters for toast
        val toastParams = RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // set toast at bottom center
        toastParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        toastParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        toastParams.setMargins(toDp(16), 0, toDp(16), 0)

        // The animators overwrite alpha as soon as they start, so this only affects the view
        // before the first show.
        toastLayout?.alpha = resources.getInteger(R.integer.fullBackgroundAlpha).toFloat()

        toastLayout?.setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View?) {
                    // A settled, cancelable toast is dismissed along with the queue. While it is
                    // animating or not cancelable, a tap only drops the queued toasts, and the
                    // current one stays until its timer.
                    if (isDisplayed && !animationInProgress && isCancelable)
                        hideToastAndClearQueue()
                    else if (isDisplayed)
                        toastQueue.clear()
                }
            }
        )

        // Add the view to the toastContainer
        toastContainer.addView(toastLayout, toastParams)

        // Animators must exist before listeners are attached; the listener setup uses safe calls,
        // so swapping these lines would silently attach no listeners.
        setupObjectAnimators(toastLayout)
        setupObjectAnimatorsListeners()
    }

    internal fun hideToast() {
        // A no-op during any animation; in that case the show listener's queue check performs the
        // hide instead.
        if (isDisplayed && !animationInProgress) {
            animationInProgress = true
            closeToastHandler.removeCallbacksAndMessages(null)
            animatorHide?.start()
        }
    }

    private fun inflateToastLayout() {
        val toastContent = View.inflate(activityContext, R.layout.quanolio_toast_layout, null)
        // The inflated view has no parent, so rootView is the inflated root itself.
        toastLayout = toastContent.rootView as LinearLayout
        toastLeftBackground = toastContent.findViewById(R.id.left_icon_container)
        toastTextView = toastContent.findViewById(R.id.toast_tv)
        toastTitleTextView = toastContent.findViewById(R.id.toast_title)
        toastImageView = toastContent.findViewById(R.id.toast_icon_iv)
        toastLoadingPB = toastContent.findViewById(R.id.toast_loading_pb)
        actionsContainer = toastContent.findViewById(R.id.actions_container)
    }

    private fun setCancelable(isCancelable: Boolean) {
        this.isCancelable = isCancelable
    }

    private fun setToastBackgroundColor(@ColorRes backgroundColorId: Int) {
        // SRC_ATOP tints only the drawable's existing pixels, so the background keeps its shape
        // and transparency.
        toastLeftBackground?.background?.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(activityContext, backgroundColorId), PorterDuff.Mode
                .SRC_ATOP
        )
    }

    private fun setToastButtons(buttons: List<QuanolioToastButtonData>?) {
        // The views are reused across toasts, so old buttons must be removed first.
        actionsContainer?.removeAllViews()
        val textViewParams = toastTextView?.layoutParams as LayoutParams
        if (buttons.isNullOrEmpty()) {
            actionsContainer?.visibility = View.GONE
            textViewParams.setMargins(0, 0, 0, toDp(4))
        } else {
            textViewParams.setMargins(0, 0, 0, 0)
            // Later replaced by setCancelable(toastData.cancelable) in setupToastContent.
            isCancelable = false

            buttons.forEachIndexed { index, quanolioToastButtonData ->
                val buttonButton = View.inflate(activityContext, R.layout.toast_button, null) as TextView
                buttonButton.text = resources.getString(quanolioToastButtonData.messageRes)
                buttonButton.setOnClickListener(quanolioToastButtonData.onClickListener)

                val params = LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Example with two buttons: the first gets a 26dp right margin as spacing, the
                // last a 12dp trailing margin.
                if (index != buttons.lastIndex) {
                    params.setMargins(0, 0, toDp(26), 0)
                } else {
                    params.setMargins(0, 0, toDp(12), 0)
                }
                buttonButton.layoutParams = params

                actionsContainer?.addView(buttonButton)
            }

            actionsContainer?.visibility = View.VISIBLE
        }
    }

    private fun setToastDisplayTime(displayTime: Int) {
        this.displayTime = calculateDisplayTime(displayTime)
    }

    private fun setToastImage(@DrawableRes iconRes: Int) {
        if (toastImageView != null) {
            // With 0, the icon and progress bar keep the visibility the previous toast left.
            if (iconRes != 0) {
                toastLoadingPB?.visibility = View.GONE
                toastImageView?.visibility = View.VISIBLE
                toastImageView?.setImageDrawable(ContextCompat.getDrawable(activityContext, iconRes))
            }
        }
    }

    private fun setToastLoading(loading: Boolean) {
        // false changes nothing; because setToastImage runs first, loading wins when a toast has
        // both an icon and loading set.
        if (loading) {
            if (toastLoadingPB != null) {
                toastImageView?.visibility = View.GONE
                toastLoadingPB?.visibility = View.VISIBLE
            }
        }
    }

    private fun setToastText(tvText: SpannableString?) {
        if (toastTextView != null) {
            if (tvText != null) {
                toastTextView!!.text = tvText
            }
        }
    }

    private fun setToastTitle(tvTitle: SpannableString?) {
        // A null or empty title collapses the title view.
        if (toastTitleTextView != null && tvTitle != null && tvTitle.isNotEmpty()) {
            toastTitleTextView?.text = tvTitle
            toastTitleTextView?.visibility = View.VISIBLE
        } else
            toastTitleTextView?.visibility = View.GONE
    }

    private fun setupObjectAnimators(toastLayout: LinearLayout?) {
        animatorShow = ObjectAnimator.ofPropertyValuesHolder(
            toastLayout,
            propertyValuesHolderSlideIn,
            propertyValuesHolderFadeIn
        )
            .setDuration(TOAST_SLIDE_UP_DURATION.toLong())

        animatorShow?.interpolator =
            OvershootInterpolator(TOAST_SLIDE_UP_TENSION)

        // No interpolator is set here, so the hide animation uses the ObjectAnimator default.
        animatorHide = ObjectAnimator.ofPropertyValuesHolder(
            toastLayout,
            propertyValuesHolderSlideOut,
            propertyValuesHolderFadeOut
        )
            .setDuration(TOAST_SLIDE_DOWN_DURATION.toLong())
    }

    private fun setupObjectAnimatorsListeners() {
        animatorShow?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                animationInProgress = false
                isDisplayed = true

                // A waiting toast cuts the current one short, and so does a pending
                // hideToastAndClearQueue (flag false); otherwise the hide is scheduled after
                // displayTime.
                if (toastQueue.size > 0 || !allowDisplayingToasts) {
                    hideToast()
                } else {
                    closeToastHandler.postDelayed(
                        object : Runnable {
                            override fun run() {
                                hideToast()
                            }
                        },
                        displayTime
                    )
                }
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationStart(animator: Animator) {
                // Needed because the hide listener sets the view to GONE.
                toastLayout?.visibility = View.VISIBLE
            }

        })


        animatorHide?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                animationInProgress = false
                isDisplayed = false
                toastLayout?.visibility = View.GONE

                // check if there's other toasts in queue.
                // display next animation if available and not cancel right now.
                if (allowDisplayingToasts) {
                    if (toastQueue.size > 0) {
                        val nextToastData = toastQueue.poll()
                        if (nextToastData != null) {
                            animationInProgress = true
                            setupToastContent(nextToastData)
                            animatorShow?.start()
                        }
                    }
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }

        })
    }

    /**
     * Elaborate the given {@link QuanolioToastData} toast data object and setup a toast to
     * be displayed to the user.
     * @param toastData The {@link QuanolioToastData} toast object to be used to display the toast to
     * the user.
     */
    private fun setupToastContent(toastData: QuanolioToastData) {
        // Order matters: image before loading decides which indicator stays visible, and buttons
        // before setCancelable lets the data's flag win.
        setToastText(toastData.message)
        setToastTitle(toastData.title)
        setToastImage(toastData.drawableRes)
        setToastLoading(toastData.loading)
        setToastBackgroundColor(toastData.backgroundColorRes)
        setToastDisplayTime(toastData.displayTime)
        setToastButtons(toastData.toastButtonData)

        setCancelable(toastData.cancelable)
    }

    /**
     * Convert an Integer value to the pixel equivalent.
     * @param dp The integer dp to be converted.
     * @return Integer Returns the converted integer value.
     */
    private fun toDp(dp: Int): Int {
        // Despite the name, this returns pixels: at density 3, 16dp gives 48px. toInt truncates
        // any fraction.
        val metrics = activityContext.resources.displayMetrics

        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            metrics
        ).toInt()
    }

    /**
     * Hide the toast currently displayed, if any and clear the queue.
     */
    fun hideToastAndClearQueue() {
        // The queue is cleared first, so the hide listener will find nothing to poll.
        toastQueue.clear()
        if (isDisplayed && !animationInProgress) {
            hideToast()
        } else if (animationInProgress) {
            // The running animation sees the flag when it ends: a finishing show hides immediately
            // and a finishing hide stops. When idle and not displayed, nothing happens.
            allowDisplayingToasts = false
        }
    }

    /**
     * Show the given toastData to the user. This method will attempt to display the given toast to
     * the user immediately. If there is a different toast currently displaying, the given toast to
     * be displayed will be set to be added in the queue.
     * @param toastData The {@link QuanolioToastData} toast data object to be used to display a toast
     * message to the user.
     */
    fun show(toastData: QuanolioToastData) {
        // Make sure the toast is always on top.
        toastLayout?.bringToFront()
        // Re-enables the chain in case hideToastAndClearQueue disabled it.
        allowDisplayingToasts = true

        // Example: toast A is showing with its timer pending, and show(B) arrives. hideToast
        // cancels the timer and starts the hide, B is queued, and the hide listener then polls and
        // shows B. If A is still sliding in, hideToast does nothing and the show listener sees B
        // in the queue and hides A.
        if (toastQueue.size == 0 && !animationInProgress && !isDisplayed) {
            animationInProgress = true
            setupToastContent(toastData)
            animatorShow?.start()
        } else {
            hideToast()
            toastQueue.add(toastData)
        }
    }
}
