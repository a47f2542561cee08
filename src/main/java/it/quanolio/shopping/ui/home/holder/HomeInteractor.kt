/*
 * Backs the home presenter with a persisted onboarding flag, the current login state, and a
 * background fetch of action triggers into the cache. Storage, cache and API are resolved lazily
 * through Koin on first use, and the onboarding read and write share one preference key.
 */
package it.quanolio.shopping.ui.home.holder

import com.mvp.core.base.interactor.BaseInteractor
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.subscribeSafe

class HomeInteractor : KoinComponent, BaseInteractor(), HomeContract.Interactor {

  private val storageManager by inject<IStorageManager>()
  private val cacheManager by inject<ICacheManager>()
  private val consumerApi by inject<ConsumerApi>()

  /**
   * Defaults to false when the key was never saved, so a fresh install counts as not yet shown.
   */
  override fun hasShownNewHomeTabOnboarding(): Boolean =
      storageManager.getBoolean(SharedPrefs.Key.NEW_HOME_TAB_TOUR.name, false)

  override fun isUserLoggedIn(): Boolean {
    return AuthFacade.isLoggedIn()
  }

  override fun preloadActions() {
    consumerApi.actionTriggersGet()
        .subscribeOn(Schedulers.io())
        .subscribeSafe {
          // The fetched triggers go into the cache under the ACTIONS tag and a fixed key, and the
          // caller gets no result back.
          cacheManager.cacheData(
              KeyTag.ACTIONS,
              "actions_cache_key",
              it
          )
        }
  }

  /**
   * Writes true under the key read above, so later checks report the onboarding as shown.
   */
  override fun setHasSeenNewHomeTabOnboarding() {
    storageManager.saveBoolean(SharedPrefs.Key.NEW_HOME_TAB_TOUR.name, true)
  }

}
