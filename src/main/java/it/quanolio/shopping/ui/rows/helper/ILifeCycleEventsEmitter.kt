package it.quanolio.shopping.ui.rows.helper

import androidx.lifecycle.LifecycleOwner

/**
 * A lifecycle events source that is bound to the lifecycle of a LifecycleOwner.
 */
interface ILifeCycleEventsEmitter : ILifeCycleEventsSource {
    fun LifecycleOwner.bindLifecycleEventsEmitter()
}
