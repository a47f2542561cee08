/*
 * Shows the result of a check-in attempt inside a modal. The fragment passes one lambda per state
 * to setupStateChangeSubscription, and each lambda rewrites the heading and description, reveals
 * the content holder, then swaps the success or failure animations. Clicks on the action button
 * are emitted on uiEvents as a ScanQRClick tagged with the screen given to newInstance. While
 * checking in, the holder is faded out; showHolderIfNeeded brings it back and runs follow-up work
 * only once it is visible.
 */
package it.quanolio.shopping.ui.home.check_in.modal.check_in_state

import android.animation.Animator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalEvent
import it.quanolio.shopping.ui.home.check_in.modal.ModalFragment
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.widgets.transition
import it.quanolio.shopping.util.widgets.transitionDelay
import kotlinx.android.synthetic.main.fragment_check_in_state.*

class CheckInStateFragment : ModalFragment<CheckInStateContract.View>(), CheckInStateContract.View {
    companion object {
        /**
         * Arguments key under which newInstance stores the screen and from which screen reads it
         * back.
         */
        private const val CHECK_IN_STATE_FRAGMENT_SCREEN_KEY = "check_in_fragment_screen_key"

        private const val DELAY_SHOW_ACTION_BUTTON = 500L
        private const val DELAY_HIDE_CHECK_IN = 2000L

        /**
         * Passing the screen through fragment arguments keeps it available when the system
         * recreates the fragment.
         */
        fun newInstance(screenEnum: ScreenEnum): CheckInStateFragment = CheckInStateFragment()
                .apply { arguments = bundleOf(CHECK_IN_STATE_FRAGMENT_SCREEN_KEY to screenEnum) }
    }

    override fun getLayoutId(): Int = R.layout.fragment_check_in_state

    override fun createPresenter() = CheckInStatePresenter()

    // Emits a ScanQRClick for each button click; a PublishSubject delivers only to observers
    // subscribed at emission time.
    override val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()
    // One Slide-from-bottom transition is reused for every delayed transition started on
    // content_holder.
    internal val bottomTransition: Transition = Slide(Gravity.BOTTOM)
    // Requires creation through newInstance, because a missing arguments bundle makes this
    // non-null cast throw on first access.
    private val screen: ScreenEnum by lazy {
        arguments?.getSerializable(CHECK_IN_STATE_FRAGMENT_SCREEN_KEY) as ScreenEnum
    }

