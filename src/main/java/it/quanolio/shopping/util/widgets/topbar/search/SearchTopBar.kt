/*
 * Inflates the search layout into the bar during construction and exposes its toolbar, search
 * field, clear button and progress bar as references that only this class can assign. Both
 * constructors call the same init, so the views exist whichever constructor the framework uses.
 * Callers read these fields to wire up search behaviour.
 */
package it.quanolio.shopping.util.widgets.topbar.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import it.quanolio.shopping.R
import it.quanolio.shopping.util.widgets.topbar.TopBar

/**
 * A top bar whose toolbar holds a search field, with a button that clears it and a progress
 * indicator for a running search.
 */
class SearchTopBar : TopBar {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * TopBar's constructor must not read this override, because the superclass constructor runs
     * before init assigns it.
     */
    override lateinit var backgroundHolder: ConstraintLayout

    lateinit var toolbar: Toolbar
        private set

    lateinit var searchView: SearchView
        private set

    lateinit var clearSearchButton: View
        private set

    lateinit var searchProgressIndicator: ProgressBar
        private set

    private fun init(context: Context) {
        // Passing this as the root attaches the inflated children to the bar, so the findViewById
        // calls below search its new hierarchy. Each id must exist in search_top_bar_layout.
        LinearLayout.inflate(context, R.layout.search_top_bar_layout, this)
        backgroundHolder = findViewById(R.id.topbar_background_holder)
        toolbar = findViewById(R.id.search_toolbar)
        searchView = findViewById(R.id.topbar_search_bar)
        clearSearchButton = findViewById(R.id.topbar_search_clear_button)
        searchProgressIndicator = findViewById(R.id.topbar_search_progress)
    }
}
