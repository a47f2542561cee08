/*
 * Contract for showing the privacy-agreement and updated-terms dialogs; each returns an
 * AlertDialog, and showPrivacy reports acceptance through onAccept.
 */
package it.quanolio.shopping.ui.dialogs.privacy

import android.content.Context
import androidx.appcompat.app.AlertDialog

interface ITermsDialog {

    fun showPrivacy(context: Context, onAccept: () -> Unit): AlertDialog

    fun showUpdatedTerms(context: Context): AlertDialog
}
