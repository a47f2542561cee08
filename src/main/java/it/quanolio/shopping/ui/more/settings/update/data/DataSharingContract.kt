package it.quanolio.shopping.ui.more.settings.update.data

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Ties together the view, interactor and routing of the third-party data sharing screen.
 */
interface DataSharingContract {

  class Module {

    /**
     * An interactor or routing already held by the base module is used first; otherwise each call
     * builds a new default instance.
     */
    companion object : BaseModule<DataSharingContract.Interactor, DataSharingContract.Routing>() {
      override fun interactor(): DataSharingContract.Interactor = getInteractor()
        ?: DataSharingInteractor()

      override fun routing(): DataSharingContract.Routing = getRouting() ?: DataSharingRouting()
    }
  }

  interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
    override fun attach(routerContext: com.mvp.core.contract.view.MvpRouterContext)
    override fun detach(retainInstance: Boolean)
    override fun isContextAttached(): Boolean
    override fun getRelatedContext(): Context?
  }

  interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {

    override fun attach()

    override fun detach(retainInstance: Boolean)

    /**
     * Returns true if the guest has set the flag to allow
     * third parties to use the data.
     */
    fun isSharingDataEnabled(): Single<Boolean>

    /**
     * Saves the flag state to the guest, triggering an update through the API.
     */
    fun sendData(enable: Boolean): Single<Guest>

    /**
     * Updates the guest profile in the database
     */
    fun updateCurrentGuest(guest: Guest)

    /**
     * Logs the user clicking the sharing data switch.
     */
    fun logClickEvent(enable: Boolean)

    /**
     * Enables tracking.
     */
    fun enableTracking()

    /**
     * Disables tracking.
     */
    fun disableTracking()

    /**
     * Starts the screen view tracking.
     */
    fun startScreenTracking()
    /**
     * Ends the screen view tracking begun by startScreenTracking.
     */
    fun stopScreenTracking()
  }

  interface View : com.mvp.core.contract.view.MvpView {

    /**
     * Returns the user interface events as observable.
     */
    val uiEvents: Observable<UiEvent>

    /**
     * Updates the content view depending on the presenter state.
     */
    fun setState(state: DataSharingState)

    override fun getContext(): Context

    override fun getArgs(): Bundle
  }
}
