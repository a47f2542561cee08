/*
 * Extension functions that animate whatever change `action` makes to a view. A listener calls
 * `afterTransition` once the transition ends. `beginDelayedTransition` on the parent records the
 * scene before `action` changes the view. Any exception is logged instead of thrown.
 * `transitionDelay` posts the same call to run later.
 */
package it.quanolio.shopping.util.widgets

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import timber.log.Timber

fun View.transition(action: (View) -> Unit, afterTransition: () -> Unit = {},
                    transition: Transition = Slide(Gravity.BOTTOM)) {
    try {
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                afterTransition()
            }

            override fun onTransitionResume(transition: Transition) {
                // do nothing
            }

            override fun onTransitionPause(transition: Transition) {
                // do nothing
            }

            override fun onTransitionCancel(transition: Transition) {
                // do nothing
            }

            override fun onTransitionStart(transition: Transition) {
                // do nothing
            }
        })
        // This must run before `action` so the starting state is captured. If `parent` is null or
        // not a ViewGroup, the cast throws, the catch logs it, and `afterTransition` is never
        // called.
        TransitionManager.beginDelayedTransition(parent as ViewGroup,
                transition)
        action(this)
    } catch (e: Exception) {
        Timber.e("Failed to animate view $e")
    }
}

fun View.transitionDelay(action: (View) -> Unit, delay: Long, afterTransition: () -> Unit = {},
                         transition: Transition = Slide(Gravity.BOTTOM)) {
    postDelayed({
        // Runs on the view's message queue after `delay` milliseconds. A default
        // `Slide(Gravity.BOTTOM)` is created anew on each call.
        transition(action, afterTransition, transition)
    }, delay)
}
