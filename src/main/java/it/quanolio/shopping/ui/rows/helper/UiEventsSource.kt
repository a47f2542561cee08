/*
 * A contract for anything that exposes a stream of UI events.
 */
package it.quanolio.shopping.ui.rows.helper

import io.reactivex.Observable

interface UiEventsSource<UiEvent> {

    val uiEvents: Observable<UiEvent>
}
