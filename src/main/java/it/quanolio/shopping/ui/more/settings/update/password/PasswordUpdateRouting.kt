/*
 * Routing for the change-password screen; every routing behavior comes from UpdateViperRouting,
 * typed to an Activity.
 */
package it.quanolio.shopping.ui.more.settings.update.password

import android.app.Activity
import it.quanolio.shopping.ui.more.settings.update.UpdateViperRouting

class PasswordUpdateRouting : UpdateViperRouting<Activity>(), PasswordUpdateContract.Routing
