/*
 * Serves the splash screen's data and side-effect needs by delegating to Koin-injected cache
 * manager, Realm and API objects, and to the static AuthFacade, AppStrategiesFactory and Facebook
 * SDK. Realm holds the local Guest and Content records: updateGuest writes a guest that hasGuest
 * later counts, and clearContent removes all Content. Session migration and guest posting return
 * RxJava Singles for the caller to subscribe to, while logout turns a callback listener into two
 * plain lambdas.
 */
package it.quanolio.shopping.ui.splash

import com.mvp.core.base.interactor.BaseInteractor
import com.facebook.Profile
import com.facebook.login.LoginManager
import io.reactivex.Single
import io.realm.Realm
import it.quanolio.androidsdk.models.Content
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.auth.Session
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.mall_group.MallGroupStrategy
import it.quanolio.shopping.factory.strategies.tracking.shouldTrack
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashScreenConfig
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.services.content.NetworkCallbackListener
import it.quanolio.shopping.util.events.model.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The injected fields resolve lazily on first access, so Koin must already have these types
 * registered before any Realm, cache or API method is called.
 */
class SplashInteractor : BaseInteractor(), SplashContract.Interactor, KoinComponent {
    private val cacheManager: ICacheManager by inject()

    private val realm: Realm by inject()

    private val api: IQuanolioApi by inject()

    override fun getMallGroupStrategy(): MallGroupStrategy = AppStrategiesFactory.getInstance().mallGroupStrategy

    /**
     * This loads every Guest row only to count them, and is true once one or more are stored.
     */
    override fun hasGuest(): Boolean = realm.where(Guest::class.java).findAll().size > 0

    override fun isFacebookProfileLoggedIn() = Profile.getCurrentProfile() != null

    override fun logOutFacebook() {
        LoginManager.getInstance().logOut()
    }

    override fun migrateToSession(): Single<Session> = AuthFacade.migrateToSession(api)

    override fun logout(onSuccess: () -> Unit, onFailure: () -> Unit) {
        AuthFacade.logOut(object : NetworkCallbackListener {
            override fun requestComplete() {
                onSuccess()
            }

            // The error code is dropped here, so onFailure cannot tell failure causes apart.
            override fun requestFailed(errorCode: Int) {
                onFailure()
            }
        })
    }

    override fun postGuest(guest: Guest): Single<Guest> = api.guestsPostSingle(guest)

    override fun shouldStartTrackingStrategy() = shouldTrack()

    override fun startTrackingStrategy() {
        AppStrategiesFactory.getInstance().trackingStrategy.startTracking()
    }

    override fun shouldMigrateToSession() = AuthFacade.shouldMigrateToSession()

    override fun getSplashScreenConfig(): SplashScreenConfig =
            AppStrategiesFactory.getInstance().uiStrategy.splashScreenConfig

    override fun expireRowCache() {
        cacheManager.expireCacheByTags(KeyTag.ROWS_DATA)
    }

    override fun updateGuest(guest: Guest) {
        timber.log.Timber.d("saving guest $guest")
        // This runs synchronously on the calling thread, inserting the guest or replacing the
        // stored object with the same primary key.
        realm.executeTransaction { it.copyToRealmOrUpdate(guest) }
    }

    override fun updatePushBackends() {
        it.quanolio.shopping.services.push.updatePushBackends()
    }

    override fun clearContent() {
        try {
            // The delete runs on a background thread, so this catch only sees exceptions raised
            // while scheduling the transaction.
            realm.executeTransactionAsync { rlm -> rlm.delete(Content::class.java) }
        } catch (e: Exception) {
            timber.log.Timber.e("Spring cleaning failed: %s", e.message)
        }
    }

    override fun trackAppStarted() = Events.appStart()

}
