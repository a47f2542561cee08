/*
 * Shows the password and repeat fields and turns their edits and focus changes into
 * PasswordUiEvents on one subject. showInputError, hideInputError and clearInputFields let the
 * other side of the contract set each field's error text and content. Every view access goes
 * through view!!, so these methods must only run while the fragment's view exists.
 */
package it.quanolio.shopping.ui.more.settings.update.password

import android.os.Bundle
import android.view.View

import com.jakewharton.rxbinding3.widget.textChanges
import com.mvp.core.contract.presenter.MvpPresenter

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.more.settings.update.UpdateViperFragment

import kotlinx.android.synthetic.main.fragment_password_update.view.*

class PasswordUpdateFragment : UpdateViperFragment<PasswordUpdateContract.View>(),
                               PasswordUpdateContract.View {

    // Both fields feed this single subject, so consumers tell events apart by their key, not by
    // their stream.
    override val uiEvents = PublishSubject.create<PasswordUiEvent>()

    override fun getLayoutId(): Int =
        R.layout.fragment_password_update

    override val toolbarTitle: String
        get() = getString(R.string.change_your_password)

    override fun createPresenter(): MvpPresenter<PasswordUpdateContract.View> {
        return PasswordUpdatePresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners need the inflated view, so they are set up after super. Each call adds
        // fresh subscriptions to the new view's fields.
        setupFieldsListeners()
    }

    override fun showInputError(fieldKey: PasswordFieldKey) {
        when (fieldKey) {
            PasswordFieldKey.PASSWORD -> {
                with(view!!.edit_text_layout_password) {
                    // This value must match the 8 in PasswordUpdateInteractor.isPasswordValid. It
                    // only fills the min_length message, so the text and the check stay in step
                    // only if both are edited.
                    val minLength = 8
                    error = requireContext().getString(R.string.min_length)
                        .format(minLength)
                }
            }
            PasswordFieldKey.PASSWORD_REPEAT -> {
                with(view!!.edit_text_layout_password_repeat) {
                    error = getString(R.string.should_match)
                }
            }
        }
    }

    override fun hideInputError(fieldKey: PasswordFieldKey) {
        when (fieldKey) {
            PasswordFieldKey.PASSWORD -> {
                view!!.edit_text_layout_password.error = null
            }
            PasswordFieldKey.PASSWORD_REPEAT -> {
                view!!.edit_text_layout_password_repeat.error = null

            }
        }
    }

    // The repeat field is cleared first. The listeners stay attached, so clearFocus may emit
    // FocusChange(false) and setText("") emits a ValueChange with an empty value for each field.
    override fun clearInputFields() {
        with(view!!.edit_text_password_repeat) {
            clearFocus()
            setText("")
        }
        with(view!!.edit_text_password) {
            clearFocus()
            setText("")
        }
    }

    private fun setupFieldsListeners() {
        with(view!!.edit_text_password) {
            // skipInitialValue drops the text present at subscription, so only later edits,
            // whether typed or set in code, become ValueChange events forwarded into uiEvents.
            textChanges()
                .skipInitialValue()
                .map {
                    PasswordUiEvent.ValueChange(
                        key = PasswordFieldKey.PASSWORD,
                        value = it.toString()
                    )
                }
                .subscribe(uiEvents)

            // Reports both gaining and losing focus. Setting it replaces any earlier focus
            // listener on this field.
            setOnFocusChangeListener { _, hasFocus ->
                uiEvents.onNext(
                    PasswordUiEvent.FocusChange(
                        key = PasswordFieldKey.PASSWORD,
                        hasFocus = hasFocus
                    )
                )
            }
        }
        // Same wiring as the password field, tagged PASSWORD_REPEAT.
        with(view!!.edit_text_password_repeat) {
            textChanges()
                .skipInitialValue()
                .map {
                    PasswordUiEvent.ValueChange(
                        key = PasswordFieldKey.PASSWORD_REPEAT,
                        value = it.toString()
                    )
                }
                .subscribe(uiEvents)

            setOnFocusChangeListener { _, hasFocus ->
                uiEvents.onNext(
                    PasswordUiEvent.FocusChange(
                        key = PasswordFieldKey.PASSWORD_REPEAT,
                        hasFocus = hasFocus
                    )
                )
            }
        }
    }

}
