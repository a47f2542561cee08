/*
 * Walks the user through a list of Step items one at a time. onViewCreated fills in the first step
 * and wires up the action and skip buttons. Each action click runs the current step's onNext, then
 * either animates in the following step through buildStep or dismisses the sheet. The next counter
 * is the only state these paths share, and only next() advances it.
 */
package it.quanolio.shopping.util.widgets

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Matrix
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.mikhaellopez.rxanimation.RxAnimation
import com.mikhaellopez.rxanimation.fadeIn
import com.mikhaellopez.rxanimation.fadeOut
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Completable
import it.quanolio.shopping.R

/**
 * Shows the steps one at a time. steps must not be empty, since showing the first step calls
 * last() on an empty list, which throws. A sheet that the system restores (after a rotation) has
 * no steps or callbacks, so it closes.
 */
class AnimatedBottomSheet(
    private val steps: List<Step> = emptyList(),
    private val onSkip: () -> Unit = {},
    private val onDismiss: () -> Unit = {}
) : BottomSheetDialogFragment() {

    // Index of the step that next() hands out. After step i is shown it holds i + 1, so it equals
    // steps.size once the last step is on screen.
    private var next = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.animated_bottom_sheet, container, false)
    }

    // Runs on every dismissal, so after a skip onSkip fires first and this callback second.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Keep the content behind the sheet undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return dismiss()
        enableClickPassThroughBackground()
        setUpNextAndSkipButtons()

        // The first step is filled in directly, with no transition and no onStepStart call; only
        // steps shown through buildStep get that call.
        val step = next(steps)

        requireView().findViewById<TextView>(R.id.tv_bottomsheet_redirect_title).text = step.title
        requireView().findViewById<TextView>(R.id.tv_bottomsheet_redirect_desc).text =
            step.description
        requireView().findViewById<QuanolioButton>(R.id.btn_bottomsheet_action).setOnClickListener {
            step.onNext.invoke()
            // With three steps, the clicks move next from 1 to 2 to 3 through buildStep, and the
            // third click finds 3 < 3 false and dismisses.
            if (next < steps.size) buildStep(next(steps)) else dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_bottomsheet_skip).setOnClickListener {
            onSkip.invoke()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setUpNextAndSkipButtons() {
        when {
            // An empty list matches neither branch, so the button text and the skip label keep
            // their layout state.
            steps.size == 1 -> {
                setNextButtonText(R.string.ok)
                hideSkip()
            }
            steps.size > 1 -> {
                setNextButtonText(R.string.next)
                showSkip()
            }
        }
    }

    private fun hideSkip() {
        requireView().findViewById<TextView>(R.id.tv_bottomsheet_skip).isVisible = false
    }

    private fun showSkip() {
        requireView().findViewById<TextView>(R.id.tv_bottomsheet_skip).isVisible = true
    }

    // Returns steps[next] and advances. Past the end, it returns the last step again and
    // dismisses. The click handlers check next < steps.size first, so from them only the first
    // branch runs.
    private fun next(list: List<Step>): Step {
        return if (next < list.size) {
            val step = list[next]
            next++
            return step
        } else {
            val step = list.last()
            dismiss()
            step
        }
    }

    private fun setNextButtonText(textRes: Int) {
        requireView().findViewById<QuanolioButton>(R.id.btn_bottomsheet_action).setText(textRes)
    }

    // Starts a layout transition on the sheet root so size changes from the new text animate. Then
    // it rebinds the action button, so the listener captures this step's onNext.
    private fun buildStep(step: Step) {
        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.persistent_sheet_redirect)
        )

        step.onStepStart.invoke()
        requireView().findViewById<QuanolioButton>(R.id.btn_bottomsheet_action).setOnClickListener {
            step.onNext.invoke()
            if (next < steps.size) buildStep(next(steps)) else dismiss()
        }
        with(requireView().findViewById<TextView>(R.id.tv_bottomsheet_redirect_title)) {
            this.crossFade(showAfterFadeOut = step.title.isNotBlank()) {
                this.text = step.title
            }
        }
        with(requireView().findViewById<TextView>(R.id.tv_bottomsheet_redirect_desc)) {
            this.crossFade(showAfterFadeOut = step.description.isNotBlank()) {
                this.text = step.description
            }
        }
    }

    // Each fade lasts 300 ms, so a shown text takes about 600 ms. When showAfterFadeOut is false,
    // the view stays at zero alpha and ends hidden, which is how a blank title or description
    // disappears.
    private fun <T : View> T.crossFade(showAfterFadeOut: Boolean = true, action: (T) -> Unit) {
        val animationDuration = 300L

        RxAnimation.sequentially(
            // Fade out current view.
            fadeOut(animationDuration),
            // Only after that set the new properties.
            Completable.fromCallable { action(this) },
            // Finally, fade the new view back in.
            if (showAfterFadeOut) {
                fadeIn(animationDuration)
            } else {
                Completable.complete()
            }.doOnComplete {
                isVisible = showAfterFadeOut
            }
        ).subscribe()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun enableClickPassThroughBackground() {
        // Touches on the view with id touch_outside in the dialog's decor view are forwarded to
        // the hosting activity.
        dialog?.window?.decorView?.findViewById<View>(R.id.touch_outside)?.let {
            it.setOnTouchListener { v, event ->
                // Shift the touch by the view's screen offset and hand it to the activity beneath.
                val location = intArrayOf(0, 0)
                v.getLocationOnScreen(location)

                val matrix = Matrix()
                // Only the vertical offset is added: a touch at y 100 in a view whose top sits at
                // screen y 200 reaches the activity at y 300.
                matrix.setTranslate(0f, location[1].toFloat())
                event.transform(matrix)

                activity?.dispatchTouchEvent(event)
                // Returning false lets the view still run its own handling of the event.
                false
            }
        }
    }
}
