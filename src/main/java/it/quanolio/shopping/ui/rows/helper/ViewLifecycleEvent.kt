/*
 * Lifecycle signals as singleton objects, so subscribers can pick one out by type, as ofType does.
 */
package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class ViewLifecycleEvent : UiEvent {

    object AfterOnCreate : ViewLifecycleEvent()
    object AfterOnStart : ViewLifecycleEvent()
    object AfterOnResume : ViewLifecycleEvent()

    object BeforeOnPause : ViewLifecycleEvent()
    object BeforeOnStop : ViewLifecycleEvent()
    object BeforeOnDestroy : ViewLifecycleEvent()
}
