package it.quanolio.shopping.ui.home.check_in.actions

import e.a.y

interface IActionTriggersApi {
    /**
     * Each element takes its fields from the JSON names declared on ActionTrigger.
     */
    fun getActions(): y<List<ActionTrigger>>
}
