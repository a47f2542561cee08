/*
 * Displays a queue of process statuses as a panel that slides in from the bottom over an optional
 * dimming overlay, one status at a time. A call to show() starts the show animation at once when
 * no run is active, and otherwise appends the status to statesQueue. When a show animation ends, a
 * delayed callback either starts the hide animation, whose end shows the next queued status, or
 * ends the run while leaving the last status visible. Pressing the action button clears the queue
 * and hides the panel, after which showingStatusObservable emits false.
 */
package it.quanolio.shopping.util.status

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.util.setTextAndShowIfNotBlank
import it.quanolio.shopping.util.widgets.DimmingView
import it.quanolio.shopping.util.widgets.UIUtils
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import java.util.LinkedList

/**
 * An overlay fragment useful to show various status of a process to the
 * user (e.g. loading, errors, success, and so on...). It can handle a queue
 * of different statuses, displaying them one by one, differently from snackbars.
 */
class ProcessStatusFragment :
    Fragment(R.layout.fragment_process_status) {
    /**
     * Each view is looked up lazily on first use, and requireView throws if that first use happens
     * while the fragment has no view.
     */
    private val dimmingOverlay: DimmingView by lazy {
        requireView().findViewById(R.id.dimming_overlay)
    }
    private val lottieView: LottieAnimationView by lazy {
        requireView().findViewById<LottieAnimationView>(R.id.animations_holder)
    }
    private val contentHolder: View by lazy {
        requireView().findViewById(R.id.content_holder)
    }
    private val statusHolder: View by lazy {
        requireView().findViewById(R.id.status_holder)
    }
    private val statusTitle: TextView by lazy {
        requireView().findViewById(R.id.status_title)
    }
    private val statusDescription: TextView by lazy {
        requireView().findViewById(R.id.status_description)
    }
    private val actionButton: TextView by lazy {
        requireView().findViewById(R.id.action_button)
    }
    /**
     * Read when the view is created and again on each dimming show or hide, so turning it off
     * later still stops new dimming.
     */
    private var isDimmingOverlayEnabled = true
    /**
     * Set by showStatus and cleared by hideStatus; the show-animation end reads it for shaking and
     * for the minimum showing time.
     */
    private var currentlyShownStatus: ProcessStatusModel? = null
    /**
     * True from the first show of a run until a status has stayed for its minimum time with
     * nothing queued; while it is true, show() only enqueues.
     */
    private var queueIsActive = false
    private val statesQueue = LinkedList<ProcessStatusModel>()
    /**
     * Starts at false, so a new subscriber receives the current showing state immediately.
     */
    private val showingStatusSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val showingStatusObservable: Observable<Boolean> = showingStatusSubject
    /**
     * fillAfter keeps contentHolder in its final slid-in or slid-out position after each
     * animation.
     */
    private val showAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom).apply {
            fillAfter = true
            interpolator = DecelerateInterpolator()
            duration = SHOW_DURATION_MS
        }
    }
    private val hideAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom).apply {
            fillAfter = true
            interpolator = AnticipateInterpolator()
            duration = HIDE_DURATION_MS
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initDimmedOverlay()
        setupAnimationsListeners()
    }

    /**
     * Outside an active run, this replaces whatever status is still on screen and slides the panel
     * in again.
     */
    fun show(statusModel: ProcessStatusModel) {
        if (queueIsActive) {
            statesQueue.add(statusModel)
        } else {
            showStatus(statusModel)
        }
    }

    fun disableDimmedOverlay() {
        isDimmingOverlayEnabled = false
    }

    /**
     * Runs from onViewCreated, so the overlay view is hidden here only if disableDimmedOverlay was
     * called before the view was created.
     */
    private fun initDimmedOverlay() {
        if (!isDimmingOverlayEnabled) {
            dimmingOverlay.isVisible = false
        }
    }

    /**
     * Both branches install a click listener that makes the button unclickable until the next show
     * animation ends, drops all queued statuses and starts hiding; any clickAction runs after the
     * hide animation has started.
     */
    private fun setupActionButton(buttonData: StatusButtonData?) {
        val isButtonVisible = if (buttonData == null) {
            actionButton.text = ""
            actionButton.setOnClickListener {
                disableActionButton()
                clearQueueAndHideStatus()
            }
            false
        } else {
            actionButton.text = buttonData.text
            actionButton.setOnClickListener {
                disableActionButton()
                clearQueueAndHideStatus()
                buttonData.clickAction?.invoke()
            }
            true
        }
        actionButton.isVisible = isButtonVisible
    }

    private fun setupAnimationsListeners() {
        setShowAnimationListener()
        setHideAnimationListener()
    }

    private fun setShowAnimationListener() {
        showAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Only the first show of a run emits true, reveals the content and dims; queued
                // shows that follow skip all of this.
                if (!queueIsActive) {
                    showingStatusSubject.onNext(true)
                    contentHolder.isVisible = true
                    queueIsActive = true
                    showDimmedOverlay()
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Restores clickability that an earlier button press removed.
                enableActionButton()
                if (currentlyShownStatus?.shakeAndVibrateOnShow == true) {
                    vibratePhone()
                    val animationShake = AnimationUtils.loadAnimation(context, R.anim.shake)
                    statusHolder.startAnimation(animationShake)
                }
                // Shown status has to be visible at least for its minimum milliseconds...
                val minimumShowingTimeMs = currentlyShownStatus?.minimumShowTimeInMillis ?: 0L
                // If the view has been destroyed, nothing is posted and the queue stops advancing.
                view?.postDelayed(
                    {
                        // Here we have waited the right amount of milliseconds, next status
                        // can be displayed if needed (queue), or else the last of the queue has
                        // been displayed so we can hide the whole last status received...
                        if (statesQueue.size > 0) {
                            hideStatus()
                        } else {
                            // The status stays on screen, and the next show() displays directly
                            // instead of queueing.
                            queueIsActive = false
                        }
                    },
                    minimumShowingTimeMs
                )
            }

            override fun onAnimationRepeat(animation: Animation?) {
                // No-op
            }
        })
    }

    private fun setHideAnimationListener() {
        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // No-op
            }

            override fun onAnimationEnd(animation: Animation?) {
                // poll removes the head of the queue and returns null when it is empty, which ends
                // the run.
                val nextQueuedState = statesQueue.poll()
                if (nextQueuedState != null) {
                    showStatus(nextQueuedState)
                } else {
                    handleLastStateHidden()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
                // No-op
            }
        })
    }

    /**
     * INVISIBLE rather than GONE keeps the content's layout space.
     */
    private fun handleLastStateHidden() {
        showingStatusSubject.onNext(false)
        hideDimmedOverlay()
        contentHolder.visibility = View.INVISIBLE
    }

    private fun showDimmedOverlay() {
        if (isDimmingOverlayEnabled) {
            dimmingOverlay.showDimming(
                DIMMED_OVERLAY_ANIM_MS,
                DIMMED_OVERLAY_ALPHA
            )
        }
    }

    private fun hideDimmedOverlay() {
        if (isDimmingOverlayEnabled) {
            dimmingOverlay.hideDimming(
                DIMMED_OVERLAY_ANIM_MS,
                View.INVISIBLE
            )
        }
    }

    private fun showStatus(newStatus: ProcessStatusModel) {
        currentlyShownStatus = newStatus
        fillStatusView(newStatus)
        // The content is filled before the slide-in starts, so the new status never animates with
        // old text.
        contentHolder.startAnimation(showAnimation)
    }

    private fun disableActionButton() {
        actionButton.isClickable = false
        actionButton.isFocusable = false
    }

    private fun enableActionButton() {
        actionButton.isClickable = true
        actionButton.isFocusable = true
    }

    private fun hideStatus() {
        // Cleared so that a show-animation end reached without a new status uses no shake and a 0
        // ms wait.
        currentlyShownStatus = null
        contentHolder.startAnimation(hideAnimation)
    }

    private fun clearQueueAndHideStatus() {
        statesQueue.clear()
        hideStatus()
    }

    private fun fillStatusView(status: ProcessStatusModel) {
        setupContent(status.panelData)
        setupActionButton(status.buttonData)
    }

    private fun setupContent(contentData: StatusPanelData) {
        statusTitle.setTextAndShowIfNotBlank(contentData.title)
        statusDescription.setTextAndShowIfNotBlank(contentData.description)

        val lottieData = contentData.lottieAnimationData
        if (lottieData != null) {
            lottieView.show()
            playLottieAnimation(lottieData)
        } else {
            // Stops a looping animation left over from an earlier status.
            lottieView.gone()
            lottieView.cancelAnimation()
        }
    }

    private fun playLottieAnimation(data: LottieAnimationData) {
        lottieView.apply {
            setAnimation(data.lottieAnimRes)
            // 0 plays the animation once with no repeats.
            repeatCount = if (data.shouldLoop) LottieDrawable.INFINITE else 0
            val tintColor = data.tintColor
            if (tintColor != null) {
                UIUtils.tintLottieAnimation(lottieView, tintColor)
            }
            playAnimation()
        }
    }

    private fun vibratePhone() {
        // The safe cast yields null when the service is not a Vibrator, and then neither vibrate
        // call runs.
        val vibrator: Vibrator? = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // VibrationEffect is only available from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // VibrationEffect is a class for creating and playing (building) vibration parameters
            // that are designed to create different effects on a vibrator.
            vibrator?.vibrate(
                VibrationEffect.createOneShot(
                    VIBRATION_DURATION,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            // Older versions only take the duration and use a default strength for the vibe.
            vibrator?.vibrate(VIBRATION_DURATION)
        }
    }

    /**
     * Durations are in milliseconds, and the alpha is the overlay's opacity when dimmed.
     */
    private companion object {
        const val VIBRATION_DURATION = 200L
        const val DIMMED_OVERLAY_ANIM_MS = 200L
        const val DIMMED_OVERLAY_ALPHA = 0.7f
        const val SHOW_DURATION_MS = 300L
        const val HIDE_DURATION_MS = 300L
    }
}
