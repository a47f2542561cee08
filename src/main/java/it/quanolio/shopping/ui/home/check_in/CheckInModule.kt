/*
 * Registers the check-in services with Koin, binding each concrete class to the interface other
 * code asks for. PointsFacade is a factory, so every resolution builds a new one; every other
 * binding is a single shared instance. BluetoothCheckInManager draws on six bindings, three of
 * them from this module's own singles. ITimeProvider, IAuthFacadeAdapter and ICacheManager are not
 * declared here, so they must be defined in another loaded module, or resolution fails at runtime.
 */
package it.quanolio.shopping.ui.home.check_in

import org.koin.android.ext.koin.androidContext
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.monitoring.BluetoothCheckInManager
import it.quanolio.shopping.monitoring.ForegroundCheckIn
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager
import it.quanolio.shopping.monitoring.IForegroundCheckIn
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus
import it.quanolio.shopping.ui.home.check_in.actions.SharedActionCardEventBus
import it.quanolio.shopping.ui.home.check_in.actions.modal.BeaconSearchManager
import it.quanolio.shopping.ui.home.check_in.actions.modal.IBeaconSearchManager
import it.quanolio.shopping.ui.home.check_in.modal.util.ITimeProvider
import it.quanolio.shopping.util.checkin.CheckInLimitsChecker
import it.quanolio.shopping.util.checkin.ICheckInLimitsChecker
import it.quanolio.shopping.util.checkin.IPointsFacade
import it.quanolio.shopping.util.checkin.PointsFacade
import org.koin.dsl.module

val checkInModule = module {
    // Because this is a factory, CheckInLimitsChecker and BluetoothCheckInManager each receive
    // their own PointsFacade instance rather than sharing one.
    factory { PointsFacade() as IPointsFacade }
    // androidContext() resolves the Android context from the Koin scope
    single { PermissionManager(androidContext()) as IPermissionManager }
    single { CheckInManager() as ICheckInManager }
    single { ForegroundCheckIn() as IForegroundCheckIn }
    single { BeaconSearchManager(androidContext()) as IBeaconSearchManager }
    single { SharedActionCardEventBus() as ISharedActionCardEventBus }
    single {
        CheckInLimitsChecker(get<ITimeProvider>(), get<IPointsFacade>()) as ICheckInLimitsChecker
    }
    // The limits checker and beacon search manager passed in here are the same instances any other
    // consumer of those interfaces gets.
    single {
        BluetoothCheckInManager(
            get<IBeaconSearchManager>(),
            get<IPointsFacade>(),
            get<IAuthFacadeAdapter>(),
            get<IForegroundCheckIn>(),
            get<ICacheManager>(),
            get<ICheckInLimitsChecker>(),
        ) as IBluetoothCheckInManager
    }
}
