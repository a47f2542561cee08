/*
 * Reward details routing: the shared details routing for activities, with nothing added.
 */
package it.quanolio.shopping.ui.rewards.details

import android.app.Activity

import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsRouting

class RewardDetailsRouting : ViperDetailsRouting<Activity>(), RewardDetailsContract.Routing
