/*
 * Builds two consent dialogs on the same inflated layout: a cancelable privacy agreement and a
 * non-cancelable updated-terms prompt. Each show method inflates a fresh view, fills in the title,
 * the content and three buttons, wires the listeners, shows the dialog and returns it. Both link
 * buttons share onClickOpenUrl, which logs an analytics click and opens WebActivity. Accepting the
 * privacy dialog stores the "OPT_IN_PREF" flag before calling onAccept. Accepting the updated
 * terms hides the dialog and sends consent in the background.
 */
package it.quanolio.shopping.ui.dialogs.privacy

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.tracking.OptConfig
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.more.WebActivity
import it.quanolio.shopping.util.Constants
import it.quanolio.shopping.util.events.AnalyticsEvent.TypeEnum
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.widgets.show
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class TermsDialog : KoinComponent, ITermsDialog {

    /**
     * Koin's inject resolves lazily, so these dependencies are fetched the first time a dialog is
     * built, not when the class is constructed.
     */
    private val organizationRepository by inject<IOrganizationRepository>()
    private val eventLogger by inject<IEventsLogger>()
    private val storageManager by inject<IStorageManager>()

    /**
     * These lookups search only the view passed in, so they must get the same dialogView that the
     * dialog was built with.
     */
    private fun getButton1View(dialogView: View): TextView {
        return dialogView.findViewById(R.id.dialogButton1)
    }

    private fun getButton2View(dialogView: View): TextView {
        return dialogView.findViewById(R.id.dialogButton2)
    }

    private fun getButtonAccept(dialogView: View): TextView {
        return dialogView.findViewById(R.id.dialogButtonAccept)
    }

    private fun getContentView(dialogView: View): TextView {
        return dialogView.findViewById(R.id.dialogTextContent)
    }

    /**
     * Each call inflates a new view with no parent, so two dialogs never share widgets.
     */
    private fun getDialogLayout(context: Context): View {
        return View.inflate(context, R.layout.terms_dialog_layout, null)
    }

    private fun getOptSwitch(dialogView: View): SwitchCompat {
        return dialogView.findViewById(R.id.dialogSwitch)
    }

    private fun getTitleView(dialogView: View): TextView {
        return dialogView.findViewById(R.id.dialogTitle)
    }

    /**
     * The title is passed as a string resource id, not as resolved text, and the URL is sent as
     * given, even when it is empty.
     */
    private fun onClickOpenUrl(context: Context, clickedReadPrivacyLegal: TypeEnum, url: String, @StringRes titleRes: Int): OnClickListener {
        return object : OnClickListener {
            override fun onClick(v: View) {
                eventLogger.logClickEvent(clickedReadPrivacyLegal)
                val openWebPageIntent = Intent(context, WebActivity::class.java)
                openWebPageIntent.putExtra("more_page_option_web_title", titleRes)
                openWebPageIntent.putExtra("more_page_option_web_url", url)
                context.startActivity(openWebPageIntent)
            }
        }
    }


    override fun showPrivacy(context: Context, onAccept: () -> Unit): AlertDialog {

        // The organization may be null. The format arguments are then null, and the privacy link
        // falls back to an empty URL.
        val organization = organizationRepository.getOrganization()

        val dialogView = getDialogLayout(context)

        val dialog = AlertDialog.Builder(context).setView(dialogView)
            .setCancelable(true)
            .setOnCancelListener {
                // Cancelling by back or outside touch only logs the dismissal; onAccept is not
                // called and no preference is saved.
                eventLogger.logDismissedPrivacyDialog()
            }
            .create()

        getTitleView(dialogView).text = context.getString(R.string.privacy_title)

        val contentView = getContentView(dialogView)
        // The argument order (age requirement, support email, points word) must match the
        // placeholder order in privacy_agreement.
        contentView.text = String.format(
            context.getString(R.string.privacy_agreement),
            organization?.age_requirement,
            organization?.supportEmail,
            Plural.points(PluralType.NonCounted()))

        getButton1View(dialogView).apply {
            text = context.getString(R.string.privacy_policy)
            setOnClickListener(onClickOpenUrl(context, TypeEnum.CLICKED_READ_PRIVACY_LEGAL, organization?.consentUrl ?: "", R.string.privacy_policy))
        }

        getButton2View(dialogView).apply {
            text = context.getString(R.string.terms_of_service)
            setOnClickListener(onClickOpenUrl(context, TypeEnum.CLICKED_TOS, Constants.termsOfServiceUrl(context.getString(R.string.short_key)), R.string.terms_of_service))
        }

        // This click does not dismiss the dialog; the caller can do so through the returned
        // reference. For example, under OPT_IN with the switch left off, false is saved; under any
        // other config, true is saved without reading the switch.
        getButtonAccept(dialogView).setOnClickListener {
            if (AppStrategiesFactory.getInstance().dataSharingStrategy.optConfig == OptConfig.OPT_IN) {
                storageManager.saveBoolean("OPT_IN_PREF", getOptSwitch(dialogView).isChecked)
            } else {
                storageManager.saveBoolean("OPT_IN_PREF", true)
            }

            onAccept()
        }

        // Under OPT_IN the switch is forced off, so sharing needs an explicit toggle. In other
        // configs it stays as the layout defines it.
        if (AppStrategiesFactory.getInstance().dataSharingStrategy.optConfig == OptConfig.OPT_IN) {
            val optSwitch = getOptSwitch(dialogView)
            optSwitch.isChecked = false
            optSwitch.show()
        }

        dialog.show()

        return dialog
    }

    override fun showUpdatedTerms(context: Context): AlertDialog {
        // Resolved on each call, not injected, so every updated-terms dialog gets the adapter
        // current at that moment.
        val authAdapter: IAuthFacadeAdapter = get()
        val organization = organizationRepository.getOrganization()
        val dialogView = getDialogLayout(context)

        // It is not cancelable, so the user can leave only through decline or accept.
        val dialog = AlertDialog.Builder(context).setView(dialogView)
            .setCancelable(false)
            .create()

        getTitleView(dialogView).text = context.getString(R.string.eula_dialog_title)

        getContentView(dialogView).text = context.getString(R.string.eula_dialog_message)

        getButton1View(dialogView).apply {
            text = context.getString(R.string.eula_dialog_read)
            // The read button reuses the privacy analytics event and the privacy_policy title, not
            // a terms-specific one.
            setOnClickListener(onClickOpenUrl(context, TypeEnum.CLICKED_READ_PRIVACY_LEGAL, organization?.consentUrl ?: "", R.string.privacy_policy))
        }

        getButton2View(dialogView).apply {
            text = context.getString(R.string.eula_dialog_decline)
            setOnClickListener {
                // Declining does not close the dialog here; it logs the user out and restarts.
                authAdapter.logOutAndRestart()
            }
        }

        getButtonAccept(dialogView).apply {
            text = context.getString(R.string.eula_dialog_accept)
            setOnClickListener {
                // The dialog is hidden before the request starts, so the user does not wait on the
                // network. hide() keeps the dialog instance, so the returned reference stays
                // usable.
                dialog.hide()
                // The request runs on the io scheduler and its result is observed on the main
                // thread. retry(1) resubscribes once on error, so there are at most two attempts.
                get<ConsumerApi>().sendConsent()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(1)
                    .subscribeSafe()
            }
        }

        dialog.show()

        return dialog
    }
}
