/*
 * Turns the callbacks of an AndroidX Lifecycle into a stream of ViewLifecycleEvent values. Calling
 * bindLifecycleEventsEmitter on an owner registers this object as its observer. Each callback then
 * pushes the matching event into lifecycleEvents, and onDestroy unregisters the observer and drops
 * the Lifecycle reference.
 */
package it.quanolio.shopping.ui.rows.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.subjects.PublishSubject

class LifeCycleEventsEmitter : ILifeCycleEventsEmitter, DefaultLifecycleObserver {

    private var lifecycle: Lifecycle? = null

    /**
     * A PublishSubject does not replay, so a subscriber only sees events emitted after it
     * subscribes.
     */
    override val lifecycleEvents: PublishSubject<ViewLifecycleEvent> = PublishSubject.create()

    override fun LifecycleOwner.bindLifecycleEventsEmitter() {
        // Inside this extension a bare lifecycle means the owner's Lifecycle, so the field on the
        // left needs the qualified this.
        this@LifeCycleEventsEmitter.lifecycle = lifecycle.also { it.addObserver(this@LifeCycleEventsEmitter) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        lifecycleEvents.onNext(ViewLifecycleEvent.AfterOnCreate)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycleEvents.onNext(ViewLifecycleEvent.BeforeOnDestroy)
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        lifecycleEvents.onNext((ViewLifecycleEvent.BeforeOnPause))
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        lifecycleEvents.onNext(ViewLifecycleEvent.AfterOnResume)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        lifecycleEvents.onNext(ViewLifecycleEvent.AfterOnStart)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        lifecycleEvents.onNext(ViewLifecycleEvent.BeforeOnStop)
    }
}
