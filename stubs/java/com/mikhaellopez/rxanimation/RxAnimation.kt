// Stand-in for the RxAnimation library (not served): view animations as Completables, written from the app's callers.
package com.mikhaellopez.rxanimation

import android.view.View
import android.view.ViewPropertyAnimator
import io.reactivex.Completable

object RxAnimation {
    /** Runs the animations one after the other. */
    fun sequentially(vararg completables: Completable): Completable = Completable.concatArray(*completables)

    /** Runs the animations at the same time; completes when all have ended. */
    fun together(vararg completables: Completable): Completable = Completable.mergeArray(*completables)
}

/** Completes when the animator ends; starts it on subscription. */
fun ViewPropertyAnimator.animate(): Completable = Completable.create { emitter ->
    withEndAction { emitter.onComplete() }
    start()
}

fun View.fadeIn(duration: Long): Completable = Completable.defer {
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).animate()
}

fun View.fadeOut(duration: Long): Completable = Completable.defer {
    animate().alpha(0f).setDuration(duration).animate()
}

fun View.scale(scale: Float, duration: Long): Completable = Completable.defer {
    animate().scaleX(scale).scaleY(scale).setDuration(duration).animate()
}

fun View.alpha(alpha: Float, duration: Long): Completable = Completable.defer {
    animate().alpha(alpha).setDuration(duration).animate()
}
