/*
 * Routing for the rewards screen, adding nothing to its Activity-based base.
 */
package it.quanolio.shopping.ui.rewards.old

import android.app.Activity

class RewardsRouting : com.mvp.core.base.routing.BaseMvpRouting<Activity>(), RewardsContract.Routing
