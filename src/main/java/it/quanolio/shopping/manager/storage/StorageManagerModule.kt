/*
 * Koin module providing one shared StorageManager as IStorageManager, built from the default
 * SharedPreferences and a Gson from the container.
 */
package it.quanolio.shopping.manager.storage

import android.preference.PreferenceManager

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val storageManagerModule = module {
    single<IStorageManager> { StorageManager(get(), get()) }
    single { PreferenceManager.getDefaultSharedPreferences(androidContext()) }
}
