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

  interface Routing : c.h.a.b.c.b_2<Activity> {
    override fun attach(routerContext: c.h.a.b.d.a)
    override fun detach(isFinishing: Boolean)
    val isContextAttached: Boolean
    val relatedContext: Context?
  }

  interface Interactor : c.h.a.b.a.b_2 {

    override fun attach()

    override fun detach(isFinishing: Boolean)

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

  interface View : c.h.a.b.d.b_2 {

    /**
     * Returns the user interface events as observable.
     */
    val uiEvents: Observable<UiEvent>

    /**
     * Updates the content view depending on the presenter state.
     */
    fun setState(state: DataSharingState)

    override fun getContext(): Context

    fun getArgs(): Bundle
  }
}
