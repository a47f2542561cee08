/*
 * Runs the profile settings screen, which has an email input, a list of demographic input views
 * built from server-supplied field descriptions, and a child buttons fragment. User edits and
 * focus changes are pushed into `uiEvents`, and start and stop are signalled on `viewStarted` and
 * `viewStopped`. The View contract methods push data back in: they fill the email, add field views
 * and show or clear errors. `displayedDynamicFields` links the two directions, because per-field
 * errors are routed by key to the views that `displayDynamicFields` created.
 */
package it.quanolio.shopping.ui.more.settings.update.profile

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputLayout

import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.GlobalConfig
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.demographics.InputFieldType
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.FieldDisplayMode
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.demographics.fields.ChoiceField
import it.quanolio.shopping.ui.demographics.fields.DateField
import it.quanolio.shopping.ui.demographics.fields.FullNameField
import it.quanolio.shopping.ui.demographics.fields.IntegerField
import it.quanolio.shopping.ui.demographics.fields.StringField
import it.quanolio.shopping.ui.demographics.fields.base.ProfileField
import it.quanolio.shopping.ui.more.settings.buttons.ProfileButtonsFragment
import it.quanolio.shopping.ui.more.settings.update.UpdateViperFragment
import it.quanolio.shopping.util.events.AnalyticsEvent

import com.mvp.core.contract.presenter.MvpPresenter

class ProfileSettingsFragment : UpdateViperFragment<ProfileSettingsContract.View>(),
                                ProfileSettingsContract.View {

    /**
     * Holds the field views in the order they were added to the layout. Error calls search it by
     * `dynamicField.key`, and if two views share a key only the first is affected.
     */
    private var displayedDynamicFields = mutableListOf<ProfileField>()

    override val uiEvents = PublishSubject.create<UiEvent>()
    /**
     * Emits 1 on each `onStart`; the value is only a signal and carries no data.
     */
    override val viewStarted = PublishSubject.create<Int>()
    override val viewStopped = PublishSubject.create<Int>()

    override val screen = AnalyticsEvent.ScreenEnum.PROFILE_SETTINGS

    override fun getLayoutId() = R.layout.fragment_profile_settings

    override val toolbarTitle: String
        get() = getString(R.string.profile_settings)

    override fun onStart() {
        super.onStart()

        viewStarted.onNext(1)
    }

    override fun onStop() {
        super.onStop()

        viewStopped.onNext(1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is cleared before the rest of setup so that after a view recreation, errors are
        // not routed to views from the previous layout.
        displayedDynamicFields.clear()

        super.onViewCreated(view, savedInstanceState)

        setupEmailFieldListeners()

        loadButtonsFragment()

        // Under unit tests the host activity check is skipped, but the listeners and child
        // fragment are still set up.
        if (GlobalConfig.isInUnitTest()) return

        if (activity !is AppCompatActivity) {
            throw Exception("Parent Activity MUST be an AppCompatActivity")
        }
    }

    @NonNull
    override fun createPresenter(): MvpPresenter<ProfileSettingsContract.View> {
        return ProfileSettingsPresenter()
    }

    /**
     * `replace` rather than `add`, so running this again on a recreated view swaps the buttons
     * fragment instead of stacking a second one; `commit` applies it asynchronously.
     */
    private fun loadButtonsFragment() {
        childFragmentManager.beginTransaction()
                .replace(R.id.profile_settings_buttons_container, ProfileButtonsFragment())
                .commit()
    }

    /**
     * The subject `uiEvents` is subscribed directly to the text stream, so each edit arrives as an
     * Email `ValueChange` carrying the whole current text.
     */
    private fun setupEmailFieldListeners() {
        // Only actual edits are forwarded, not the text present on subscription
        requireView().findViewById<EditText>(R.id.edit_text_email)
                .textChanges()
                .skipInitialValue()
                .map { ProfileUiEvent.ValueChange.Email(it.toString()) }
                .subscribe(uiEvents)

        // Emits on both gaining and losing focus, always with the field's full text at that
        // moment.
        requireView().findViewById<EditText>(R.id.edit_text_email).onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    uiEvents.onNext(
                            ProfileUiEvent.FocusChange.Email(
                                    hasFocus,
                                    requireView().findViewById<EditText>(R.id.edit_text_email).text
                                            .toString()
                            )
                    )
                }
    }

    /**
     * `setText` fires the text watcher, so this also emits an Email `ValueChange` into `uiEvents`;
     * `skipInitialValue` only suppressed the value present at subscription.
     */
    override fun setCurrentEmail(currentEmail: String) {
        requireView().findViewById<EditText>(R.id.edit_text_email).setText(currentEmail)
    }

    override fun hideEmailError() {
        // Setting the error to null removes the message shown under the field.
        requireView().findViewById<TextInputLayout>(R.id.edit_text_layout_email).error = null
    }

    override fun showEmailError(errorMessage: String) {
        requireView().findViewById<TextInputLayout>(R.id.edit_text_layout_email).error = errorMessage
    }

    /**
     * Builds one view per field type, all in `ICON` mode and all writing to the shared `uiEvents`;
     * `Unknown` types are dropped by `mapNotNull`. Views are appended, so given three fields with
     * one `Unknown`, two views are added, and a second call adds more rather than replacing them.
     */
    override fun displayDynamicFields(dynamicFields: List<DynamicField>) {
        val profileFields: List<ProfileField> = dynamicFields.mapNotNull {
            when (it.type) {
                is InputFieldType.Integer ->
                    IntegerField(requireContext(), it, uiEvents, FieldDisplayMode.ICON)
                is InputFieldType.Date ->
                    DateField(requireContext(), it, uiEvents, FieldDisplayMode.ICON)
                is InputFieldType.Choice ->
                    ChoiceField(requireContext(), it, uiEvents, FieldDisplayMode.ICON)
                is InputFieldType.Name ->
                    FullNameField(requireContext(), it, uiEvents, FieldDisplayMode.ICON)
                is InputFieldType.String ->
                    StringField(requireContext(), it, uiEvents, FieldDisplayMode.ICON)
                is InputFieldType.Unknown -> null
            }
        }

        profileFields.forEach {
            requireView().findViewById<LinearLayout>(R.id.dynamic_linear_layout).addView(it)

            displayedDynamicFields.add(it)
        }
    }

    /**
     * Does nothing when no displayed field has this key.
     */
    override fun hideDemographicError(fieldKey: String) {
        displayedDynamicFields.find {
            it.dynamicField.key == fieldKey
        }?.hideError()
    }

    override fun showDemographicError(fieldKey: String, errorMessage: String) {
        displayedDynamicFields.find {
            it.dynamicField.key == fieldKey
        }?.displayError(errorMessage)
    }
}
