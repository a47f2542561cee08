/*
 * Builds the reservation form in init as a vertical layout. For each parameter, sorted
 * alphabetically, it adds a label and a Spinner (for select parameters) or an EditText, then a
 * comment field at the end. The dialog's buttons get their real click handlers only in showDialog,
 * after show(), so a tap does not close the dialog and closing is left to dismissDialog. The right
 * button collects the answers keyed by parameter key and passes them to the listener with the post
 * id.
 */
package it.quanolio.shopping.ui.posts.reservations

import android.app.Activity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import it.quanolio.androidsdk.models.json.Parameters
import it.quanolio.shopping.R
import java.util.HashMap

/**
 * The reservation form of a post: one field per post parameter (a choice for a parameter with
 * options, free text otherwise) and a comment; the right button hands the answers on.
 */
class ReservePostDialog(activity: Activity, title: String, private val postId: Int, parameters: Parameters) {

    interface OnClickDialogButtonListener {
        fun onClickLeftButton(v: View)
        fun onClickRightButton(v: View, postId: Int, answers: HashMap<String, String>, comment: String)
    }

    /**
     * While this is null, both buttons do nothing and the dialog stays open.
     */
    var clickDialogButtonListener: OnClickDialogButtonListener? = null

    /**
     * A LinkedHashMap keeps the form's order. With two parameters of the same key, the later field
     * replaces the earlier one here, though both are shown.
     */
    private val fields = LinkedHashMap<String, View>()
    /**
     * The comment is trimmed at submit time.
     */
    private val comment = EditText(activity).apply { hint = activity.getString(R.string.reserve_item_comment) }
    private val dialog: AlertDialog

    init {
        val form = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 24, 48, 0) }
        parameters.alphabetically().forEach { parameter ->
            form.addView(TextView(activity).apply { text = parameter.key })
            val field = if (parameter.isSelectParameter) {
                Spinner(activity).apply {
                    // The parameter's options become the spinner's items, and the first one starts
                    // selected.
                    adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, parameter.options)
                }
            } else {
                EditText(activity)
            }
            fields[parameter.key] = field
            form.addView(field)
        }
        form.addView(comment)
        // Both buttons are given null listeners here; they are replaced once the dialog is shown.
        dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(form)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.reserve_item, null)
            .create()
    }

    fun showDialog() {
        // getButton only returns the buttons after show(). Setting the click listener directly
        // removes the default dismiss-on-click behavior.
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { clickDialogButtonListener?.onClickLeftButton(it) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val answers = HashMap<String, String>()
            // A spinner with no selected item gives an empty string. Text answers are sent as
            // typed, without trimming, unlike the comment.
            fields.forEach { (key, field) ->
                answers[key] = if (field is Spinner) field.selectedItem?.toString().orEmpty() else (field as EditText).text.toString()
            }
            clickDialogButtonListener?.onClickRightButton(it, postId, answers, comment.text.toString().trim())
        }
    }

    /**
     * The only way the dialog closes besides the system's own cancel.
     */
    fun dismissDialog() = dialog.dismiss()
}
