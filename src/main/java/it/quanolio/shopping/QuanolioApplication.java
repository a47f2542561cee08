/*
 * Prepares the app process at startup and follows the activity lifecycle. onCreate sets up shared
 * preferences and the static context, stops early under unit tests, and otherwise starts logging,
 * maps, Realm, notification channels, lifecycle callbacks and the Koin dependency graph, then
 * push, event and tracking strategies, and finally records a crash in the previous run. The
 * lifecycle callbacks keep a static foreground flag, forward pause and resume to the tracking
 * strategy, and send pending events on a new thread whenever an activity stops. A map caches one
 * event Realm per thread, and onTerminate closes and clears it.
 */
package it.quanolio.shopping;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import lib.logging.config.LogConfig;

import org.koin.android.java.KoinAndroidApplication;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.module.Module;

import io.realm.Realm;

import it.quanolio.androidsdk.util.QuanolioRealm;
import it.quanolio.shopping.api.NetworkModuleKt;
import it.quanolio.shopping.api.parser.ParserModuleKt;
import it.quanolio.shopping.auth.AuthModuleKt;
import it.quanolio.shopping.factory.AppStrategiesFactory;
import it.quanolio.shopping.factory.strategies.push.PushStrategy;
import it.quanolio.shopping.factory.strategies.tracking.ShouldTrackKt;
import it.quanolio.shopping.factory.strategies.tracking.TrackingStrategy;
import it.quanolio.shopping.manager.ManagersModuleKt;
import it.quanolio.shopping.repository.modules.OrganizationRepoModuleKt;
import it.quanolio.shopping.ui.UiModuleKt;
import it.quanolio.shopping.ui.conversations.cache.ConversationModuleKt;
import it.quanolio.shopping.ui.dialogs.privacy.TermsDialogModuleKt;
import it.quanolio.shopping.ui.home.check_in.CheckInModuleKt;
import it.quanolio.shopping.ui.home.check_in.modal.util.TimeModuleKt;
import it.quanolio.shopping.ui.home.follow_more_shops.shop_facade.ShopFacadeModuleKt;
import it.quanolio.shopping.ui.rewards.util.RewardQueriesModuleKt;
import it.quanolio.shopping.util.AppInfoUtils;
import it.quanolio.shopping.util.SharedPrefs;
import it.quanolio.shopping.util.UtilModuleKt;
import it.quanolio.shopping.util.events.AppPermissionStrategy;
import it.quanolio.shopping.util.events.EventRealm;
import it.quanolio.shopping.util.events.EventsModuleKt;
import it.quanolio.shopping.util.events.UserInformationStrategy;
import it.quanolio.shopping.util.events.model.EventFactory;
import it.quanolio.shopping.util.events.model.Events;
import it.quanolio.shopping.util.events.model.OldEvents;
import it.quanolio.shopping.util.notifications.NotificationBuilder;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as its own ActivityLifecycleCallbacks in onCreate, so the flag and event sending
 * react to every activity of the process.
 */
@SuppressWarnings("FieldCanBeLocal")
public class QuanolioApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks
{
    /**
     * Assigned in onCreate before the unit-test return, so getAppContext returns null only before
     * onCreate has run.
     */
    private static Context sContext;
    // Map per i Realm ognuno per il suo thread.
    private final Map<Thread, Realm> eventRealm = new HashMap<>();
    /**
     * Written only by onActivityPaused and onActivityResumed, which are lifecycle callbacks
     * delivered on the main thread.
     */
    private static boolean inForeground = false;

    public static Context getAppContext()
    {
        return sContext;
    }


    /**
     * True from an activity's resume until the next pause; when one activity replaces another, the
     * old one pauses before the new one resumes, so the flag is briefly false.
     */
    public static boolean isInForeground()
    {
        return inForeground;
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because it needs the base context, and before
        // onCreate so classes in secondary dex files load during startup.
        MultiDex.install(this);
    }

    /**
     * synchronized guards the HashMap, which any thread can reach; each thread keeps its own Realm
     * because a Realm instance may only be used on the thread that opened it.
     */
    @SuppressWarnings("JavaDoc")
    public synchronized Realm getEventRealm()
    {
        // todo: Qual'è il suo effettivo scopo?
        // Prende il riferimento al Realm del thread attualmente attivo.
        Realm ref = this.eventRealm.get(Thread.currentThread());
        // Se non è disponibile.
        if (ref == null)
        {
            // Punta al database specifico per la db di EventRealm.
            ref = EventRealm.getRealm(QuanolioApplication.this);
            // Aggiunge il Realm del thread attuale ai suoi riferimenti.
            this.eventRealm.put(Thread.currentThread(), ref);
        }

        return ref;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The flag is cleared before the tracking strategy is told, so its onPause code already
        // sees isInForeground() as false.
        inForeground = false;
        AppStrategiesFactory.Companion.getInstance().getTrackingStrategy().onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before onResume is forwarded, mirroring onActivityPaused.
        inForeground = true;
        AppStrategiesFactory.Companion.getInstance().getTrackingStrategy().onResume();
    }

