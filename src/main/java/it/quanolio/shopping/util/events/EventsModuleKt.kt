/*
 * Registers EventsLogger as IEventsLogger, building a new instance for each Koin request.
 */
@file:JvmName("EventsModuleKt")

package it.quanolio.shopping.util.events

import org.koin.dsl.module

val eventsAdapterModule = module {
    factory<IEventsLogger> { EventsLogger() }
}
