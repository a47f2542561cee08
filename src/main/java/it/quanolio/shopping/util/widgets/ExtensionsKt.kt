/*
 * Small helpers for locale-aware capitalising, elapsed-time checks, tinted drawables, visibility
 * and action-bar shortcuts, and delayed or null-guarded execution.
 */
@file:JvmName("ExtensionsKt")

package it.quanolio.shopping.util.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import java.util.Date

/**
 * Capitalises only when language equals the app's R.string.locale value and the string has no
 * uppercase letter, so any string that already contains an uppercase letter comes back unchanged.
 */
fun String.capitalizeFor(language: String): String {
    val localeIt = QuanolioApplication.getAppContext().resources.getString(R.string.locale)
    if (language == localeIt && !this.containsUpperCase()) return this.capitalize()
    return this
}

fun String.containsUpperCase(): Boolean = any { it.isUpperCase() }

/**
 * Returns true for a null date. Otherwise the gap must be strictly greater, so a date 5000 ms old
 * with time 5000 gives false.
 */
fun passedAtLeast(date: Date?, time: Long): Boolean {
    if (date != null) {
        val currentDate = Date()
        val diffInMillis = currentDate.time - date.time
        return diffInMillis > time
    }
    return true
}

/**
 * mutate() keeps the tint from reaching other drawables loaded from the same resource. The result
 * is null when ContextCompat returns null.
 */
fun Context.getTintedDrawable(@DrawableRes icon: Int, @ColorRes tint: Int): Drawable? {
    val drawable = ContextCompat.getDrawable(this, icon)
    return drawable.apply {
        this?.mutate()
        this?.setTint(ContextCompat.getColor(this@getTintedDrawable, tint))
    }
}

internal fun View.gone() {
    visibility = View.GONE
}

internal fun View.show() {
    visibility = View.VISIBLE
}

internal fun ActionBar.showBackButton() {
    setDisplayHomeAsUpEnabled(true)
}

internal fun ActionBar.hideBackButton() {
    setDisplayHomeAsUpEnabled(false)
}

internal fun ActionBar.showDefaultBackButton() {
    // An indicator of 0 restores the theme's default up icon.
    setHomeAsUpIndicator(0)
    setDisplayHomeAsUpEnabled(true)
}

internal fun ActionBar.showCustomBackButton(customIcon: Drawable) {
    setHomeAsUpIndicator(customIcon)
    setDisplayHomeAsUpEnabled(true)
}

/**
 * A Handler built without a looper uses the calling thread's looper, so this must run on a thread
 * that has one.
 */
internal fun withDelay(millis: Long, block: () -> Unit) {
    Handler().postDelayed({  block() }, millis)
}

internal fun <T> withNotNull(action: T?, block: (T) -> Unit) {
    action?.let(block)
}
