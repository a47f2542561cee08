package it.quanolio.shopping.ui.home.holder

import android.app.Activity

import c.h.a.a.c.a

import it.quanolio.shopping.auth.AuthFacade

class HomeRouting : a<Activity>(), HomeContract.Routing {

  /**
   * The presenter passes a listener that reloads points when OK is clicked.
   */
  override fun attemptFirstLoginAction(listener: AuthFacade.OnOkClickListener) =
      AuthFacade.attemptFirstLoginAction(relatedContext, listener)
}
