/*
 * Event details routing: the generic Activity routing, adding no behavior of its own.
 */
package it.quanolio.shopping.ui.home.events.single

import android.app.Activity

import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsRouting

class EventDetailsRouting : ViperDetailsRouting<Activity>(),
        EventDetailsContract.Routing
