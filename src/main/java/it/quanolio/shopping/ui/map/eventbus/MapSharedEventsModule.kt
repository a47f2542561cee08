/*
 * Koin module that binds ISharedMapEventsBus to one SharedMapEventsBus, which every injection then
 * shares.
 */
package it.quanolio.shopping.ui.map.eventbus

import org.koin.dsl.module

val mapSharedEventsModule = module {
    single<ISharedMapEventsBus> { SharedMapEventsBus() }
}
