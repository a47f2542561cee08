package it.quanolio.shopping.ui.demographics.fields.base

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode

/**
 * An abstract view open to children to extend in order to define your field
 *
 * @param context current context, used to inflate the view
 * @param fieldChanged [PublishSubject] used to signal children's events after a particular event on this field
 * @param dynamicField [DynamicField] containing all information about the field itself
 * @param displayMode [FieldDisplayMode] to give a clue on how to compose the field drawing
 */

abstract class ProfileField(
    context: Context,
    val fieldChanged: PublishSubject<UiEvent>,
    val dynamicField: DynamicField,
    private val displayMode: FieldDisplayMode
) : LinearLayout(context) {

    /**
     * Sets the hint to be used for current field
     */
    protected abstract fun setHint(hint: String)

    /**
     * @return [TextInputLayout] of this field that will be used for future input operations
     */
    abstract val inputLayout: TextInputLayout

    /**
     * @return layout resource id of this field that will be drawn into parent screen
     */
    protected abstract val layout: Int

    /**
     * @return typed input from the [inputLayout] itself
     */
    abstract val value: String

    /**
     * @return title TextView of this field that will be used to show field header
     */
    protected val title: TextView by lazy { view.findViewById(R.id.title) }

    /**
     * @return description TextView of this field that will be used to show textual
     *          information about field
     */
    protected val description: TextView by lazy { view.findViewById(it.quanolio.storcenternord.R.id.description) }

    /**
     * @return this [ProfileField] itself inflated
     */
    protected val view: View by lazy { inflate(layout) }

    /**
     * Configures icon behaviour and layout
     */
    private fun configIconMode() {
        // Replaces the end icon with a tinted custom drawable. Tapping it opens the help dialog
        // built from the field's title and description.
        inputLayout.apply {
            endIconMode = TextInputLayout.END_ICON_CUSTOM
            endIconDrawable =
                context.getDrawable(R.drawable.no_checkin)?.apply {
                    setTint(ContextCompat.getColor(context, R.color.action))
                }
            setEndIconOnClickListener { showIconDialog() }
        }
    }

    /**
     * Configures how the field is visualized
     *
     * @param mode mode to be used for configuration
     */
    private fun configMode(
        mode: FieldDisplayMode
    ) = when (mode) {
            FieldDisplayMode.PLAIN -> {
                hideHeader()
            }
            // In ICON mode the header is always hidden. The help icon is only added when showHelp
            // is set, so otherwise the field shows no title or description at all.
            FieldDisplayMode.ICON -> {
                hideHeader()
                if (dynamicField.showHelp) {
                    configIconMode()
                } else Unit
            }
            FieldDisplayMode.HEADER -> {
                showHeader()
            }
        }

    /**
     * Hides both title and description views
     */
    private fun hideHeader() {
        // GONE rather than INVISIBLE, so the hidden header takes no space in the vertical layout.
        title.visibility = View.GONE
        description.visibility = View.GONE
    }

    /**
     * Utility method to inflate the proper UI component for this field
     *
     * @param layout layout resource id to be used as current [ProfileField]
     *
     * @return current [ProfileField] after inflating operation
     */
    private fun inflate(
        @LayoutRes layout: Int
    ) = LayoutInflater.from(context).inflate(layout, this, true)

    /**
     * Shows field title and description with a visibility switch
     */
    private fun showHeader() {
        title.text = dynamicField.title
        description.text = dynamicField.description
        title.visibility = View.VISIBLE
        description.visibility = View.VISIBLE
    }

    /**
     * Utility method to show the help information for the field
     * in a [AlertDialog].
     */
    private fun showIconDialog() {
        // Uses the inflated view's context for the dialog builder.
        AlertDialog.Builder(view.context)
            .setTitle(dynamicField.title)
            .setMessage(dynamicField.description)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Used to display an error message related to this field
     *
     * @param error error string that will be shown
     */
    fun displayError(error: String) {
        inputLayout.error = error
    }

    /**
     * Used to hide the error message visible because of a previous validation
     */
    fun hideError() {
        inputLayout.error = null
    }

    /**
     * Configuration runs on every attach, so a detached and re-attached field applies its mode and
     * hint again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        orientation = VERTICAL
        // The first read of title or description here triggers the lazy inflate of layout into
        // this view. Inflation happens only once, because view is lazy.
        configMode(displayMode)
        // The hint comes from the field's name, not its title.
        setHint(dynamicField.name)
    }

    /**
     * The field's subscription to its text changes. A field subscribes again on each attach, so
     * setting this disposes the one before; detaching disposes it.
     */
    protected var textChangesSubscription: Disposable? = null
        set(value) {
            field?.dispose()
            field = value
        }

    override fun onDetachedFromWindow() {
        textChangesSubscription = null
        super.onDetachedFromWindow()
    }

    /**
     * Validate [value] with current settings declared for this field
     *
     * @see [DynamicField.validation]
     */
    fun validate(): Boolean =
        dynamicField.validation
            .mapNotNull { if (it.validate(value))  null else it.getErrorMessage(context) }
            .let {
                // Only the first failing rule's message is shown. A passing result does not clear
                // an earlier error; hideError does that. With no rules the field is always valid.
                if (it.isEmpty()) true else {
                    displayError(it.first())
                    false
                }
            }
}
