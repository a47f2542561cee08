/*
 * Base fragment that turns toolbar, options-menu and system Back input into Unit emissions on
 * three subjects, which UpdateViperPresenter subscribes to in attachView. Save-button state is
 * held in saveItemEnabled, and onPrepareOptionsMenu applies it to the menu_save item. The toolbar
 * back arrow and the dispatcher callback both feed backPressed. The presenter alone then decides
 * whether to show the discard dialog or go back.
 */
package it.quanolio.shopping.ui.more.settings.update

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import com.hannesdorfmann.mosby.mvp.MvpView
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.more.settings.ToastViperFragment

abstract class UpdateViperFragment<ViewType : MvpView> :
    ToastViperFragment<ViewType>(), UpdateView {

    /**
     * Starts false, so the save item stays disabled until enableSaveButton runs. It is read only
     * in onPrepareOptionsMenu.
     */
    private var saveItemEnabled: Boolean = false

    override val saveClicked: PublishSubject<Unit> = PublishSubject.create()
    override val discardChangesClicked: PublishSubject<Unit> = PublishSubject.create()
    override val backPressed: PublishSubject<Unit> = PublishSubject.create()

    abstract val toolbarTitle: String

    private fun setupToolbar() {
        (activity as? CenteredTopBarOwner)?.configTopbar(
            StatusbarConfig.noOverrides,
            ToolbarConfig.Builder()
                .setTitle(toolbarTitle)
                .setBackButtonType(
                    BackButtonType.DefaultBackButton(
                        View.OnClickListener { backPressed.onNext(Unit) }
                    )
                )
                .build()
        )
    }

    /**
     * The negative button has an empty listener, so choosing to keep editing only dismisses the
     * dialog and emits nothing.
     */
    override fun showDiscardChangesDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.dirty_profile_settings)
            .setPositiveButton(R.string.dirty_profile_settings_close_without_saving) { _, _ -> discardChangesClicked.onNext(Unit) }
            .setNegativeButton(R.string.dirty_profile_settings_continue_editing) { _, _ -> }
            .show()
    }

    override fun disableSaveButton() {
        saveItemEnabled = false
        // Invalidating makes the framework call onPrepareOptionsMenu again, which is where the new
        // flag reaches the menu item.
        requireActivity().invalidateOptionsMenu()
    }

    override fun enableSaveButton() {
        saveItemEnabled = true
        requireActivity().invalidateOptionsMenu()
    }

    override fun hideKeyboard() {
        (context.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(this.view?.windowToken, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment, so the save item would never appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_save, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items go to the superclass. A save tap is consumed here and only emitted, so the
        // presenter checks for changes and runs validation.
        if (item.getItemId() != R.id.menu_save) {
            return super.onOptionsItemSelected(item)
        }
        saveClicked.onNext(Unit)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_save).isEnabled = saveItemEnabled
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // The callback is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. Because it is enabled from the start, it intercepts every Back press while
        // the view exists.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPressed.onNext(Unit)
                }
            })
    }
}
