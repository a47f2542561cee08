/*
 * Builds the entries of a "more" menu as OptionListItem builders, each carrying text, an icon, an
 * optional visibility condition and a click action. Most actions record an analytics click event
 * and then open a screen, show a dialog or send a mail intent. getMoreTabItems builds all seven
 * builders in a fixed order, and both it and the class are open so a subclass can change the list.
 * Organization data is read from Realm again on every access. Logout and support use the shared
 * showDialog helper on the parent activity.
 */
package it.quanolio.shopping.factory.strategies.moretab

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.services.content.NetworkCallbackListener
import it.quanolio.shopping.ui.UpdateReservationBadgeListener
import it.quanolio.shopping.ui.home.check_in.info_list.PointsRewardsInfoActivity
import it.quanolio.shopping.ui.more.OptionListItem
import it.quanolio.shopping.ui.more.WebActivity
import it.quanolio.shopping.ui.more.settings.update.profile.ProfileSettingsFragment
import it.quanolio.shopping.ui.qr.scanner.viper.QRActivity
import it.quanolio.shopping.util.Constants
import it.quanolio.shopping.util.EmailIntent
import it.quanolio.shopping.util.FBUtills
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.capitalizeFor

open class DefaultMoreMenuItemsFactory(
    val parentActivity: Activity,
    val badgeListener: UpdateReservationBadgeListener
) {
    /**
     * Not cached: each read runs a new Realm query and returns the first stored Organization, or
     * null when none is stored.
     */
    private val org: Organization?
        get() = QuanolioRealm.getRealm().where(Organization::class.java).findFirst()

    /**
     * Falls back to an empty string when there is no organization or its consentUrl is null.
     */
    private val privacyUrl: String
        get() = org?.consentUrl ?: ""

    /**
     * Shows a progress dialog and then calls AuthFacade.logOut. Both callbacks dismiss that dialog
     * first, so it never stays open after a result arrives.
     */
    private fun performLogOut(activity: Activity) {
        val progressDialog = ProgressDialog(activity)
        progressDialog.setMessage(activity.getString(R.string.signing_out))
        progressDialog.show()

        AuthFacade.logOut(object : NetworkCallbackListener {
            override fun requestComplete() {
                progressDialog.dismiss()
                FBUtills.resetFacebookProfileImage()
                // Only a MainActivity host gets its reward fragment refreshed; any other activity
                // skips this step.
                if (activity is MainActivity) {
                    activity.refreshRewardFragment()
                }
                // After logout the reservation badge count is reset to zero.
                badgeListener.setNotificationBadge(0)

            }

            override fun requestFailed(code: Int) {
                progressDialog.dismiss()
                showDialog(
                    activity.getString(R.string.error_occurred),
                    activity.getString(R.string.signing_out_error),
                    R.string.try_again,
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // Retrying calls this method again with the same activity, which opens a
                        // new progress dialog. Each further failure shows another error dialog, so
                        // retries go on until logout succeeds or the user stops pressing the
                        // button.
                        performLogOut(activity)
                    }
                )

            }
        })

    }

    //section:: 1) logout
    fun logOut() = OptionListItem.ItemBuilder(parentActivity)
        .showIfTrue { AuthFacade.isLoggedIn() }
        .setText(R.string.sign_out)
        .setIcon(R.drawable.icon_logout)
        .doOnClick(View.OnClickListener {
            // The item is shown only while logged in, as set by showIfTrue above.
            performLogOut(parentActivity)
        })

    //section:: 2) privacy policy
    fun privacyPolicy() = OptionListItem.ItemBuilder(parentActivity)
        .setText(R.string.privacy_policy)
        .setIcon(R.drawable.icon_privacy)
        .doOnClick(View.OnClickListener {
            Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_PRIVACY)
            val intent = Intent(parentActivity, WebActivity::class.java)
            // The title is passed as a string resource id (an Int), not as resolved text, while
            // the URL below is passed as a String.
            intent.putExtra(
                "more_page_option_web_title",
                R.string.privacy_policy
            )
            // privacyUrl is read at click time, so it reflects the organization stored when the
            // user taps.
            intent.putExtra(
                "more_page_option_web_url",
                privacyUrl
            )
            parentActivity.startActivity(intent)
        })


    //section:: 3) problems with app
    fun problemsWithApp() = OptionListItem.ItemBuilder(parentActivity)
        .setText(R.string.support_dialog_title)
        .setIcon(R.drawable.icon_help)
        .doOnClick(View.OnClickListener {
            // The support message is formatted with the uncounted plural form of the points word,
            // and the mail body below uses the same form.
            val message = String.format(
                parentActivity.getString(R.string.support_dialog_message),
                Plural.points(PluralType.NonCounted())
            )
            Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_SUPPORT_DIALOG)
            showDialog(
                parentActivity.getString(R.string.support_dialog_title),
                message,
                R.string.send_mail,
                DialogInterface.OnClickListener { dialogInterface, _ ->
                    Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_SEND_MAIL)
                    dialogInterface.dismiss()
                    // The mail subject is the support subject template filled in with the app
                    // name.
                    EmailIntent.dispatchMailIntent(
                        parentActivity,
                        String.format(
                            parentActivity.getString(R.string.support_mail_subject),
                            parentActivity.getString(R.string.app_name)
                        ),
                        String.format(
                            parentActivity.getString(R.string.support_mail_text),
                            Plural.points(PluralType.NonCounted())
                        )
                    )
                }

            )
        })

    //section:: 4) profile settings
    fun profileSettings() = OptionListItem.ItemBuilder(parentActivity)
        .showIfTrue { AuthFacade.isLoggedIn() }
        .setText(R.string.profile_settings)
        .setIcon(R.drawable.icon_settings)
        .doOnClick(View.OnClickListener {
            // When the host is not a MainActivity, the click does nothing at all, not even the
            // analytics event.
            if (parentActivity is MainActivity) {
                Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_PROFILE_SETTINGS)
                val profileSettingsFragment =
                    ProfileSettingsFragment()
                parentActivity.addFragmentToBackStack(profileSettingsFragment)
            }
        })


    //section:: 5) scan qr code
    fun scanQRCode() = OptionListItem.ItemBuilder(parentActivity)
        .showIfTrue {
            // A null organization or null regions make the left side null, and null == true is
            // false, so the item stays hidden. It is visible only when logged in and at least one
            // region has hasQR set.
            AuthFacade.isLoggedIn() && org?.regions?.any { it.hasQR } == true
        }
        .setText(R.string.scan_qr_code)
        .setIcon(R.drawable.scan_qr)
        .doOnClick(View.OnClickListener {
            // Unlike most clicks here, this event is also tagged with the MORE screen.
            Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_SCAN_CODE, AnalyticsEvent.ScreenEnum.MORE)

            val intent = Intent(parentActivity, QRActivity::class.java)
            parentActivity.startActivity(intent)
        })


    //section:: 6) how do i get points
    fun whatArePoints() = OptionListItem.ItemBuilder(parentActivity)
        .showIfTrue { AuthFacade.isLoggedIn() }
        .setText(
            QuanolioApplication.getAppContext().getString(
                R.string.what_are_points_prizes,
                Plural.points(PluralType.NonCounted()).capitalizeFor("en")
            )
        )
        .setIcon(R.drawable.icon_point_history)
        .doOnClick(View.OnClickListener {
            // The item text is resolved through the application context when the builder is
            // created, capitalized for "en", and not when it is clicked.
            Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_MORE_POINTS_AND_PRIZES)

            val intent = Intent(parentActivity, PointsRewardsInfoActivity::class.java)
            parentActivity.startActivity(intent)
        })

    /**
     * Shows a single-button alert on parentActivity. Every caller's listener dismisses the dialog
     * itself before acting.
     */
    fun showDialog(
        title: String,
        message: String,
        @StringRes buttonText: Int,
        clickListener: DialogInterface.OnClickListener
    ) {
        AlertDialog.Builder(parentActivity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText, clickListener)
            .show()
    }

    fun termsAndConditions() = OptionListItem.ItemBuilder(parentActivity)
        .setText(R.string.terms_of_service)
        .setIcon(R.drawable.icon_terms_conditions)
        .doOnClick(View.OnClickListener {
            Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_TOS)

            // The terms URL is derived from the short_key string resource through
            // Constants.termsOfServiceUrl.
            val termsOfService = Constants.termsOfServiceUrl(parentActivity.getString(R.string.short_key))
            val intent = Intent(parentActivity, WebActivity::class.java)

            intent.putExtra(
                "more_page_option_web_title",
                R.string.terms_of_service
            )

             intent.putExtra(
                "more_page_option_web_url",
                 termsOfService
            )
            parentActivity.startActivity(intent)
        })

    /**
     * List order is display order. Each call creates fresh builders, so resolved texts are
     * refreshed every time this method runs.
     */
    open fun getMoreTabItems(): List<OptionListItem> = listOf(
        scanQRCode().build(),
        profileSettings().build(),
        whatArePoints().build(),
        termsAndConditions().build(),
        privacyPolicy().build(),
        problemsWithApp().build(),
        logOut().build()
    )

}
