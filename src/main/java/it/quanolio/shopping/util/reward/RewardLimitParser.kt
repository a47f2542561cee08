/*
 * Parses a reward's limits JSON into maps and keeps those whose rule matches. It returns the key's
 * value as text, or empty when the reward, limits or key is absent.
 */
package it.quanolio.shopping.util.reward

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import it.quanolio.androidsdk.models.Reward

import java.lang.reflect.Type

class RewardLimitParser : IRewardLimitParser {
    override fun parseRewardLimitValueForKey(
        reward: Reward?,
        key: String,
        rule: String
    ): String {
        var property = ""
        reward?.limits?.let {
            val listType: Type = object : TypeToken<List<Map<String?, Any?>?>?>() {}.type
            val limits: List<Map<String, Any>> =
                Gson().fromJson(it, listType)

            val switchPayLimits = limits.filter { it["rule"] == rule }

            // Later matching maps overwrite earlier ones on repeated keys.
            val rules = switchPayLimits.flatMap { it.entries }.associate { it.key to it.value }

            // Gson reads untyped JSON numbers as Double, so 5 yields "5.0".
            property = rules[key]?.toString() ?: ""


        }
        return property
    }
}
