/*
 * Checks the check-in limits over a fresh Realm. Koin provides that Realm and the time helpers.
 * Regions and visit actions are stored as JSON through the app's Gson, and CheckInLimitsChecker
 * and PointsFacade read them. Every region stored here is active from a day before now to a day
 * after, and every visit is created now, with action type 4 and its region as subject. The tests
 * cover the daily points limit, the weekly check-ins limit with its default of seven, and whether
 * every active region has used up its weekly check-ins.
 */
package it.quanolio.shopping.util.checkin

import io.realm.Realm
import io.realm.RealmConfiguration
import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.ui.home.check_in.modal.util.ITimeProvider
import it.quanolio.shopping.ui.home.check_in.modal.util.TimeProvider
import it.quanolio.shopping.util.ITimeHelper
import it.quanolio.shopping.util.TimeHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CheckInLimitsCheckerTest {
    private val gson = createGson()
    /**
     * Dates are written in UTC with a literal Z, so a region's start and stop fall a day either
     * side of now whatever the machine's time zone.
     */
    private val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private val day = 24 * 3600 * 1000L
    /**
     * Fixed once per test instance, so every date written in a test is relative to the same
     * moment.
     */
    private val now = System.currentTimeMillis()
    private lateinit var checker: CheckInLimitsChecker

    @Before
    fun startKoinOverAFreshRealm() {
        // A uniquely named configuration gives each test an empty Realm.
        QuanolioRealm.setConfiguration(RealmConfiguration.Builder().name(javaClass.name + System.nanoTime()).build())
        startKoin {
            modules(module {
                // A single definition, so every lookup in Koin gets the same Realm.
                single<Realm> { QuanolioRealm.getRealm() }
                factory<ITimeProvider> { TimeProvider() }
                factory<ITimeHelper> { TimeHelper() }
            })
        }
        checker = CheckInLimitsChecker(TimeProvider(), PointsFacade())
    }

    @After
    fun stop() = stopKoin()

    private fun region(id: Int, value: Int, weeklyLimit: Int?) = store(Region::class.java,
        """{"id": $id, "value": $value, "weekly_limit": $weeklyLimit, "start": "${iso.format(Date(now - day))}", "stop": "${iso.format(Date(now + day))}"}""")

    /**
     * Action type 4, with the region's id as subject, records a visit to that region worth value
     * points.
     */
    private fun visit(id: Int, regionId: Int, value: Int) = store(Action::class.java,
        """{"id": $id, "action_type": 4, "subject_id": $regionId, "value": $value, "created_at": "${iso.format(Date(now))}"}""")

    private fun <T : io.realm.RealmModel> store(type: Class<T>, json: String) =
        QuanolioRealm.getRealm().executeTransaction { it.copyToRealmOrUpdate(gson.fromJson(json, type)) }

    @Test
    fun theDailyLimitIsTheSumOfTodaysRegionsAndIsReachedByTheirVisitPoints() {
        // Today's regions add up to 10 + 5 = 15 points. The first visit gives 10, which is below
        // the limit. The second brings the total to 15, which reaches it.
        region(1, 10, 2)
        region(2, 5, 1)
        visit(1, 1, 10)
        assertFalse(checker.isDailyRegionVisitsLimitReached())
        visit(2, 2, 5)
        assertTrue(checker.isDailyRegionVisitsLimitReached())
    }

    @Test
    fun theWeeklyCheckInsLimitIsTheHighestRegionLimitOrSevenWhenAnyIsUnlimitedOrNoneIsActive() {
        val defaultLocale = Locale.getDefault()
        // Runs under a Danish locale and restores the default in finally, so other tests are not
        // affected.
        Locale.setDefault(Locale("da", "DK"))
        try {
            val points = PointsFacade()
            // With no region stored, the limit is 7.
            assertEquals(7, points.getWeeklyCheckInsLimit())
            region(1, 10, 3)
            region(2, 5, 5)
            // Limits of 3 and 5 give the higher one, 5.
            assertEquals(5, points.getWeeklyCheckInsLimit())
            region(3, 5, null)
            // Adding a region with no weekly limit brings the result back to 7.
            assertEquals(7, points.getWeeklyCheckInsLimit())
        } finally {
            Locale.setDefault(defaultLocale)
        }
    }

    @Test
    fun theWeeklyLimitIsReachedOnlyWhenEveryActiveRegionHasItsCheckInsAndNoneIsUnlimited() {
        region(1, 10, 2)
        region(2, 5, 1)
        visit(1, 1, 10)
        visit(2, 2, 5)
        // Region 2 (limit 1) has its one visit, but region 1 (limit 2) has only one of two, so not
        // every region has reached its limit.
        assertFalse(checker.isWeeklyCheckInLimitReachedForAllRegionsToday())
        visit(3, 1, 10)
        // A second visit to region 1 fills its limit of 2, so every region is now at its limit.
        assertTrue(checker.isWeeklyCheckInLimitReachedForAllRegionsToday())
        region(3, 5, null)
        // Adding a region without a weekly limit makes the result false again.
        assertFalse(checker.isWeeklyCheckInLimitReachedForAllRegionsToday())
    }
}
