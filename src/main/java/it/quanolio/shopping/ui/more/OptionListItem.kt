/*
 * Defines an option list row together with ItemBuilder, which creates it. The builder resolves a
 * string resource when setText is called and resolves the icon drawable only in build. Both colors
 * are fixed to colorToolbarIcons. Without showIfTrue the row is always listed, and without
 * doOnClick it has no click listener.
 */
package it.quanolio.shopping.ui.more

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R

/**
 * One row of an option list: icon, label and what a tap does. The row is listed only while
 * showCondition holds.
 */
class OptionListItem(
    val itemText: String,
    @ColorRes val textColorRes: Int,
    val iconDrawable: Drawable,
    @ColorRes val iconTintColorRes: Int?,
    val onClickListener: View.OnClickListener?,
    val showCondition: () -> Boolean
) {

    class ItemBuilder(private val context: Context) {
        private var itemText = ""
        private var icon = 0
        private var onClickListener: View.OnClickListener? = null
        /**
         * The default condition always shows the row.
         */
        private var showCondition: () -> Boolean = { true }

        fun showIfTrue(condition: () -> Boolean) = apply { showCondition = condition }

        /**
         * The text is resolved at once with the builder's context; a later setText call replaces
         * it.
         */
        fun setText(@StringRes text: Int) = apply { itemText = context.getString(text) }

        fun setText(text: String) = apply { itemText = text }

        /**
         * The default id is 0, so build needs setIcon with a real drawable.
         */
        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }

        fun doOnClick(listener: View.OnClickListener) = apply { onClickListener = listener }

        /**
         * The !! makes build fail if the drawable resolves to null. Each call reads the builder's
         * current values, so one builder can produce several rows.
         */
        fun build() = OptionListItem(
            itemText,
            R.color.colorToolbarIcons,
            ContextCompat.getDrawable(context, icon)!!,
            R.color.colorToolbarIcons,
            onClickListener,
            showCondition
        )
    }
}
