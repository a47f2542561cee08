// Stand-in for the RxAnimation library (not served): view animations as Completables, written from the app's callers.
package com.mikhaellopez.rxanimation

import android.view.View
import android.view.ViewPropertyAnimator
import io.reactivex.Completable

object RxAnimation {
    /** Runs the animations one after the other. */
    fun sequentially(vararg completables: Completable): Completable = Completable.concatArray(*completables)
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
