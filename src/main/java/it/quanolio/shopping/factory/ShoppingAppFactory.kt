/*
 * Declares the full set of strategy providers a shopping app factory must supply, covering
 * onboarding, navigation, tracking, push, maps, parking, sign-in, UI and opening hours.
 * ProfileFactory implements every member with defaults, and AppStrategiesFactory overrides a
 * subset of them.
 */
package it.quanolio.shopping.factory

import android.content.Context

import it.quanolio.shopping.factory.strategies.bottomnavigation.BottomNavigationStrategy
import it.quanolio.shopping.factory.strategies.checkin.CheckinStrategy
import it.quanolio.shopping.factory.strategies.eventsorting.EventSortingStrategy
import it.quanolio.shopping.factory.strategies.mall_group.MallGroupStrategy
import it.quanolio.shopping.factory.strategies.map.MapStrategy
import it.quanolio.shopping.factory.strategies.moretab.MoreTabStrategy
import it.quanolio.shopping.factory.strategies.onboarding.OnboardingStrategy
import it.quanolio.shopping.factory.strategies.parking.ParkingStrategy
import it.quanolio.shopping.factory.strategies.push.PushStrategy
import it.quanolio.shopping.factory.strategies.shops.ShopDetailsStrategy
import it.quanolio.shopping.factory.strategies.signinbackground.SignInScreenConfig
import it.quanolio.shopping.factory.strategies.tracking.DataSharingStrategy
import it.quanolio.shopping.factory.strategies.tracking.TrackingStrategy
import it.quanolio.shopping.factory.strategies.ui.ShopOpeningHoursStrategy
import it.quanolio.shopping.factory.strategies.ui.uistrategy.UIStrategy

interface ShoppingAppFactory {
    val onboardingStrategy: OnboardingStrategy
    val moreTabStrategy: MoreTabStrategy
    val mallGroupStrategy: MallGroupStrategy
    /**
     * Unlike the other providers this is a list, so several push strategies can be supplied at
     * once; the default list holds only QuanolioPush.
     */
    val pushStrategy: List<PushStrategy>
    val eventSorting: EventSortingStrategy
    val checkinStrategy: CheckinStrategy
    val parkingStrategy: ParkingStrategy
    val trackingStrategy: TrackingStrategy
    val dataSharingStrategy: DataSharingStrategy
    val mapStrategy: MapStrategy
    val shopDetailsStrategy: ShopDetailsStrategy
    val bottomNavigationStrategy: BottomNavigationStrategy
    val signInScreenConfig: SignInScreenConfig

    val uiStrategy: UIStrategy

    /**
     * The only provider that takes an argument, receiving a Context when the strategy is created
     * instead of being exposed as a property.
     */
    fun createOpeningHoursStrategy(context: Context): ShopOpeningHoursStrategy
    fun shouldDisplayOpeningHours(): Boolean

    /**
     * This is nullable, so an implementation may supply no note at all, as ProfileFactory does.
     */
    val findUsNote: String?
}
