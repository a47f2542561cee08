/*
 * A vertical LinearLayoutManager that lays out items beyond the visible area ahead of scrolling.
 */
package it.quanolio.shopping.util

import android.app.Activity
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreCachingLayoutManager(activity: Activity) : LinearLayoutManager(activity) {

    private var extraLayoutSpace: Int

    init {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The extra space is one full screen height in pixels, read once at construction and
        // reused on every layout pass.
        extraLayoutSpace = displayMetrics.heightPixels
    }

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return extraLayoutSpace
    }
}
