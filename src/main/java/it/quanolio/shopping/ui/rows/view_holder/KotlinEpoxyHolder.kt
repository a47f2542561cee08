/*
 * Base holder that lets subclasses declare views as delegated properties. bindView stores the item
 * view, and each property looks its view up by id on first read, caching it afterwards.
 */
package it.quanolio.shopping.ui.rows.view_holder

import android.view.View

import com.airbnb.epoxy.EpoxyHolder

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class KotlinEpoxyHolder : EpoxyHolder() {
    /**
     * Set only in bindView, so reading any bound property before then throws.
     */
    private lateinit var view: View

    // Lazily looks up the view with the given id once the holder is bound.
    protected fun <V : View> bind(id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V> =
        Lazy { holder, prop ->
            holder.view.findViewById<V>(id) ?: throw IllegalStateException("View ID $id for '${prop.name}' not found.")
        }

    override fun bindView(itemView: View) {
        view = itemView
    }

    /**
     * Caches the first lookup; the EMPTY marker tells "not looked up yet" apart from a stored
     * result.
     */
    private class Lazy<V>(private val initializer: (KotlinEpoxyHolder, KProperty<*>) -> V?) : ReadOnlyProperty<KotlinEpoxyHolder, V> {
        private var value: Any? = EMPTY

        override fun getValue(thisRef: KotlinEpoxyHolder, property: KProperty<*>): V {
            // After the first read the cached view is returned, even if bindView later receives a
            // different view.
            if (value == EMPTY) {
                value = initializer(thisRef, property)
            }

            @Suppress("UNCHECKED_CAST")
            return value as V
        }

        private object EMPTY
    }
}
