/*
 * Runs the daily check-in card presenter against a Realm filled from JSON, and binds the
 * horizontal actions adapter by hand. Before each test the io scheduler becomes trampoline so io
 * work runs inline, and Realm gets a fresh, uniquely named configuration. Koin then supplies
 * Realm, the time helpers, PointsFacade and an IEventsLogger whose methods all return null. After
 * each test Koin stops and the Rx hooks reset. The presenter reads regions and actions through
 * these, and the test's view object keeps the last list it is asked to display.
 */
package it.quanolio.shopping.ui.home.check_in

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.gson.reflect.TypeToken
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.realm.Realm
import io.realm.RealmConfiguration
import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.adapter.HorizontalActionsListAdapter
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.viper.ActionsClicksListener
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.PointsStatusIconModel.RegionCheckInStatus.CHECKED_IN
import it.quanolio.shopping.ui.home.check_in.PointsStatusIconModel.RegionCheckInStatus.NOT_CHECKED_IN
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalEvent
import it.quanolio.shopping.ui.home.check_in.modal.flipcards.daily.CheckInModalDailyContract
import it.quanolio.shopping.ui.home.check_in.modal.flipcards.daily.CheckInModalDailyPresenter
import it.quanolio.shopping.ui.home.check_in.modal.util.ITimeProvider
import it.quanolio.shopping.ui.home.check_in.modal.util.TimeProvider
import it.quanolio.shopping.util.ITimeHelper
import it.quanolio.shopping.util.TimeHelper
import it.quanolio.shopping.util.checkin.IPointsFacade
import it.quanolio.shopping.util.checkin.PointsFacade
import it.quanolio.shopping.util.events.IEventsLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CheckInCardsTest {
    /**
     * Writes dates in UTC the way the stored JSON spells them for createGson to parse.
     */
    private val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * Taken once per test instance; regions span a day before and after it, and the action is
     * stamped with it.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun start() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // A new name per run keeps each test's Realm file apart, so data stored in one test is not
        // seen in another.
        QuanolioRealm.setConfiguration(RealmConfiguration.Builder().name(javaClass.name + System.nanoTime()).build())
        startKoin {
            modules(module {
                single<Realm> { QuanolioRealm.getRealm() }
                factory<ITimeProvider> { TimeProvider() }
                factory<ITimeHelper> { TimeHelper() }
                factory<IPointsFacade> { PointsFacade() }
                factory { Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IEventsLogger::class.java)) { _, _, _ -> null } as IEventsLogger }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
        RxJavaPlugins.reset()
    }

    /**
     * Parses the JSON with the app's Gson and upserts it in one transaction, so a repeated id
     * replaces the row.
     */
    private fun <T : io.realm.RealmModel> store(type: Class<T>, json: String) =
        QuanolioRealm.getRealm().executeTransaction { it.copyToRealmOrUpdate(createGson().fromJson(json, type)) }

    @Test
    fun theDailyCardShowsTodaysRegionsWithTheirVisitsAndMarksTheRestWhileCheckingIn() {
        // Region 1, "entrance", is worth 5 and region 2, "food court", is worth 10 (id times 5);
        // both are open from a day before now to a day after.
        for ((id, name) in listOf(1 to "entrance", 2 to "food court")) store(Region::class.java,
            """{"id": $id, "name": "$name", "value": ${id * 5}, "start": "${iso.format(Date(now - 86400000))}", "stop": "${iso.format(Date(now + 86400000))}"}""")
        // A single action on region 1, stamped now, marks entrance CHECKED_IN, while food court
        // has none.
        store(Action::class.java, """{"id": 1, "action_type": 4, "subject_type": "Region", "subject_id": 1, "value": 5, "created_at": "${iso.format(Date(now))}"}""")
        // Keeps the last list passed to displayPointStatuses; the flip calls do nothing.
        val view = object : CheckInModalDailyContract.View {
            var shown = listOf<PointsStatusIconModel>()
            override val uiEvents = PublishSubject.create<UiEvent>()
            override fun getContext(): Context = RuntimeEnvironment.getApplication()
            override fun getArgs(): Bundle? = null
            override fun displayPointStatuses(pointsStatusList: List<PointsStatusIconModel>) { shown = pointsStatusList }
            override fun flipCardView() {}
            override fun flipCardViewForCheckIn() {}
        }
        // The presenter reacts to events sent on view.uiEvents once attachView has run.
        CheckInModalDailyPresenter().attachView(view)

        view.uiEvents.onNext(CheckInModalEvent.OnViewCreated)
        shadowOf(Looper.getMainLooper()).idle()
        // Names come back capitalised, and each carries its region's value.
        assertEquals(listOf(PointsStatusIconModel(CHECKED_IN, "Entrance", 5), PointsStatusIconModel(NOT_CHECKED_IN, "Food court", 10)), view.shown)

        // CheckingIn emits the list again: the checked-in region keeps NONE and the open one
        // switches to SHOW_LOADING.
        view.uiEvents.onNext(CheckInModalEvent.CheckingIn)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(CheckInAnimationState.NONE, CheckInAnimationState.SHOW_LOADING), view.shown.map { it.animationState })
    }

    @Test
    fun anActionWhoseIconTheAppDoesNotKnowIsListedWithoutAnIcon() {
        // The icon is given as "star", which the adapter is expected not to map to any drawable.
        val actions: List<ActionTrigger> = createGson().fromJson(
            """[{"title": "Visit the food court", "value": 3, "icon": "star", "trigger_type": "CHECK_IN", "completed": false}]""",
            object : TypeToken<List<ActionTrigger>>() {}.type)
        // A proxy listener whose methods all return null; no click is made.
        val adapter = HorizontalActionsListAdapter(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActionsClicksListener::class.java)) { _, _, _ -> null } as ActionsClicksListener)
        adapter.setActionModels(actions)
        // The holder is created and bound by hand, without a RecyclerView, with a plain
        // FrameLayout as parent.
        val row = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(row, 0)
        // Binding succeeds and leaves the icon view with no drawable.
        assertNull(row.view.findViewById<ImageView>(R.id.icon).drawable)
    }
}
