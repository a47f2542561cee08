/*
 * Presenter for the splash screen that turns the view's UI events into separate subscriptions when
 * a view attaches. On create, it sets the splash config, expires the row cache and may route to
 * the mall selector. It then either migrates the existing guest or posts a new one, loads content,
 * and routes to the next screen. Retry and network-dialog events run the migration and loading
 * path again. Loading failures show a retry dialog for server or connection errors; other failures
 * log out and ask the view to retry.
 */
package it.quanolio.shopping.ui.splash

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.ui.splash.SplashContract.Interactor
import it.quanolio.shopping.ui.splash.SplashContract.Routing
import it.quanolio.shopping.ui.splash.SplashContract.View
import it.quanolio.shopping.util.subscribeSafe
import timber.log.Timber
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class SplashPresenter : com.mvp.core.base.presenter.BaseMvpPresenter<View, Interactor, Routing>(), com.mvp.core.contract.presenter.MvpPresenter<View> {

    override fun createInteractor(): Interactor {
        return SplashContract.Module.interactor()
    }

    override fun createRouting(): Routing {
        return SplashContract.Module.routing()
    }

    /**
     * Each stream is registered through addSubscription in the order listed. If the view or its
     * uiEvents is null, nothing is subscribed.
     */
    override fun attachView(view: View?) {
        super.attachView(view)
        view?.uiEvents?.let {
            listOf(
                    configSplashScreen(it),
                    expireRowCache(it),
                    migrateGuest(it),
                    updateGuest(it),
                    cleanUpContentGetter(it),
                    recreateActivityOnNetworkError(it),
                    redirectToMallSelector(it))
                    .forEach { addSubscription(it) }
        }
    }

    private fun cleanUpContentGetter(uiEvents: Observable<UiEvent>) =
            uiEvents.ofType(ViewLifecycleEvent.BeforeOnDestroy::class.java)
                    .subscribeSafe { view?.cleanUpContentGetter() }

    private fun configSplashScreen(uiEvents: Observable<UiEvent>) =
            uiEvents.ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
                    .map { interactor.getSplashScreenConfig() }
                    .subscribeSafe { view?.setSplashScreenConfig(it) }

    private fun expireRowCache(uiEvents: Observable<UiEvent>) =
            uiEvents.ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
                    // invoked onNext in Subscriber
                    .subscribeOn(Schedulers.io())
                    .subscribeSafe { interactor.expireRowCache() }

    /**
     * Proceeds only when a guest exists, which is the opposite of updateGuest's filter. A failed
     * migration completes empty inside flatMapMaybe, so goToNextScreen is skipped and the stream
     * stays subscribed for the next retry event.
     */
    private fun migrateGuest(uiEvents: Observable<UiEvent>) =
            uiEvents.filter { it is ViewLifecycleEvent.AfterOnCreate || it is SplashEvent.RetryDataLoadingCalled }
                    .filter { interactor.hasGuest() }
                    .doOnNext { interactor.updatePushBackends() }
                    .flatMapMaybe { migrateAndLoadContent() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSafe({ routing.goToNextScreen() }, { Timber.e(it, "error while migrating user") })

    /**
     * Reruns migration and loading without checking hasGuest. Routing happens only when the inner
     * Maybe emits, not when it completes empty after a logged error.
     */
    private fun recreateActivityOnNetworkError(uiEvents: Observable<UiEvent>) =
            uiEvents.ofType(SplashEvent.NetworkDialogPositiveButtonClicked::class.java)
                    .flatMapMaybe { migrateAndLoadContent() }
                    .subscribeSafe({ routing.goToNextScreen() }, { Timber.e(it, "error while migrating user") })

    /**
     * Migrates the guest to a session first where that is due, then loads the content. An error is
     * logged and ends in nothing, so the stream that asked stays subscribed for the next retry.
     */
    private fun migrateAndLoadContent(): Maybe<List<Reward>> =
            (if (interactor.shouldMigrateToSession()) {
                // Content loads only after migration succeeds. Migration errors first pass through
                // handleLoadingError, which shows the retry dialog or logs out.
                interactor.migrateToSession()
                        .handleLoadingError()
                        .flatMap { handleContentLoading() }
            } else {
                // Errors from this branch are not routed through handleLoadingError; they are only
                // logged below.
                handleContentLoading()
            })
                    .doOnError { Timber.e(it, "error while migrating user") }
                    .toMaybe().onErrorComplete()

    /**
     * Routes to the mall selector only when the strategy has no xApiKey and can list malls.
     */
    private fun redirectToMallSelector(uiEvents: Observable<UiEvent>) =
            uiEvents.ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
                    .map { interactor.getMallGroupStrategy() }
                    .filter { it.xApiKey == null && it.canListMalls() }
                    .subscribeSafe { routing.goToMallSelector() }

    private fun updateGuest(uiEvents: Observable<UiEvent>) =
            uiEvents.filter { it is ViewLifecycleEvent.AfterOnCreate || it is SplashEvent.RetryDataLoadingCalled }
                    .filter { !interactor.hasGuest() }
                    .doOnNext { if (interactor.isFacebookProfileLoggedIn()) interactor.logOutFacebook() }
                    .flatMapMaybe {
                        // A new Guest is posted on the io scheduler. The returned value is stored
                        // through updateGuest and the push backends are updated. Content loads
                        // only after all of these steps succeed.
                        interactor.postGuest(Guest())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .handleLoadingError()
                                .map { interactor.updateGuest(it) }
                                .doOnSuccess { interactor.updatePushBackends() }
                                .flatMap { handleContentLoading() }
                                .doOnError { Timber.e(it, "error while migrating user") }
                                .toMaybe().onErrorComplete()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSafe({ routing.goToNextScreen() }, { Timber.e(it, "error while migrating user") })

    /**
     * On subscription, the side effects run in this order: track app start, optionally start the
     * tracking strategy, clear content. Only then does the view load the rewards.
     */
    internal fun handleContentLoading(): Single<List<Reward>> {
        return Single.just(Unit)
                .doOnSuccess { interactor.trackAppStarted() }
                .doOnSuccess {
                    if (interactor.shouldStartTrackingStrategy()) {
                        interactor.startTrackingStrategy()
                    }
                }
                .doOnSuccess { interactor.clearContent() }
                .flatMap { view?.loadContent() }
    }

    /**
     * doOnError reacts to the failure but does not swallow it, so the error still reaches the
     * caller's onErrorComplete. Server or connection errors show the retry dialog. Any other error
     * logs out, and both logout callbacks ask the view to retry.
     */
    internal fun <T> Single<T>.handleLoadingError(): Single<T> {
        return doOnError {
            when {
                isServerOrConnectionError(it) -> view?.displayMigrationRetryDialog()
                else -> interactor.logout(
                        { view?.retryDataLoading() },
                        { view?.retryDataLoading() })
            }
        }
    }

    /**
     * The HTTP range is exclusive on both ends, so codes 500 to 599 match. A 503 counts as a
     * server error, while a 404 falls through to the logout branch. Timeouts and unknown hosts
     * also count.
     */
    internal fun isServerOrConnectionError(throwable: Throwable) =
            (throwable is HttpException && throwable.code() > 499 && throwable.code() < 600)
                    || (throwable is SocketTimeoutException
                    || throwable is UnknownHostException)

}
