package it.quanolio.shopping.ui.map

import org.koin.core.context.loadKoinModules
import it.quanolio.shopping.ui.map.eventbus.mapSharedEventsModule

// Loads the shared map events module only once, on first access
private val loadMapSharedEventModule by lazy {
  loadKoinModules(mapSharedEventsModule)
}

internal fun loadMapSharedEventModule() {
  // Reading the delegate triggers the load; repeat calls do nothing.
  loadMapSharedEventModule
}
