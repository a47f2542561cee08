/*
 * Resolves string, dimension and drawable ids directly against the held Context, one call per
 * method.
 */
package it.quanolio.shopping.util.resource

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

class ResourceProvider(val context: Context) :
    IResourceProvider {
    override fun getDimension(resId: Int): Float {
        return context.resources.getDimension(resId)
    }

    override fun getDrawable(resId: Int): Drawable? {
        // ContextCompat loads the drawable consistently across API levels and may return null.
        return ContextCompat.getDrawable(context, resId)
    }

    override fun getString(resId: Int): String {
        return context.getString(resId)
    }
}
