/*
 * Renders the profile settings option list and the dialogs for sign-out progress, profile deletion
 * and archive requests. List items and dialog buttons act on nothing directly; each only emits a
 * ProfileButtonsUiEvent on uiEvents. Whoever subscribes to uiEvents decides what happens next and
 * calls back into the show and set methods of this view. The delete dialog is kept in a field so
 * that its positive button can be turned on or off while the user types the confirmation text.
 */
package it.quanolio.shopping.ui.more.settings.buttons

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mvp.core.contract.presenter.MvpPresenter

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.more.OptionListItem
import it.quanolio.shopping.ui.more.OptionListItemsAdapter
import it.quanolio.shopping.ui.more.settings.ToastViperFragment
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType

class ProfileButtonsFragment : ToastViperFragment<ProfileButtonsContract.View>(), ProfileButtonsContract.View {
    /**
     * A PublishSubject replays nothing, so events emitted before a subscriber attaches are lost.
     */
    override val uiEvents = PublishSubject.create<ProfileButtonsUiEvent>()

    /**
     * Assigned only in showProfileDeleteDialog. Calling setProfileDeleteDialogButtonState before
     * that dialog has been shown throws UninitializedPropertyAccessException.
     */
    private lateinit var profileDeleteDialog: AlertDialog

    override fun getLayoutId() = R.layout.fragment_profile_settings_buttons

    override fun createPresenter(): MvpPresenter<ProfileButtonsContract.View> = ProfileButtonsPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupOptionButtons()
    }

    override fun setProfileDeleteDialogButtonState(enabled: Boolean) {
        // getButton works here because the dialog was built with show(). Until something calls
        // this method, the delete button stays enabled.
        profileDeleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = enabled
    }

    override fun showSigningOutDialog() {
        ProgressDialog(
                context)
                .apply {
                    setMessage(getString(R.string.loading))
                    show()
                }
    }

    override fun showProfileDeleteConfirmationDialog() {
        AlertDialog.Builder(context)
                .setTitle(getString(R.string.delete_profile_confirmation))
                .setPositiveButton(R.string.ok) { d, _ ->
                    uiEvents.onNext(ProfileButtonsUiEvent.SignOutClicked)

                    d.dismiss()
                }
                .show()
    }

    override fun showProfileDeleteDialog() {
        // The view is inflated with no parent because setView on the dialog below supplies its
        // container.
        val deleteLayout = requireActivity().layoutInflater.inflate(R.layout.profile_delete_edit_text, null)

        val field = deleteLayout.findViewById<EditText>(R.id.edit_text)

        // If the layout has no edit_text view, no hint or watcher is set, and no
        // ConfirmationTextChanged events are emitted.
        field?.let {
            // The hint string's format placeholder is filled with the localized delete word, the
            // same word used for the positive button.
            val hint = String.format(getString(R.string.delete_profile_hint), getString(R.string.delete))
            it.hint = hint

            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Each edit emits the whole current text, not just the change. Typing three
                    // characters emits three events with texts of length 1, 2 and 3.
                    uiEvents.onNext(ProfileButtonsUiEvent.ConfirmationTextChanged(s.toString()))
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        }

        profileDeleteDialog = AlertDialog.Builder(context)
                .setTitle(getString(R.string.delete_profile_dialog_title))
                .setMessage(String.format(
                        getString(R.string.delete_profile_warning),
                        Plural.points(PluralType.NonCounted()),
                        getString(R.string.delete)))
                .setView(deleteLayout)
                .setPositiveButton(R.string.delete) { d, _ ->
                    uiEvents.onNext(ProfileButtonsUiEvent.DeleteProfileConfirmed)

                    d.dismiss()
                }
                .show()
    }

    override fun showRequestArchiveDialog() {
        AlertDialog.Builder(context)
                .setTitle(getString(R.string.request_archive_dialog_title))
                .setMessage(getString(R.string.request_archive_dialog_message))
                .setPositiveButton(R.string.send_mail) { d, _ ->
                    uiEvents.onNext(ProfileButtonsUiEvent.RequestArchiveConfirmed)

                    d.dismiss()
                }
                .show()
    }

    private fun setupOptionButtons() {
        val buttonsList = getButtonsList()

        // if allowed, show the "DATA SHARING" item
        if (AppStrategiesFactory.getInstance().trackingStrategy.getSharesData()) {
            // The item is appended after the three fixed items, so it always appears last.
            buttonsList.add(optOutOfSharingData())
        }

        // Both !! assertions hold here only because this method is called from onViewCreated,
        // where the view and context exist; called elsewhere, they can throw.
        view!!.findViewById<RecyclerView>(R.id.profile_settings_buttons_rv).apply {
            adapter = OptionListItemsAdapter(this@ProfileButtonsFragment.context!!, buttonsList)

            layoutManager = LinearLayoutManager(this@ProfileButtonsFragment.context)
        }
    }

    /**
     * The list is mutable so the optional data-sharing item can be appended. The order shown is
     * the display order.
     */
    private fun getButtonsList() = mutableListOf(
            changePasswordItem(),
            deleteMyProfileItem(),
            dataArchiveItem()
    )

    /**
     * Visibility is passed as a lambda over AuthFacade.isLoggedIn(), rather than as a value fixed
     * when the item is built.
     */
    private fun changePasswordItem() = OptionListItem.ItemBuilder(context!!)
            .showIfTrue { AuthFacade.isLoggedIn() }
            .setText(R.string.change_your_password)
            .setIcon(R.drawable.settings_password)
            .doOnClick { uiEvents.onNext(ProfileButtonsUiEvent.ChangePasswordClicked) }
            .build()

    private fun deleteMyProfileItem() = OptionListItem.ItemBuilder(context!!)
            .showIfTrue { AuthFacade.isLoggedIn() }
            .setText(R.string.delete_my_profile)
            .setIcon(R.drawable.settings_delete_profile)
            .doOnClick { uiEvents.onNext(ProfileButtonsUiEvent.DeleteProfileClicked) }
            .build()

    /**
     * Unlike the other items, this one has no showIfTrue condition, so login state does not gate
     * it.
     */
    private fun dataArchiveItem() = OptionListItem.ItemBuilder(context!!)
            .setText(R.string.request_archive)
            .setIcon(R.drawable.icon_archive)
            .doOnClick { uiEvents.onNext(ProfileButtonsUiEvent.RequestArchiveClicked) }
            .build()

    /**
     * This item is gated twice: setupOptionButtons adds it only when the tracking strategy shares
     * data, and showIfTrue also requires a logged-in user.
     */
    private fun optOutOfSharingData() = OptionListItem.ItemBuilder(context!!)
            .showIfTrue { AuthFacade.isLoggedIn() }
            .setText(R.string.allow_third_party_title)
            .setIcon(R.drawable.ic_share_data)
            .doOnClick { uiEvents.onNext(ProfileButtonsUiEvent.DataSharingClicked) }
            .build()
}
