/*
 * Joins the demographics, storage and cache Koin modules into one list for registration.
 */
package it.quanolio.shopping.manager

import it.quanolio.shopping.manager.cache.cacheManagerModule
import it.quanolio.shopping.manager.demographics.demographicsModule
import it.quanolio.shopping.manager.storage.storageManagerModule

val managerModule = demographicsModule.plus(storageManagerModule).plus(cacheManagerModule)
