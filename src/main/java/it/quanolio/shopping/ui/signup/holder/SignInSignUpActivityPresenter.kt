/*
 * Connects the sign-in/sign-up screen's events to view setup and navigation once a view attaches.
 * The view's uiEvents stream drives closing and flow selection, and its OnNext events are
 * forwarded into the manager's signInEvents stream. Two listeners on that stream act on it: a
 * completed step either scrolls the view onward or, on the last page, checks demographics and
 * leaves through routing, and a missing phone number makes the view ask for one.
 */
package it.quanolio.shopping.ui.signup.holder

import com.mvp.core.contract.presenter.MvpPresenter
import com.mvp.core.base.presenter.BaseMvpPresenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.util.observeOnUi
import it.quanolio.shopping.util.subscribeOnIo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class SignInSignUpActivityPresenter : BaseMvpPresenter<SignInSignUpActivityContract.View,
        SignInSignUpActivityContract.Interactor, SignInSignUpActivityContract.Routing>(),
        MvpPresenter<SignInSignUpActivityContract.View>, KoinComponent {

    /**
     * Used both as an event source and as the observer that receives forwarded OnNext events, so
     * it acts as a subject shared with the manager.
     */
    private val signInSignUpManager: ISignInSignUpManager by inject()

    override fun attachView(view: SignInSignUpActivityContract.View?) {
        super.attachView(view)

        addSubscription(createCloseActivityDisposable(view?.uiEvents))
        addSubscription(createFlowConfigDisposable(view?.uiEvents))
        addSubscription(createStepCompleteEventDisposable())
        addSubscription(createNoPhoneNumberDisposable())

        // Forwarding is set up after the signInEvents listeners, so they are already subscribed
        // when forwarded events reach the shared stream.
        createOnNextEventSubscription(view?.uiEvents)
    }

    // region private methods

    private fun createCloseActivityDisposable(uiEvents: Observable<UiEvent>?) =
            uiEvents?.ofType(SignInSignUpEvent.CloseActivityEvent::class.java)
            ?.subscribeOnIo()
            ?.observeOnUi()
            ?.subscribe({ routing.handleBackNavigation() },
                    { Timber.e(it) })

    private fun createFlowConfigDisposable(uiEvents: Observable<UiEvent>?) =
            uiEvents?.ofType(SignInSignUpEvent.FlowConfigEvent::class.java)
            ?.subscribe({ event ->
                when {
                    // Only the Facebook key looks at hasPhoneNumber; the literal signUp selects
                    // sign-up, and any other key falls through to sign-in.
                    event.isFacebook -> when {
                        event.hasPhoneNumber -> view?.setupFacebookSignInFlowHasPhoneNumber()
                        else -> view?.setupFacebookSignInFlowNoPhoneNumber()
                    }
                    event.key == "signUp" -> view?.setupSingUpFlow()
                    else -> view?.setupSingInFlow()
                }
            }, { Timber.e(it) })

    private fun createStepCompleteEventDisposable() =
            signInSignUpManager.signInEvents
            .ofType(SignUpEvent.StepCompletedEvent::class.java)
            .map { it.key }
            .flatMapMaybe { stepKey ->
                val isLastPage = view?.lastPage == stepKey.page
                // On the last page, demographics are checked on an IO thread and paired with true.
                // An error there is logged and swallowed, so that step emits nothing and triggers
                // no navigation, while the stream stays alive. Other pages emit (false, false).
                // Example: lastPage 3 and a completed step on page 3 whose check returns true give
                // (true, true), which opens demographics.
                if (isLastPage) interactor.checkDemographics().subscribeOn(Schedulers.io()).map { isLastPage to it }
                        .toMaybe().doOnError { Timber.e(it) }.onErrorComplete()
                else Single.just(isLastPage to false).toMaybe()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                when (pair.first) {
                    true -> {
                        // The login is logged before routing, because proceedToActivity finishes
                        // this activity.
                        interactor.logLoggedIn()
                        routing.proceedToActivity(pair.second)
                    }
                    else -> view?.scrollToNextPage()
                }
            }, { Timber.e(it) })

    private fun createNoPhoneNumberDisposable() =
            signInSignUpManager.signInEvents
            .ofType(SignUpEvent.NoPhoneNumberEvent::class.java)
            .subscribe({ view?.addPhoneNumber() }, { Timber.e(it) })

    /**
     * Re-emits the view's OnNext events into signInEvents and subscribes upstream on an IO thread.
     */
    private fun createOnNextEventSubscription(uiEvents: Observable<UiEvent>?) =
            uiEvents?.ofType(SignUpEvent.OnNextEvent::class.java)
            ?.subscribeOn(Schedulers.io())?.subscribe(signInSignUpManager.signInEvents)

    // endregion

    // region MvpPresenterImpl

    override fun createInteractor(): SignInSignUpActivityContract.Interactor =
            SignInSignUpActivityContract.Module.interactor()

    override fun createRouting(): SignInSignUpActivityContract.Routing =
            SignInSignUpActivityContract.Module.routing()

    // endregion
}
