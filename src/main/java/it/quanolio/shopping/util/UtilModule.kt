/*
 * Declares a Koin module that binds utility interfaces to their implementations: factory entries
 * build a new object on each injection, while single entries keep one instance for the life of the
 * container.
 */
package it.quanolio.shopping.util

import io.reactivex.disposables.CompositeDisposable
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.qr.di.IQRScannerMessageDecoder
import it.quanolio.shopping.ui.qr.di.QRScannerMessageDecoder
import it.quanolio.shopping.util.bluetooth.BluetoothManager
import it.quanolio.shopping.util.bluetooth.IBluetoothManager
import it.quanolio.shopping.util.open_hours.IOpenHoursFormatter
import it.quanolio.shopping.util.open_hours.OpenHoursFormatter
import it.quanolio.shopping.util.resource.IResourceProvider
import it.quanolio.shopping.util.resource.ResourceProvider
import it.quanolio.shopping.util.reward.IRewardLimitParser
import it.quanolio.shopping.util.reward.RewardLimitParser
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val utilModule = module {

    factory<IOpenHoursFormatter> {
        // Both constructor arguments are resolved by type from the Koin graph, so bindings for
        // them must exist in a loaded module.
        OpenHoursFormatter(
            get(),
            get()
        )
    }

    factory<IResourceProvider> {
        ResourceProvider(androidContext())
    }

    factory<IRewardLimitParser> {
        RewardLimitParser()
    }

    factory<IQRScannerMessageDecoder> {
        QRScannerMessageDecoder()
    }

    // A factory gives each consumer its own container, so one consumer disposing its container
    // does not clear another's subscriptions.
    factory<CompositeDisposable> {
        CompositeDisposable()
    }

    single<IBluetoothManager> {
        BluetoothManager()
    }

    // Bound under the return type of getInstance(); Koin calls it once and reuses that result.
    single {
        AppStrategiesFactory.getInstance()
    }

}
