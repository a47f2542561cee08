package it.quanolio.shopping.util.widgets

import com.google.android.material.tabs.TabLayout

/**
 * Taps on the tabs no longer change the page: only the pager moves between them.
 */
fun TabLayout.disableTabClick() {
    for (i in 0 until tabCount) {
        getTabAt(i)?.view?.isClickable = false
    }
}
