/*
 * Provides the default strategy set for ShoppingAppFactory, which concrete factories extend and
 * selectively override. Most defaults are fixed object choices. Bottom navigation and parking
 * query the local Realm store, and the mall group strategy reads a string resource, so their
 * results depend on the data and resources present when the property is read. Every property is a
 * getter, so each read builds a new strategy and repeats any query.
 */
package it.quanolio.shopping.factory

import android.app.Activity
import android.content.Context

import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.bottomnavigation.BottomNavigationStrategy
import it.quanolio.shopping.factory.strategies.bottomnavigation.CNCBottomNavigation
import it.quanolio.shopping.factory.strategies.bottomnavigation.QuadBottomNavigation
import it.quanolio.shopping.factory.strategies.checkin.CheckinStrategy
import it.quanolio.shopping.factory.strategies.checkin.MajorDecides
import it.quanolio.shopping.factory.strategies.eventsorting.EventSortingStrategy
import it.quanolio.shopping.factory.strategies.eventsorting.OldestFirst
import it.quanolio.shopping.factory.strategies.mall_group.MallGroupStrategy
import it.quanolio.shopping.factory.strategies.mall_group.SingleMall
import it.quanolio.shopping.factory.strategies.map.MapStrategy
import it.quanolio.shopping.factory.strategies.map.WebMap
import it.quanolio.shopping.factory.strategies.moretab.DefaultMoreMenuItemsFactory
import it.quanolio.shopping.factory.strategies.moretab.MoreTabStrategy
import it.quanolio.shopping.factory.strategies.onboarding.OnboardingStrategy
import it.quanolio.shopping.factory.strategies.parking.ParkingStrategy
import it.quanolio.shopping.factory.strategies.parking.WebParking
import it.quanolio.shopping.factory.strategies.push.QuanolioPush
import it.quanolio.shopping.factory.strategies.push.PushStrategy
import it.quanolio.shopping.factory.strategies.shops.ShopDetailsStrategy
import it.quanolio.shopping.factory.strategies.shops.ShopDirections
import it.quanolio.shopping.factory.strategies.signinbackground.DefaultSignInScreenConfig
import it.quanolio.shopping.factory.strategies.signinbackground.SignInScreenConfig
import it.quanolio.shopping.factory.strategies.tracking.AggregateTracker
import it.quanolio.shopping.factory.strategies.tracking.DataSharingStrategy
import it.quanolio.shopping.factory.strategies.tracking.FacebookTracking
import it.quanolio.shopping.factory.strategies.tracking.FirebaseTracking
import it.quanolio.shopping.factory.strategies.tracking.OptOutDataSharingStrategy
import it.quanolio.shopping.factory.strategies.tracking.TrackingStrategy
import it.quanolio.shopping.factory.strategies.ui.DefaultUiStrategy
import it.quanolio.shopping.factory.strategies.ui.ShopOpeningHoursStrategy
import it.quanolio.shopping.factory.strategies.ui.shopopeninghours.NoOpeningHours
import it.quanolio.shopping.factory.strategies.ui.uistrategy.UIStrategy
import it.quanolio.shopping.ui.UpdateReservationBadgeListener
import it.quanolio.shopping.ui.more.OptionListItem

abstract class ProfileFactory: ShoppingAppFactory {

    /**
     * The default returns NoOpeningHours whatever context is passed.
     */
    override fun createOpeningHoursStrategy(context: Context): ShopOpeningHoursStrategy = NoOpeningHours()

    override fun shouldDisplayOpeningHours() = true

    /**
     * More tab items are delegated to a DefaultMoreMenuItemsFactory that is built anew with the
     * caller's activity and badge listener on every getMoreTabItems call.
     */
    override val moreTabStrategy: MoreTabStrategy
        get() = object : MoreTabStrategy {
            override fun getMoreTabItems(
                parentActivity: Activity,
                badgeListener: UpdateReservationBadgeListener
            ): List<OptionListItem> {
                return DefaultMoreMenuItemsFactory(parentActivity, badgeListener).getMoreTabItems()
            }
        }

    /**
     * An empty anonymous implementation, so every OnboardingStrategy member keeps the interface's
     * own defaults.
     */
    override val onboardingStrategy: OnboardingStrategy
        get() = object : OnboardingStrategy {}

    // Click & collect navigation as soon as any shop has it enabled
    override val bottomNavigationStrategy: BottomNavigationStrategy
        get() {
            // findFirst yields the first matching Shop or null, so one shop with cncEnabled true
            // is enough. For example, three stored shops with only one enabled gives
            // CNCBottomNavigation, while no shops at all, or none enabled, gives
            // QuadBottomNavigation. The field name string must match the field in the Shop model.
            val cncEnabled = QuanolioRealm.getRealm().where(Shop::class.java)
                .equalTo("cncEnabled", true)
                .findFirst()
            return if (cncEnabled != null)
                CNCBottomNavigation()
            else
                QuadBottomNavigation()
        }

    override val mallGroupStrategy: MallGroupStrategy
        get() {
            // The public key comes from string resources through the application context, so
            // QuanolioApplication must be able to supply a context when this is read.
            val key = QuanolioApplication.getAppContext().getString(R.string.QUANOLIO_PUBLIC_KEY)
            return SingleMall(key)
        }

    override val pushStrategy: List<PushStrategy>
        get() = listOf(
            QuanolioPush()
        )

    override val eventSorting: EventSortingStrategy
        get() = OldestFirst()

    override val checkinStrategy: CheckinStrategy
        get() = MajorDecides()

    override val dataSharingStrategy: DataSharingStrategy
        get() = OptOutDataSharingStrategy()

    override val parkingStrategy: ParkingStrategy
        get() {
            // Takes the first Organization in Realm, or null when none is stored, and passes that
            // value to WebParking as it is.
            val org = QuanolioRealm.getRealm().where(Organization::class.java).findFirst()
            return WebParking(org)
        }

    /**
     * A subclass that wants extra trackers must repeat these two in its own list, because
     * overriding replaces this list rather than adding to it.
     */
    override val trackingStrategy: TrackingStrategy
        get() = AggregateTracker(listOf(FacebookTracking(), FirebaseTracking()))

    override val mapStrategy: MapStrategy
        get() = WebMap()

    override val uiStrategy: UIStrategy
        get() = DefaultUiStrategy()
    override val shopDetailsStrategy: ShopDetailsStrategy
        get() = ShopDirections()

    override val signInScreenConfig: SignInScreenConfig
        get() = DefaultSignInScreenConfig()

    /**
     * There is no find-us note by default, so readers of this property must handle null.
     */
    override val findUsNote: String?
        get() = null
}
