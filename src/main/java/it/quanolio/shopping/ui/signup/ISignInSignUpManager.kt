/*
 * Declares a shared holder for the credentials and phone data gathered across sign-in and sign-up
 * steps, plus an event subject and an observable of OnNextEvent items.
 */
package it.quanolio.shopping.ui.signup

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.ui.common.event.UiEvent

interface ISignInSignUpManager {
    var fbToken: String
    var email: String
    var password: String
    var phoneNumber: String
    var lastDigitsOfThePhoneNumber: String

    val signInEvents: PublishSubject<UiEvent>
    fun onNextEvent(): Observable<SignUpEvent.OnNextEvent>

    fun clear()
}
