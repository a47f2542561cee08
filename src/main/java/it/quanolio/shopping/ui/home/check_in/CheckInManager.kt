/*
 * Broadcasts check-in modal states: setState pushes each state into a private subject that
 * subscribers see only as an Observable, and states sent before someone subscribes are not
 * replayed.
 */
package it.quanolio.shopping.ui.home.check_in

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalState

class CheckInManager : ICheckInManager {
    private val _uiState = PublishSubject.create<CheckInModalState>()
    override val uiState: Observable<CheckInModalState> get() = _uiState
    override fun setState(state: CheckInModalState) = _uiState.onNext(state)
}
