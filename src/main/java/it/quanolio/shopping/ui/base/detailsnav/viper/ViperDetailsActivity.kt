/*
 * Base activity for paged details screens: injectViews calls setupNavigation, which makes the
 * window fullscreen, places the content fragment and wires the bottom bar and close button. Every
 * tap, and the back key, is pushed into a PublishSubject for the presenter to observe, while the
 * presenter calls back to enable arrows, set the middle button and hand results to the fragment.
 * The content fragment's lifecycle subjects are copied into this activity's fields when the
 * fragment is started, so they exist only after setupNavigation has run.
 */
package it.quanolio.shopping.ui.base.detailsnav.viper

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.hannesdorfmann.mosby.mvp.MvpView
import com.mvp.core.base.view.activity.mvp.base.BaseActivity

import com.google.android.material.floatingactionbutton.FloatingActionButton

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.detailsnav.DetailsBottomNavigationView
import it.quanolio.shopping.ui.base.detailsnav.NavDirection
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.util.FragmentNavigation
import it.quanolio.shopping.util.widgets.UIUtils

abstract class ViperDetailsActivity<ViewType : MvpView, DateType> : BaseActivity<ViewType>(), ViperDetailsView<DateType> {
    private var detailsContentFragment: DetailsContentFragment<DateType>? = null
    override fun getLayoutId() : Int { return R.layout.details_activity }
    /**
     * Assigned in startContentFragment; reading these before setupNavigation throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var contentFragmentOnViewCreated : PublishSubject<Int>
    override lateinit var contentFragmentOnResume : PublishSubject<Int>
    override lateinit var contentFragmentOnPause : PublishSubject<Int>

    /**
     * PublishSubject delivers only to observers subscribed at the moment of onNext, so a tap sent
     * before the presenter subscribes reaches no one.
     */
    override val tappedArrowButton: PublishSubject<NavDirection> = PublishSubject.create()
    override val tappedMiddleButton: PublishSubject<Int> = PublishSubject.create()
    override val closeButtonClicked: PublishSubject<Int> = PublishSubject.create()
    override val backPressed: PublishSubject<Int> = PublishSubject.create()

    abstract override fun createContentFragment() : DetailsContentFragment<DateType>

    override fun getDataObjectsIds(): IntArray? {
        val ids = this.intent.getIntArrayExtra("detailsObjectsIds")
        // Example: with no "detailsObjectsIds" extra and an initial id of 42, the result is [42],
        // so paging always has at least one id.
        return if (ids == null || ids.isEmpty()) intArrayOf(getInitialDataObjectId()) else ids
    }

    override fun enableArrows(enabledPrevArrow: Boolean, enableNextArrow: Boolean) {
        // The bar is looked up on every call; if the layout has no view with this id, both arrows
        // are left untouched.
        findViewById<DetailsBottomNavigationView?>(R.id.details_bottom_nav)?.leftArrow?.let {
            enableArrow(it, enabledPrevArrow)
        }
        findViewById<DetailsBottomNavigationView?>(R.id.details_bottom_nav)?.rightArrow?.let {
            enableArrow(it, enableNextArrow)
        }

    }

    /**
     * Disabling dims the arrow to half alpha, tints it with the medium color and clears
     * isClickable. setOnClickListener makes a view clickable again, so a disable has to come after
     * setArrowsClickListeners to hold.
     */
    private fun enableArrow(view: ImageView, enabled : Boolean) {
        if (enabled) {
            view.isClickable = true
            view.alpha = 1.0F
            UIUtils.tintImageDrawable(view, R.color.action)
        } else {
            view.isClickable = false
            view.alpha = 0.5F
            UIUtils.tintImageDrawable(view, R.color.medium)
        }
    }

    override fun setArrowsClickListeners() {
        findViewById<DetailsBottomNavigationView?>(R.id.details_bottom_nav)?.rightArrow?.setOnClickListener {
            tappedArrowButton.onNext(NavDirection.NEXT)
        }
        findViewById<DetailsBottomNavigationView?>(R.id.details_bottom_nav)?.leftArrow?.setOnClickListener {
            tappedArrowButton.onNext(NavDirection.PREV)
        }
    }

    override fun setMiddleButtonClickListener() {
        findViewById<DetailsBottomNavigationView?>(R.id.details_bottom_nav)?.middleTextButton?.setOnClickListener {
            // The emitted value carries no data; only the event matters, as for the close and back
            // subjects.
            tappedMiddleButton.onNext(1)
        }
    }

    override fun hideNavigation() {
        findViewById<DetailsBottomNavigationView>(R.id.details_bottom_nav).visibility = View.GONE
    }

    override fun setMiddleButtonVisibility(visible: Boolean) {
        findViewById<DetailsBottomNavigationView?>(R.id.details_bottom_nav)?.middleTextButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setMiddleButtonText(buttonText : String) {
        findViewById<TextView>(R.id.details_middle_button).text = buttonText
    }

    private fun getContentFragment() : DetailsContentFragment<DateType> {
        // A newly created fragment is not stored here; it is kept only once startContentFragment
        // assigns it.
        return this.detailsContentFragment ?: createContentFragment()
    }

    private fun setCloseButtonListener() {
        findViewById<FloatingActionButton>(R.id.details_close_button).setOnClickListener {
            closeButtonClicked.onNext(1)
        }
    }

    private fun startContentFragment(fragmentToStart: DetailsContentFragment<DateType>) {
        this.detailsContentFragment = fragmentToStart
        contentFragmentOnViewCreated = fragmentToStart.fragmentOnViewCreated
        contentFragmentOnResume = fragmentToStart.fragmentOnResume
        contentFragmentOnPause = fragmentToStart.fragmentOnPause

        // The fragment replaces whatever is in the container without a back stack entry, so back
        // navigation never returns to an earlier content fragment.
        FragmentNavigation.fragmentReplacementWithoutBackstack(
            getContext(),
            fragmentToStart,
            R.id.details_fragment_container,
            0, 0
        )
    }

    override fun closeViewWithError() {
        Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * super is not called, so back does not finish the activity by itself; the presenter decides
     * what to do through backPressed.
     */
    override fun onBackPressed() {
        this.backPressed.onNext(1)
    }

    @Suppress("DEPRECATION")
    override fun hideStatusBar() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * The fragment is started first so the lifecycle subjects are set before any listener can
     * fire.
     */
    override fun setupNavigation() {
        hideStatusBar()
        startContentFragment(getContentFragment())
        setArrowsClickListeners()
        setMiddleButtonClickListener()
        setCloseButtonListener()
    }
    
    override fun updateContentFragment(resultObject: DateType) {
        // Does nothing until a content fragment has been started.
        this.detailsContentFragment?.updateUI(resultObject)
    }
    override fun injectViews() {
        super.injectViews()
        setupNavigation()
    }
    override fun onResume() {
        super.onResume()
        // The fullscreen flag is applied again on every resume, not only during setup.
        hideStatusBar()
    }
}
