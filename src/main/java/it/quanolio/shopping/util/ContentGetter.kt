/*
 * Holds one connection for each bound service kind: shops, static content and events. Each get
 * call unbinds the old connection of its kind before binding anew, so each field holds at most one
 * connection. Binding goes through the application context, so a connection outlives the screen
 * that asked for it until a terminate call ends it. The other calls start one unbound service per
 * subscribed shop, or run API requests on the io scheduler through Koin-resolved dependencies.
 */
package it.quanolio.shopping.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.androidsdk.models.Reward
import it.quanolio.androidsdk.models.util.SubscriptionManager
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.manager.demographics.IDemographicsRepository
import it.quanolio.shopping.services.content.GetPostsWithContentForShop
import it.quanolio.shopping.services.content.GetShopsWithBeaconsAndPostsService
import it.quanolio.shopping.services.content.GetUtilService
import it.quanolio.shopping.services.content.NetworkCallbackListener
import it.quanolio.shopping.services.content.NetworkServiceBinder
import it.quanolio.shopping.services.content.StaticContentService
import it.quanolio.shopping.ui.rewards.util.IRewardsFacade
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

/**
 * Starts the content services and the content requests. A bound service runs while its
 * connection is held; the terminate calls end the connections.
 */
object ContentGetter : KoinComponent {

    /**
     * When the service connects, the listener is handed to its binder only if that binder is a
     * NetworkServiceBinder; a null listener is passed on as it is.
     */
    private class Connection(private val listener: NetworkCallbackListener?) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            (service as? NetworkServiceBinder)?.listener = listener
        }

        /**
         * Nothing is done here, and the field keeps this connection, so a later terminate call
         * still unbinds it.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    /**
     * Each field is the live connection of one service kind, or null when it was never bound or
     * has been terminated.
     */
    private var networkServiceConnection: Connection? = null
    private var staticContentConnection: Connection? = null
    private var eventsConnection: Connection? = null

    /**
     * BIND_AUTO_CREATE creates the service when it isn't running, and it stays up while this
     * connection is bound.
     */
    private fun bind(context: Context, service: Class<*>, listener: NetworkCallbackListener?): Connection {
        val connection = Connection(listener)
        context.applicationContext.bindService(Intent(context, service), connection, Context.BIND_AUTO_CREATE)
        return connection
    }

    /**
     * A null connection does nothing. Unbinding uses the application context because bind
     * registered the connection there.
     */
    private fun unbind(context: Context, connection: Connection?) {
        connection?.let { context.applicationContext.unbindService(it) }
    }

    @JvmStatic
    fun getAndSaveShops(context: Context) = getAndSaveUpdatedShops(context, null)

    @JvmStatic
    fun getAndSaveUpdatedShops(context: Context, listener: NetworkCallbackListener?) {
        // Unbinding first keeps a second call from leaving the earlier connection bound with no
        // field left to end it.
        terminateNetworkServiceConnection(context)
        networkServiceConnection = bind(context, GetShopsWithBeaconsAndPostsService::class.java, listener)
    }

    @JvmStatic
    fun getEventsFromUtil(context: Context) {
        terminateEventsConnection(context)
        // The events service gets no listener; its connection is replaced in the same way as the
        // shops one.
        eventsConnection = bind(context, GetUtilService::class.java, null)
    }

    /**
     * Binds the static content service with no listener, replacing any earlier connection.
     */
    @JvmStatic
    fun saveStaticContentOnce(context: Context) = getUpdatedContent(context, null)

    @JvmStatic
    fun getUpdatedContent(context: Context, listener: NetworkCallbackListener?) {
        terminateStaticContentConnection(context)
        staticContentConnection = bind(context, StaticContentService::class.java, listener)
    }

    @JvmStatic
    fun startServiceGetPostsWithContentForShops(context: Context) {
        // Starts GetPostsWithContentForShop once for each subscribed shop in the Realm, with that
        // shop's id. With no subscribed shops nothing starts. These services are started, not
        // bound, so the terminate calls don't reach them.
        SubscriptionManager.getSubscribedShops(QuanolioRealm.getRealm()).forEach { shop ->
            context.startService(Intent(context, GetPostsWithContentForShop::class.java)
                .putExtra(GetPostsWithContentForShop.SHOP_ID_PARAM, shop.id))
        }
    }

    @JvmStatic
    fun refreshGuest() {
        // The request runs on io, and the guest it returns replaces the current guest on the main
        // thread. A failure is only logged.
        get<IQuanolioApi>().guestsMeGet("actions,redemptions")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ guest -> get<IAuthFacadeAdapter>().replaceCurrentGuestInTransaction(guest) }, { Timber.e(it) })
    }

    @JvmStatic
    fun refreshDynamicDemographics() {
        // With no observeOn, the callbacks run off the main thread; success does nothing more and
        // a failure is logged.
        get<IDemographicsRepository>().prefetchData()
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.e(it) })
    }

    /**
     * Nothing runs until the caller subscribes. doOnSuccess saves the rewards through the facade
     * on the main thread before the caller's success callback gets them, and errors reach the
     * caller.
     */
    @JvmStatic
    fun getAndSaveRewards(): Single<List<Reward>> =
        get<IQuanolioApi>().rewardsGet("image,prizecategories")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { rewards -> get<IRewardsFacade>().updateRealmRewards(rewards) }

    @JvmStatic
    fun terminateNetworkServiceConnection(context: Context) {
        // With nothing bound this only clears the field, so a second call does nothing.
        unbind(context, networkServiceConnection)
        networkServiceConnection = null
    }

    @JvmStatic
    fun terminateStaticContentConnection(context: Context) {
        // Ends the static content connection in the same way.
        unbind(context, staticContentConnection)
        staticContentConnection = null
    }

    @JvmStatic
    fun terminateEventsConnection(context: Context) {
        // Ends the events connection in the same way.
        unbind(context, eventsConnection)
        eventsConnection = null
    }
}
