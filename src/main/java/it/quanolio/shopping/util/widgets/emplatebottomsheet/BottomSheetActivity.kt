/*
 * Two kinds of persistent sheet, one that redirects and one that asks for confirmation, each
 * described by its own data class.
 */
package it.quanolio.shopping.util.widgets.emplatebottomsheet

import it.quanolio.shopping.factory.strategies.onboarding.ConfirmableBottomSheetData
import it.quanolio.shopping.factory.strategies.onboarding.RedirectingBottomSheetData
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnCollapseListener
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnSkipListener

/**
 * An activity that shows the persistent onboarding bottom sheets for its fragments.
 */
interface BottomSheetActivity {

    /**
     * The redirecting sheet takes listeners for both collapse and skip.
     */
    fun showRedirectPersistentBottomSheet(data: RedirectingBottomSheetData,
                                          onCollapseListener: OnCollapseListener,
                                          onSkipListener: OnSkipListener)

    /**
     * The confirming sheet takes only a collapse listener and no skip listener.
     */
    fun showConfirmPersistentBottomSheet(data: ConfirmableBottomSheetData, onCollapseListener: OnCollapseListener)
}
