/*
 * Sends a Firebase instance-ID token to every push strategy from AppStrategiesFactory, either
 * fetched asynchronously or given directly by the caller.
 */
package it.quanolio.shopping.services.push

import com.google.firebase.iid.FirebaseInstanceId
import it.quanolio.shopping.factory.AppStrategiesFactory

fun updatePushBackends() {
    val instanceId = FirebaseInstanceId.getInstance()
    instanceId.instanceId.addOnCompleteListener { command ->
        if (!command.isSuccessful) return@addOnCompleteListener

        command.result?.let {
            updatePushBackends(token = it.token)
        }
    }
}

fun updatePushBackends(token: String) {
    AppStrategiesFactory.getInstance().pushStrategy.forEach {
        it.newToken(token)
    }
}
