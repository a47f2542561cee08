/*
 * Splash screen that starts content loading and shows a retry dialog on errors, while
 * SplashPresenter decides what happens next. User actions are emitted as SplashEvent values on
 * uiEvents. Lifecycle events from the delegated emitter are fed into the same subject, so an
 * observer gets both on one stream. Setting the screen config, loading content, showing the retry
 * dialog and cleaning up ContentGetter connections are contract methods invoked on this view
 * rather than by it.
 */
package it.quanolio.shopping.ui.splash

import android.app.AlertDialog
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mvp.core.base.view.activity.mvp.base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.getKoin
import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.R
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashBackgroundType
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashLoadingIndicatorType
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashScreenConfig
import it.quanolio.shopping.ui.appIntro.util.SimpleIdlingResource
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.util.ContentGetter
import it.quanolio.shopping.util.widgets.UIUtils

class SplashActivity : BaseActivity<SplashContract.View>(), SplashContract.View,
        ILifeCycleEventsEmitter by LifeCycleEventsEmitter() {
    /**
     * A PublishSubject delivers only the events emitted after a subscriber attaches, so earlier
     * ones are not replayed.
     */
    override val uiEvents = PublishSubject.create<UiEvent>()
    private var networkDialog: AlertDialog? = null

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<SplashContract.View> {
        return SplashPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycleEventsEmitter()

        // Every lifecycle event is forwarded into uiEvents, once the emitter has been bound on the
        // line above.
        lifecycleEvents.subscribe(uiEvents)
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    /**
     * The fetches and refreshes below start as soon as this method is called, not when the
     * returned Single is subscribed. Only the rewards result is handed back for the caller to
     * subscribe to.
     */
    override fun loadContent(): Single<List<Reward>> {
        val authFacade = getKoin().get<IAuthFacadeAdapter>()
        ContentGetter.getAndSaveShops(this)
        ContentGetter.getEventsFromUtil(this)
        ContentGetter.saveStaticContentOnce(this)

        // Guest and demographic data are refreshed only for a logged-in user, while the other
        // loads run either way.
        if (authFacade.isLoggedIn()) {
            ContentGetter.refreshGuest()
            ContentGetter.refreshDynamicDemographics()
        }

        ContentGetter.startServiceGetPostsWithContentForShops(this)

        return ContentGetter.getAndSaveRewards()
    }

    override fun retryDataLoading() {
        // The reference is null if no retry dialog was shown, hence the safe call. Dismissing
        // first keeps the dialog from staying over the screen while loading restarts.
        networkDialog?.dismiss()
        uiEvents.onNext(SplashEvent.RetryDataLoadingCalled)
    }

    override fun setSplashScreenConfig(splashScreenConfig: SplashScreenConfig) {
        val splashBackground = splashScreenConfig.splashBackground
        val splashLoadingIndicatorType = splashScreenConfig.splashLoadingIndicatorType

        configBackground(splashBackground)
        configSpinner(splashLoadingIndicatorType)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val idlingResource: SimpleIdlingResource by lazy {
        SimpleIdlingResource()
    }

    private fun configSpinner(splashLoadingIndicatorType: SplashLoadingIndicatorType) {
        val pbLottie = findViewById<LottieAnimationView>(R.id.loading_animation)

        // SingleColor tints the Lottie animation with one color resource, and MultiColor keeps the
        // animation's own colors.
        when (splashLoadingIndicatorType) {
            is SplashLoadingIndicatorType.SingleColor -> UIUtils.tintLottieAnimation(pbLottie, splashLoadingIndicatorType.colorRes)
            is SplashLoadingIndicatorType.MultiColor -> {
                //do nothing - leave UI untouched
            }
        }
    }

    private fun configBackground(splashBackground: SplashBackgroundType) {
        // AspectRatioImage passes the given drawable to UIUtils for the container layout, and
        // KeepPreSplash leaves the existing background as it is.
        when (splashBackground) {
            is SplashBackgroundType.AspectRatioImage -> UIUtils.addAspectRatioKeepingBackgroundToConstraintLayout(findViewById<ConstraintLayout>(R.id.container), ContextCompat.getDrawable(this, splashBackground.backgroundRes))
            is SplashBackgroundType.KeepPreSplash -> {
                //do nothing - leave UI untouched
            }
        }
    }

    override fun displayMigrationRetryDialog() {
        // The dialog cannot be cancelled, so it goes away only through its button or
        // retryDataLoading. The button emits an event instead of retrying directly, which leaves
        // the choice to whoever observes uiEvents. The reference is kept so retryDataLoading can
        // dismiss it, and a second call replaces it.
        networkDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.error_occurred)
                .setMessage(R.string.error_connection_try_again)
                .setPositiveButton(R.string.try_again) { dialog, which ->
                    uiEvents.onNext(SplashEvent.NetworkDialogPositiveButtonClicked)
                }
                .show()
    }

    override fun cleanUpContentGetter() {
        // Ends the static-content, network-service and events connections that ContentGetter holds
        // for this activity.
        ContentGetter.terminateStaticContentConnection(this)
        ContentGetter.terminateNetworkServiceConnection(this)
        ContentGetter.terminateEventsConnection(this)
    }
}
