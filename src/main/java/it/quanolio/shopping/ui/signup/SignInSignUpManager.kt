/*
 * Holds sign-in and sign-up form values as strings that start empty, and relays UI events through
 * one subject that callers both feed and observe.
 */
package it.quanolio.shopping.ui.signup

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.ui.common.event.UiEvent

class SignInSignUpManager : ISignInSignUpManager {
    override var email: String = ""
    override var password: String = ""
    override var fbToken: String = ""
    override var phoneNumber: String = ""
    override var lastDigitsOfThePhoneNumber: String = ""

    /**
     * PublishSubject keeps no history, so subscribers get only the events emitted after they
     * subscribe.
     */
    override val signInEvents: PublishSubject<UiEvent> = PublishSubject.create<UiEvent>()

    override fun clear() {
        email = ""
        password = ""
        fbToken = ""
        phoneNumber = ""
        lastDigitsOfThePhoneNumber =""
    }

    override fun onNextEvent(): Observable<SignUpEvent.OnNextEvent> {
        return signInEvents.ofType(SignUpEvent.OnNextEvent::class.java)
    }
}
