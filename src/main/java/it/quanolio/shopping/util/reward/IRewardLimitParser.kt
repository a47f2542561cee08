/*
 * Reads one named limit from a reward; rule defaults to SWITCH_PAY.
 */
package it.quanolio.shopping.util.reward

import it.quanolio.androidsdk.models.Reward

interface IRewardLimitParser {
    fun parseRewardLimitValueForKey(reward: Reward?, key: String, rule: String = "SWITCH_PAY"): String
}
