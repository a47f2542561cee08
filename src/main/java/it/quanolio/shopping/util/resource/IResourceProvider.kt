/*
 * Abstracts lookups of strings, dimensions and drawables by resource id.
 */
package it.quanolio.shopping.util.resource

import android.graphics.drawable.Drawable

interface IResourceProvider {
    fun getString(resId: Int): String
    fun getDimension(resId: Int): Float
    fun getDrawable(resId: Int): Drawable?
}
