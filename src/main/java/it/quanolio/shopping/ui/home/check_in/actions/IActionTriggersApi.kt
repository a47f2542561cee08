/*
 * Fetches the action triggers as a list delivered once.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import io.reactivex.Single

interface IActionTriggersApi {
    fun getActions(): Single<List<ActionTrigger>>
}
