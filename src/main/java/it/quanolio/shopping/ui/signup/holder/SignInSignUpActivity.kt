/*
 * Runs a paged sign-in or sign-up wizard, where each page is a step fragment held by the pager
 * adapter. The activity sends user actions (next, back, toolbar home or close) to the presenter as
 * UiEvents on one PublishSubject. The presenter answers by calling the setup*Flow, addPhoneNumber
 * or scrollToNextPage methods, which fill or rebuild the adapter's fragment list and move the
 * pager. That fragment list is the shared state: lastPage reads its size, and addPhoneNumber
 * branches on it. onCreate emits the flow config before the adapter is attached to the pager.
 */
package it.quanolio.shopping.ui.signup.holder

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks

import com.mvp.core.base.view.activity.mvp.base.BaseActivity

import com.mvp.core.contract.presenter.MvpPresenter

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.email.login.EmailLoginFragment
import it.quanolio.shopping.ui.signup.email.signup.EmailSignUpFragment
import it.quanolio.shopping.ui.signup.holder.adapter.SignInSingUpAdapter
import it.quanolio.shopping.ui.signup.phone.activation.PhoneNumberCodeActivationFragment
import it.quanolio.shopping.ui.signup.phone.registration.PhoneNumberRegistrationFragment
import it.quanolio.shopping.util.widgets.disableTabClick

import kotlinx.android.synthetic.main.activity_sign_in_sign_up.*

