/*
 * Routing for the profile settings screen; every routing behavior comes from UpdateViperRouting,
 * typed to an Activity.
 */
package it.quanolio.shopping.ui.more.settings.update.profile

import android.app.Activity
import it.quanolio.shopping.ui.more.settings.update.UpdateViperRouting

class ProfileSettingsRouting : UpdateViperRouting<Activity>(), ProfileSettingsContract.Routing
