/*
 * Builds a bottom sheet dialog from one inflated layout, fills its four text views with the
 * constructor's strings, and forwards the dismissal and both button clicks to one listener. The
 * layout is inflated and filled during construction, so the content is set before the dialog is
 * shown. This class attaches no click handlers until setOnQuanolioDialogListener is called.
 */
package it.quanolio.shopping.util.widgets.emplatebottomsheet

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import it.quanolio.shopping.R

/**
 * A bottom sheet with a title, a text, a cancel button and a button on the right; the listener
 * hears both buttons and the dismissal.
 */
class QuanolioBottomSheetDialog(context: Context,
                                title: String,
                                text: String,
                                cancelButtonText: String,
                                rightButtonText: String) : BottomSheetDialog(context) {

    interface OnQuanolioDialogListener {
        fun onDialogDismissListener(dialog: DialogInterface)
        fun onCancelButtonClickListener(v: View)
        fun onRightButtonClickListener(v: View)
    }

    /**
     * Inflated with no parent, so the root's layout parameters are only applied once
     * setContentView places it in the sheet. The view is kept in a field so the listener setter
     * can look up the buttons again later.
     */
    private val sheetView: View = layoutInflater.inflate(R.layout.quanolio_bottom_sheet_dialog, null)

    /**
     * This init block must stay below the sheetView initializer, because Kotlin runs initializers
     * and init blocks in declaration order and sheetView would otherwise not yet be assigned.
     */
    init {
        sheetView.findViewById<TextView>(R.id.quanolio_sheet_title).text = title
        sheetView.findViewById<TextView>(R.id.quanolio_sheet_text).text = text
        sheetView.findViewById<TextView>(R.id.quanolio_sheet_cancel_button).text = cancelButtonText
        sheetView.findViewById<TextView>(R.id.quanolio_sheet_right_button).text = rightButtonText
        setContentView(sheetView)
    }

    fun setOnQuanolioDialogListener(listener: OnQuanolioDialogListener) {
        // Calling this again replaces all three handlers, because each setter keeps only one
        // listener. A button click here does not dismiss the dialog, so the dismiss callback fires
        // after a click only if the listener itself dismisses it.
        setOnDismissListener { listener.onDialogDismissListener(it) }
        sheetView.findViewById<View>(R.id.quanolio_sheet_cancel_button).setOnClickListener { listener.onCancelButtonClickListener(it) }
        sheetView.findViewById<View>(R.id.quanolio_sheet_right_button).setOnClickListener { listener.onRightButtonClickListener(it) }
    }
}
