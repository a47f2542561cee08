/*
 * Koin module that binds the time and day-name interfaces to their implementations.
 */
package it.quanolio.shopping.ui.home.check_in.modal.util

import org.koin.dsl.module
import it.quanolio.shopping.util.ITimeHelper
import it.quanolio.shopping.util.TimeHelper

val timeModule = module {
    // A factory creates a new instance for each injection.
    factory<ITimeProvider> { TimeProvider() }
    factory<IDayNamesProvider> { DayNamesProvider() }
    factory<ITimeHelper> { TimeHelper() }
}