    override fun injectViews(view: View) {
        action_button.setOnClickListener {
            uiEvents.onNext(CheckInModalEvent.ScanQRClick(screen))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With beacons found, the highest-valued action sets the points, or 10 if the list is
        // empty, and the mall is the subject. A region action (action_type 4) overrides both. For
        // example, actions worth 5 and 20 with no region action give 20 points at the mall.
        setupStateChangeSubscription(
                checkingInState = fadeHolderOut,
                errorState = errorState,
                noBeaconsFoundState = noBeaconsFoundState,
                beaconsFoundState = { actions ->
                    TransitionManager.beginDelayedTransition(content_holder, bottomTransition)

                    val action = actions.maxByOrNull { it.value }
                    var applyValue = action?.value ?: 10
                    var applySubjectName = context.getString(R.string.the_mall)
                    var notificationMessage: String? = null
                    val regionAction = actions.find { it.action_type == 4 }
                    if (regionAction != null) {
                        applyValue = regionAction.value
                        applySubjectName = regionAction.subject_name
                        // A blank or missing region notification becomes null, so the formatted
                        // points text is shown instead.
                        notificationMessage = (presenter as CheckInStatePresenter).regionForAction(regionAction)?.notificationMessage?.takeUnless(String::isNullOrBlank)
                    }
                    if (notificationMessage != null) {
                        description.text = notificationMessage
                    } else {
                        // The points count goes through Plural before filling the check-in string
                        // along with the subject name.
                        description.text = String.format(context.getString(R.string.you_got_points_check_in), Plural.points(PluralType.Counted(applyValue)), applySubjectName)
                    }

                    heading.text = resources.getString(R.string.signed_up_title)

                    showHolderIfNeeded {
                        // Clears any failure animation left by an earlier state before the
                        // celebration starts.
                        hideErrorAnimation()
                        showCelebrationAnimation()
                    }
                },
                timeOutState = {
                    TransitionManager.beginDelayedTransition(content_holder, bottomTransition)

                    heading.text = resources.getString(R.string.taking_longer_check_in)
                    description.text = resources.getString(R.string.toast_checkin_scanning_hint)

                    showHolderIfNeeded()
                    animations_holder.gone()
                },
                offerScanQRState = { offerScanQR() }
        )
    }

    // Fades the holder to alpha 0 over 300 ms, then sets both holders to gone. The end callback
    // null-checks the views because it may fire after they are released. The holder is left at
    // alpha 0, which is why showHolderIfNeeded resets it.
    private val fadeHolderOut: () -> Unit = {
        content_holder.animate()
                .setDuration(300)
                .alpha(0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator?) {}
                    override fun onAnimationRepeat(p0: Animator?) {}
                    override fun onAnimationCancel(p0: Animator?) {}
                    override fun onAnimationEnd(p0: Animator?) {
                        content_holder?.gone()
                        animations_holder?.gone()
                    }

                })
    }

    // Shakes the holder, swaps to the failure animation and vibrates, but only after the holder is
    // visible again.
    private val noBeaconsFoundState: () -> Unit = {
        timber.log.Timber.d("no beacons found")

        TransitionManager.beginDelayedTransition(content_holder, bottomTransition)
        heading.text = resources.getString(R.string.beacon_not_found_heading)
        description.text = resources.getString(R.string.toast_beacon_not_found)
        showHolderIfNeeded {
            content_holder.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            hideCelebrationAnimation()
            showErrorAnimation()
            vibratePhone()
        }
    }
    // Any error is logged and then shown with the same UI as finding no beacons.
    private val errorState: (Throwable) -> Unit = {
        timber.log.Timber.d(it, "an error was broadcast")
        noBeaconsFoundState()
    }

    internal fun hideErrorAnimation() {
        animation_fail.gone()
    }

    internal fun hideCelebrationAnimation() {
        animation_success.gone()
    }

    private fun offerScanQR() {
        description.text = resources.getString(R.string.check_in_by_scanning)

        // Both containers are looked up in the whole view hierarchy, not just this fragment's
        // layout, and either may be null.
        val rootCheckInContainer: ViewGroup? = view?.rootView?.findViewById<ViewGroup>(R.id.root_check_in_container)
        val cardsButtonContainer: ViewGroup? = view?.rootView?.findViewById<ViewGroup>(R.id.cards_button_container)
        // The check-in container becomes INVISIBLE, keeping its layout space, after
        // DELAY_HIDE_CHECK_IN. The follow-up block then hides the cards, shows the action button
        // and reveals the container after DELAY_SHOW_ACTION_BUTTON.
        rootCheckInContainer?.transitionDelay({ it.visibility = View.INVISIBLE }, DELAY_HIDE_CHECK_IN, {
            cardsButtonContainer?.gone()
            action_button.show()
            rootCheckInContainer?.transitionDelay({ it.show() }, DELAY_SHOW_ACTION_BUTTON)
        })
    }

    internal fun showCelebrationAnimation() {
        animation_success.setPadding(-150, -150, -150, -150)
        animations_holder.show()
        animation_success.show()
    }

    internal fun showErrorAnimation() {
        animations_holder.show()
        animation_fail.show()
    }

    // Alpha is restored first because a fade-out may have left it at 0. If the holder is already
    // visible, the callback runs at once; otherwise it runs after the show transition.
    internal fun showHolderIfNeeded(afterTransition: () -> Unit = {}) {
        content_holder.alpha = 1f
        if (content_holder.visibility != View.VISIBLE) {
            content_holder.transition(
                    action = {
                        it.show()
                    },
                    afterTransition = {
                        afterTransition.invoke()
                    }
            )
        } else {
            afterTransition.invoke()
        }
    }

    internal fun vibratePhone() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // API 26 and above use VibrationEffect, and older versions use the millisecond overload;
        // both vibrate for 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(200)
        }
    }
}
