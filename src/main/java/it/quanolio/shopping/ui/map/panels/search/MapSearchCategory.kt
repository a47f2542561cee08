/*
 * Map search category entries: either a real category with a name key and a display value, or All,
 * whose value is its name. selected is mutable, and copy() gives an independent instance so
 * selection can change without touching the original.
 */
package it.quanolio.shopping.ui.map.panels.search

sealed class MapSearchCategory(open val name: String, open val value: String, open var selected: Boolean) {
    abstract fun copy(): MapSearchCategory

    data class Category(override val name: String, override val value: String, override var selected: Boolean = false) :
        MapSearchCategory(name, value, selected) {
        override fun copy(): MapSearchCategory = Category(name, value, selected)
    }

    // the display value of "all" is its name
    data class All(override val name: String, override var selected: Boolean = false) :
        MapSearchCategory(name, name, selected) {
        override fun copy(): MapSearchCategory = All(name, selected)
    }
}
