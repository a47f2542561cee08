/*
 * Fills in and reveals a persistent bottom sheet that already sits in the layout. Each entry point
 * sets the title and description from string resources, wires its buttons to collapse the sheet,
 * registers a collapse callback that forwards to the caller's OnCollapseListener, and finally
 * expands the sheet through withDelay. The confirm variant has a single OK button. The redirect
 * variant's OK button also switches the bottom navigation tab, and its skip link notifies an
 * OnSkipListener. Any way the sheet collapses, whether by a button or a swipe, reaches the caller
 * through that one callback.
 */
package it.quanolio.shopping.util.widgets.emplatebottomsheet

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.onboarding.ConfirmableBottomSheetData
import it.quanolio.shopping.factory.strategies.onboarding.RedirectingBottomSheetData
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnCollapseListener
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnSkipListener
import it.quanolio.shopping.util.widgets.withDelay

class PersistentBottomSheetManager {

    private fun handleCollapsedState(
        behavior: BottomSheetBehavior<View>,
        collapseListener: OnCollapseListener
    ) {
        // Each call adds a callback that removes itself once the sheet has collapsed, so a later
        // showing's collapse does not fire this collapseListener again.
        behavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    //  Do nothing
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        // Removed after the dispatch: the behavior walks its callbacks by index,
                        // so removing one now would skip the next.
                        bottomSheet.post { behavior.removeBottomSheetCallback(this) }
                        // The listener runs once for this registration, whichever way the collapse
                        // happened.
                        collapseListener.onCollapse()
                    }
                }
            })
    }

    /**
     * The two sheet layouts use different view IDs, so callers pass them in. If either view is
     * absent from bottomSheetView, the text assignment throws NullPointerException.
     */
    private fun setupTitleAndDesc(
        bottomSheetView: View,
        titleId: Int,
        descId: Int,
        titleRes: Int,
        textRes: Int
    ) {
        val context: Context = bottomSheetView.context
        val title = bottomSheetView.findViewById<TextView>(titleId)
        val desc = bottomSheetView.findViewById<TextView>(descId)

        title.text = context.getString(titleRes)
        desc.text = context.getString(textRes)
    }

    fun showConfirmPersistentBottomSheet(
        bottomSheetView: View,
        bottomSheetData: ConfirmableBottomSheetData,
        collapseListener: OnCollapseListener
    ) {
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // carry a BottomSheetBehavior, as they do for a CoordinatorLayout child.
        val behavior = BottomSheetBehavior.from(bottomSheetView)
        setupTitleAndDesc(
            bottomSheetView,
            R.id.tv_bottomsheet_confirm_title,
            R.id.tv_bottomsheet_confirm_desc,
            bottomSheetData.titleRes,
            bottomSheetData.textRes
        )

        val okButton = bottomSheetView.findViewById<QuanolioButton>(R.id.btn_bottomsheet_okay)
        okButton.setText(bottomSheetView.context.getString(R.string.ok))
        // OK only collapses the sheet; collapseListener is reached through the callback registered
        // below.
        okButton.setOnClickListener {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }

        //  Handle user swipes down the bottomsheet
        handleCollapsedState(behavior, collapseListener)

        // The collapse callback is already attached when the expansion runs, so any later collapse
        // notifies the caller.
        withDelay(750) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Unlike the confirm variant, this one takes a nullable bottom navigation view and an extra
     * skip listener.
     */
    fun showRedirectPersistentBottomSheet(
        bottomSheetView: View,
        bottomNavigationView: BottomNavigationView?,
        bottomSheetData: RedirectingBottomSheetData,
        collapseListener: OnCollapseListener,
        skipListener: OnSkipListener
    ) {
        val behavior = BottomSheetBehavior.from(bottomSheetView)
        setupTitleAndDesc(
            bottomSheetView,
            R.id.tv_bottomsheet_redirect_title,
            R.id.tv_bottomsheet_redirect_desc,
            bottomSheetData.titleRes,
            bottomSheetData.textRes
        )

        val okButton = bottomSheetView.findViewById<QuanolioButton>(R.id.btn_bottomsheet_action)
        val skipButton = bottomSheetView.findViewById<TextView>(R.id.tv_bottomsheet_skip)
        okButton.setText(bottomSheetView.context.getString(R.string.ok))

        okButton.setOnClickListener {
            //  Change the bottomNavigationTab on 'ok' for 'go to page' is pressed
            bottomNavigationView?.selectedItemId = bottomSheetData.targetTab
            // With a null bottomNavigationView the tab switch is skipped, but the sheet still
            // collapses and collapseListener still fires.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }

        skipButton.setOnClickListener {
            // Skip notifies skipListener first; the collapse that follows then triggers
            // collapseListener as well, so both listeners fire on this path.
            skipListener.onSkip()
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }

        //  Handle user swipes down the bottomsheet
        handleCollapsedState(behavior, collapseListener)

        withDelay(750) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
