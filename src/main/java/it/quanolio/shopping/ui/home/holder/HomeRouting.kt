/*
 * Forwards the first-login action to AuthFacade, using the routing's related context and the
 * presenter's listener.
 */
package it.quanolio.shopping.ui.home.holder

import android.app.Activity

import com.mvp.core.base.routing.BaseMvpRouting

import it.quanolio.shopping.auth.AuthFacade

class HomeRouting : BaseMvpRouting<Activity>(), HomeContract.Routing {

  override fun attemptFirstLoginAction(listener: AuthFacade.OnOkClickListener) =
      AuthFacade.attemptFirstLoginAction(relatedContext, listener)
}