    @Override
    public void onActivityStopped(final Activity activity)
    {
        // Each stop of any activity starts its own thread, keeping the sending off the main
        // thread.
        new Thread()
        {
            @Override
            public void run()
            {
                // Current events are sent first, then the older event store, one after the other
                // on this thread.
                Events.sendAllEvents();

                OldEvents.sendOldEvents(QuanolioApplication.this);
            }
        }.start();
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onCreate()
    {
        super.onCreate();

        SharedPrefs.init(getApplicationContext());

        // Both SharedPrefs and the static context are set before the unit-test check, so they
        // exist even when the rest of startup is skipped.
        QuanolioApplication.sContext = getApplicationContext();

        // Under unit tests startup ends here: no logging, Realm, Koin graph, lifecycle callbacks
        // or strategies.
        if (GlobalConfig.INSTANCE.isInUnitTest()) {
            return;
        }

        initLogging();

        AppStrategiesFactory.Companion.getInstance().getMapStrategy().init(
                getApplicationContext()
        );

        // Realm is initialized before the lifecycle callbacks that trigger event sending are
        // registered below.
        QuanolioRealm.initialize(getApplicationContext());


        // Salva il version code attuale dell'app.
        SharedPrefs.put(SharedPrefs.Key.CURRENT_APP_VERSION_CODE, AppInfoUtils.getAppVersionCode());


        // Assicura la registrazione di tutti i canali di notifica.
        NotificationBuilder.registerChannels(QuanolioApplication.this);

        // Registra per la lifecycle.
        registerActivityLifecycleCallbacks(this);

        // creo la lista di tutti i moduli delle dipendenze
        List<Module> modules = new ArrayList<>(UiModuleKt.getUiModule());
        // The UI and manager getters return lists of modules, hence the copy constructor and
        // addAll; every other getter returns a single module.
        modules.addAll(ManagersModuleKt.getManagerModule());
        modules.add(UtilModuleKt.getUtilModule());
        modules.add(TermsDialogModuleKt.getTermsDialogModule());
        modules.add(OrganizationRepoModuleKt.getOrgRepoModule());
        modules.add(TimeModuleKt.getTimeModule());
        modules.add(CheckInModuleKt.getCheckInModule());
        modules.add(ConversationModuleKt.getConversationModule());
        modules.add(NetworkModuleKt.getNetworkModule());
        modules.add(EventsModuleKt.getEventsAdapterModule());
        modules.add(AuthModuleKt.getAuthAdapterModule());
        modules.add(RewardQueriesModuleKt.getRewardsFacadeModule());
        modules.add(ParserModuleKt.getParsersModule());
        modules.add(ShopFacadeModuleKt.getShopFacadeModule());

        //1. Creo l'applicazione Koin con i moduli
        KoinApplication koinApplication = KoinAndroidApplication.create(this).modules(modules);
        //2. Salvo il context di Koin in una variabile statica accessibile da qualsiasi punto dell'app
        GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, koinApplication);

        // Inizializza tutte le strategie push in AppStrategiesFactory
        List<PushStrategy> pushStrategy = AppStrategiesFactory.Companion.getInstance().getPushStrategy();
        // Push strategies are initialized only after startKoin, so any that resolve dependencies
        // from Koin find the graph ready.
        for (PushStrategy push : pushStrategy){
            push.init();
        }

        // Imposta le strategie relative agli eventi
        EventFactory.setPermissionStrategy(new AppPermissionStrategy(getApplicationContext()));
        // Both event strategies get the application context and are set before tracking is
        // initialized.
        EventFactory.setUserInfoStrategy(new UserInformationStrategy(getApplicationContext()));

        // Attiva e inizializza le strategie di tracking
        TrackingStrategy trackingStrategy = AppStrategiesFactory.Companion.getInstance().getTrackingStrategy();
        // initialize runs on every full start; startTracking runs only when shouldTrack() returns
        // true.
        trackingStrategy.initialize();

        if (ShouldTrackKt.shouldTrack()) {
            trackingStrategy.startTracking();
        }

        // Segnala se l'app è andata in crash nell'esecuzione precedente
        try {
            // Any exception from Crashlytics is swallowed so startup still completes; HAS_CRASHED
            // is only ever set to true here, never reset.
            if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()) {
                SharedPrefs.put(SharedPrefs.Key.HAS_CRASHED, true);
            }
        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * Runs on every start that passes the unit-test check: plants a Timber DebugTree and enables
     * library logs from DEBUG level up.
     */
    private void initLogging() {
        //Timber init
        Timber.DebugTree tree = new Timber.DebugTree();
        Timber.plant(tree);

        LogConfig.enableLogs(Log.DEBUG);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();

        // Rilascia i database nei vari thread.
        for (Realm ref : this.eventRealm.values())
        {
            // Every cached per-thread Realm is closed, and the map is then cleared so a later
            // getEventRealm call opens a new instance.
            ref.close();
        }
        this.eventRealm.clear();

        // Unregistra la lifecycle.
        unregisterActivityLifecycleCallbacks(QuanolioApplication.this);
    }


}
