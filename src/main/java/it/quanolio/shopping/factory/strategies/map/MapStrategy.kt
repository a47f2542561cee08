/*
 * Contract to prepare a map provider with init and to build its map fragment.
 */
package it.quanolio.shopping.factory.strategies.map

import android.content.Context
import androidx.fragment.app.Fragment

interface MapStrategy {

    fun init(context : Context)

    fun getMap(context: Context): Fragment

}
