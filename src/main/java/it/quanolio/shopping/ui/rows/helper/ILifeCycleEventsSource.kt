/*
 * Exposes a stream of view lifecycle events such as pause, resume and destroy.
 */
package it.quanolio.shopping.ui.rows.helper

interface ILifeCycleEventsSource {
    val lifecycleEvents: io.reactivex.Observable<ViewLifecycleEvent>
}