class SignInSignUpActivity : BaseActivity<SignInSignUpActivityContract.View>(),
    SignInSignUpActivityContract.View {

    // Being a PublishSubject, it hands events only to observers subscribed at the time they are
    // emitted; earlier events are not replayed.
    override val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()

    // Lazy, so the adapter is created from supportFragmentManager on first use, in onCreate or in
    // whichever setup method the presenter calls.
    private val adapter: SignInSingUpAdapter by lazy {
        SignInSingUpAdapter(supportFragmentManager)
    }

    companion object {
        /**
         * Intent extra key whose string value names the flow; SIGN_IN and SIGN_UP are the values
         * defined here.
         */
        const val CONFIG_KEY = "config_key"

        const val SIGN_IN = "signIn"
        const val SIGN_UP = "signUp"
    }

    override fun getLayoutId() = R.layout.activity_sign_in_sign_up

    // Views come from the synthetic layout import, so nothing is bound here.
    override fun injectViews() {
    }

    override fun createPresenter(): MvpPresenter<SignInSignUpActivityContract.View> = SignInSignUpActivityPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()

        // Falls back to the "coming_from" extra, and the value is still null when neither extra is
        // present.
        val intentConfig = intent.getStringExtra(CONFIG_KEY)
            ?: intent.getStringExtra("coming_from")
        val hasNumber: Boolean = intent.getBooleanExtra("has_number", false)

        // The presenter picks one of the setup*Flow methods from this config. After a recreation
        // (rotation) the pager restores the pages that the fragment manager kept.
        uiEvents.onNext(SignInSignUpEvent.FlowConfigEvent(intentConfig, hasNumber))

        pager.adapter = adapter
        tab_layout.setupWithViewPager(pager)
        tab_layout.disableTabClick()
        // Each tap maps the current page index to a StepKey, so tapping on page 1 emits
        // OnNextEvent(STEP_2).
        next.clicks()
            .map { convertToStep(pager.currentItem) }
            .map { SignUpEvent.OnNextEvent(it) }
            .subscribe(uiEvents)
        skip.visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home button is handled by emitting the close event rather than by the
            // default handling.
            android.R.id.home -> {
                uiEvents.onNext(SignInSignUpEvent.CloseActivityEvent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // super is not called, so back does not finish the activity here; closing is left to whoever
    // handles CloseActivityEvent.
    override fun onBackPressed() {
        uiEvents.onNext(SignInSignUpEvent.CloseActivityEvent)
    }

    // Sign-in is two pages: email login, then code activation.
    override fun setupSingInFlow() {
        adapter.addAll(
            EmailLoginFragment.create(StepKey.STEP_1),
            PhoneNumberCodeActivationFragment.create(StepKey.STEP_2)
        )
    }

    // With no phone number, the phone is registered first and then activated.
    override fun setupFacebookSignInFlowNoPhoneNumber() {
        adapter.addAll(
            PhoneNumberRegistrationFragment.create(StepKey.STEP_1),
            PhoneNumberCodeActivationFragment.create(StepKey.STEP_2)
        )
    }

    // A single page, because only activation of the existing number is needed.
    override fun setupFacebookSignInFlowHasPhoneNumber() {
        adapter.addAll(
            PhoneNumberCodeActivationFragment.create(StepKey.STEP_1)
        )
    }

    // Sign-up is three pages, in order: email, phone registration, code activation.
    override fun setupSingUpFlow() {
        adapter.addAll(
            EmailSignUpFragment.create(StepKey.STEP_1),
            PhoneNumberRegistrationFragment.create(StepKey.STEP_2),
            PhoneNumberCodeActivationFragment.create(StepKey.STEP_3)
        )
    }

    // After removeNecessaryFragments, the remaining page count picks the branch; any count other
    // than 0 or 1 adds nothing.
    override fun addPhoneNumber() {
        adapter.removeNecessaryFragments()

        when {
            // One page is kept, such as the first step, so the phone steps are appended as STEP_2
            // and STEP_3 and the pager opens index 1.
            adapter.fragments.size == 1 -> {
                adapter.addAll(
                    PhoneNumberRegistrationFragment.create(StepKey.STEP_2),
                    PhoneNumberCodeActivationFragment.create(StepKey.STEP_3)
                )
                pager.apply {
                    // Setting the adapter again makes the pager rebuild its pages from the changed
                    // list.
                    setAdapter(this@SignInSignUpActivity.adapter)
                    currentItem = 1
                }
            }
            // No pages are left, so the phone steps start at STEP_1 and the pager opens index 0.
            adapter.fragments.size == 0 -> {
                adapter.addAll(
                    PhoneNumberRegistrationFragment.create(StepKey.STEP_1),
                    PhoneNumberCodeActivationFragment.create(StepKey.STEP_2)
                )
                pager.apply {
                    setAdapter(this@SignInSignUpActivity.adapter)
                    currentItem = 0
                }
            }
        }
    }

    override fun scrollToNextPage() {
        with(pager) {
            // Inside with(pager), adapter is the pager's own nullable adapter and not the activity
            // field. With 3 pages on index 2, the test 2 < 3 passes and 3 is requested, which
            // ViewPager clamps to the last page.
            if (currentItem < (adapter?.count ?: 0)) {
                currentItem += 1
            }
        }
    }

    // This is the page count, not the last index: 3 for the sign-up flow.
    override val lastPage: Int
        get() = adapter.fragments.size

    // Any index above 2 falls back to STEP_1.
    private fun convertToStep(position: Int): StepKey = when (position) {
        0 -> StepKey.STEP_1
        1 -> StepKey.STEP_2
        2 -> StepKey.STEP_3
        else -> StepKey.STEP_1
    }

    private fun setupToolbar() {
        configTopBar(
            topBar,
            statusbarConfig = StatusbarConfig.Builder()
                .setStatusIconsColor(StatusbarConfig.StatusIconsColor.DARK)
                .setStatusBarColor(R.color.white)
                .build(),
            toolbarConfig = ToolbarConfig.Builder()
                .setToolbarBackground(ColorDrawable(ContextCompat.getColor(this, R.color.white)))
                .setBackButtonType(BackButtonType.CustomBackButton(R.drawable.close_cross, R.color.action, View.OnClickListener { onBackPressed() })).build()
        )
    }
}
