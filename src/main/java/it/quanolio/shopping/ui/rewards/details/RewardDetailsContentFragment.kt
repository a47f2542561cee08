/*
 * Shows one reward's detail screen and runs its redemption flow. updateUI fills the views from the
 * Reward it is given, plus the first Guest and Organization rows read from Realm. onViewCreated
 * subscribes to the swipe button's redeemDialog stream, and each event opens one of three
 * confirmation dialogs, chosen by substrings of the reward's limits text. Every confirmed dialog
 * ends in sendRedemptionRequest, which posts a Redemption through Retrofit while a progress dialog
 * is shown. The response handlers either collapse the swipe button behind an alert, or on success
 * invalidate cached reward data and lower the locally stored guest balance, so updateUI must have
 * run before the first swipe.
 */
package it.quanolio.shopping.ui.rewards.details

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.snackbar.Snackbar

import io.reactivex.disposables.Disposable

import io.realm.Realm

import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Redemption
import it.quanolio.androidsdk.models.Reward
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.errors.AlertDialogFacade
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.rewards.util.RewardUIUtilities
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.exceptions.ResponseStatus
import it.quanolio.shopping.util.exceptions.status
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.reward.IRewardLimitParser
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.widgets.SwipeButton
import it.quanolio.shopping.util.widgets.UIUtils

import org.koin.android.ext.android.get
import org.koin.java.KoinJavaComponent

import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class RewardDetailsContentFragment : DetailsContentFragment<Reward>() {

    /**
     * Set by updateUI and read by the dialogs and the request code. It stays null until updateUI
     * runs, and sendRedemptionRequest asserts it with !!.
     */
    private var reward: Reward? = null
    /**
     * First Guest row in Realm, re-read on every updateUI. disableAndDeductBalance writes its
     * balance and asserts it is non-null.
     */
    private var guest: Guest? = null
    /**
     * First Organization row, used for the exclusive message and as the fallback prize warning. It
     * may be null when Realm holds no row.
     */
    private var organization: Organization? = null

    /**
     * Holds the builder of the code-entry dialog shown last; showSwitchPayDialog and
     * showPlaygroundDialog both overwrite it.
     */
    private var switchPayDialog: AlertDialog.Builder? = null

    /**
     * Built on first use from the current context and reused for every request. setupPostingDialog
     * replaces its dismiss listener each time, so the listener always targets the latest call.
     */
    private val postingDialog by lazy {
        ProgressDialog(context)
    }

    /**
     * Resolved from Koin on first access. SYNCHRONIZED guarantees a single resolution even if two
     * threads touch it first at once.
     */
    private val api: IQuanolioApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<IQuanolioApi>()
    }
    private val rewardLimitParser: IRewardLimitParser by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<IRewardLimitParser>()
    }

    /**
     * Opened in updateUI and read by getGuestAndOrganizationFromRealm; closed and cleared in
     * onDestroy.
     */
    private var realm: Realm? = null
    /**
     * Subscription to the swipe button's redeem events, kept so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    @SuppressLint("CheckResult")
    override fun onCreateView(
         inflater: LayoutInflater,
         container: ViewGroup?,
         savedInstanceState: Bundle?
     ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.reward_details_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing first stops swipe events from reaching a destroyed fragment; nulling realm
        // after close keeps the closed instance from being reused.
        disposable?.dispose()
        realm?.close()
        realm = null
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each swipe that completes emits on redeemDialog, and each emission opens exactly one
        // dialog.
        disposable = requireView()
            .findViewById<SwipeButton>(R.id.swipe_btn)
            .redeemDialog
            .subscribeSafe {
                // Order decides ties. A reward whose limits hold both SWITCH_PAY and
                // PLAYGROUND_DISPLAY gets the switch-pay dialog. A null reward fails both checks
                // and falls to the plain redeemDialog.
                when {
                    reward.isPrizeSwitchPayLimited() ->
                        showSwitchPayDialog()

                    reward.isPlaygroundDisplayLimited() ->
                        showPlaygroundDialog()

                    else ->
                        redeemDialog()
                }
            }
    }

    override fun updateUI(dataObject: Reward) {
        reward = dataObject
        // The Realm must be obtained before the next call, which dereferences it with !!.
        realm = QuanolioRealm.getRealm()

        getGuestAndOrganizationFromRealm()

        // Exclusive rewards show a label and a message built from the organization; the other
        // branch hides both and gives the title its own margins instead.
        if (dataObject.isExclusive()) {
            requireView().findViewById<TextView>(R.id.tv_prize_detail_exclusive_label).text =
                resources.getString(R.string.exclusive)
            requireView().findViewById<TextView>(R.id.tv_prize_detail_exclusive).text =
                RewardUIUtilities.getTextExclusiveMessage(dataObject, organization)

            requireView().findViewById<TextView>(R.id.tv_prize_detail_exclusive_label)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_prize_detail_exclusive).visibility =
                View.VISIBLE
        } else {
            // Converts dp to pixels for the current density, truncated by toInt. On a density-2.0
            // screen, 24dp gives 48px and 16dp gives 32px, so the title gets a 32px start and a
            // 48px top margin.
            val layoutParams =
                requireView().findViewById<TextView>(R.id.tv_prize_detail_title).layoutParams as RelativeLayout.LayoutParams
            val dp24 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                resources.displayMetrics
            ).toInt()
            val dp16 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                resources.displayMetrics
            ).toInt()
            layoutParams.setMargins(dp16, dp24, 0, 0)

            requireView().findViewById<TextView>(R.id.tv_prize_detail_exclusive_label).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_prize_detail_exclusive).visibility =
                View.GONE
            // Assigning the params back makes the view lay out again with the new margins.
            requireView().findViewById<TextView>(R.id.tv_prize_detail_title)
                .layoutParams = layoutParams
        }

        // Runs before setSwipeButtonText and setTextPrizeWarning; each of these reads
        // user_can_redeem independently.
        setCoinAndTextAndSwipeButton(dataObject)

        UIUtils.setAspectRatioForImage(
            requireView().findViewById(R.id.cl_prize_image),
            requireView().findViewById(R.id.iv_prize_detail_image),
            dataObject.image.height,
            dataObject.image.width
        )
        ImageHelper.loadImage(
            context,
            dataObject.image,
            requireView().findViewById(R.id.iv_prize_detail_image),
            ImageHelper.ImageSize.MOBILE
        )
        requireView().findViewById<TextView>(R.id.tv_prize_detail_title).text = dataObject.title
        // toInt drops any fraction, so a cost of 12.9 is shown as "12", while
        // disableAndDeductBalance subtracts the full 12.9.
        requireView().findViewById<TextView>(R.id.tv_prize_detail_cost).text =
            dataObject.cost.toInt().toString()
        requireView().findViewById<TextView>(R.id.tv_prize_detail_description).text =
            dataObject.description
        setInfoMessageAndIcon(dataObject)

        setSwipeButtonText(dataObject)

        if (!dataObject.user_can_redeem) {
            requireView().findViewById<SwipeButton>(R.id.swipe_btn).isEnabled =
                false
        }

        setTextPrizeWarning(dataObject)

        // The loading overlay is hidden only after every view has been filled.
        requireView().findViewById<FrameLayout>(R.id.loading_overlay).visibility = View.GONE
    }

    private fun getGuestAndOrganizationFromRealm() {
        // findFirst returns null when the table is empty, so both fields can end up null.
        guest = realm!!.where(Guest::class.java).findFirst()
        organization = realm!!.where(Organization::class.java).findFirst()
    }

    private fun setCoinAndTextAndSwipeButton(reward: Reward) {
        // Non-redeemable wins over exclusive: such a reward gets the dimmed cost and the disabled
        // shape even if USER_GROUP_MAX is present. Only the exclusive branch sets the gold cost
        // colour.
        when {
            !reward.user_can_redeem -> {
                requireView().findViewById<TextView>(R.id.tv_prize_detail_cost).alpha =
                    0.3f
                requireView().findViewById<SwipeButton>(R.id.swipe_btn)
                    .setBackgroundDrawableResource(
                    drawable(R.drawable.shape_button_disabled)
                )
                requireView().findViewById<SwipeButton>(R.id.swipe_btn).isEnabled =
                    false
            }

            reward.isExclusive() -> {
                requireView().findViewById<SwipeButton>(R.id.swipe_btn).isEnabled =
                    true
                requireView().findViewById<TextView>(R.id.tv_prize_detail_cost).alpha =
                    1f
                requireView().findViewById<TextView>(R.id.tv_prize_detail_cost)
                    .setTextColor(
                    resources.getColor(R.color.goldish_colour)
                )
                requireView().findViewById<SwipeButton>(R.id.swipe_btn)
                    .setBackgroundDrawableResource(
                    drawable(R.drawable.shape_button_goldish)
                )
            }

            else -> {
                requireView().findViewById<SwipeButton>(R.id.swipe_btn).isEnabled =
                    true
                requireView().findViewById<TextView>(R.id.tv_prize_detail_cost).alpha =
                    1f
                requireView().findViewById<SwipeButton>(R.id.swipe_btn)
                    .setBackgroundDrawableResource(
                    drawable(R.drawable.shape_button_primary)
                )
            }
        }
    }

    /**
     * The label colour is always the same; only the text depends on user_can_redeem.
     */
    private fun setSwipeButtonText(reward: Reward) {
        requireView().findViewById<SwipeButton>(R.id.swipe_btn).setTextColor(
            resources.getColor(R.color.medium)
        )
        if (reward.user_can_redeem) {
            requireView().findViewById<SwipeButton>(R.id.swipe_btn).setText(
                getString(R.string.redeem))
        } else {
            requireView().findViewById<SwipeButton>(R.id.swipe_btn).setText(
                getString(R.string.cant_redeem))
        }
    }

    private fun redeemDialog() {
        // One listener serves both buttons. Positive sends the request without a code; negative
        // logs the cancellation and slides the swipe button back so the user can swipe again.
        val dialogClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    sendRedemptionRequest()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    Events.canceledRedemption(reward)
                    requireView().findViewById<SwipeButton>(R.id.swipe_btn).collapseButton()
                }
            }
        }

        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        // USER-type rewards get user-specific title and message text and a "redeem" button. Any
        // other type, and a null reward, gets the generic strings and "confirm".
        val dialogTitleResId = if (reward?.RedeemType() == Reward.RedeemType.USER) {
            R.string.redeem_confirm_user_title
        } else {
            R.string.redeem_confirm_title
        }

        val dialogMessageResId = if (reward?.RedeemType() == Reward.RedeemType.USER) {
            R.string.redeem_confirm_user_message
        } else {
            R.string.redeem_confirm_message
        }

        val dialogPositiveButtonResId = if (reward?.RedeemType() == Reward.RedeemType.USER) {
            R.string.redeem
        } else {
            R.string.confirm
        }

        builder.setTitle(dialogTitleResId).setMessage(dialogMessageResId)
            .setPositiveButton(dialogPositiveButtonResId, dialogClickListener)
            .setNegativeButton(R.string.cancel, dialogClickListener).show()
    }

    private fun showSwitchPayDialog() {
        // Stored in switchPayDialog before use; the local val just avoids repeating !!.
        switchPayDialog = AlertDialog.Builder(context)
        val builder = switchPayDialog!!

        val factory = requireActivity().layoutInflater
        // Null root because the dialog supplies the parent when setView attaches the layout.
        val view = factory.inflate(R.layout.switch_pay_edit_text, null)

        // The expected code is read from the reward's limits under the key "code" and checked on
        // the device, not by the server.
        builder.setView(view).setTitle(R.string.enter_code)
            .setMessage(R.string.switchpay_verify)
            .collapseButtonOnNegativeClick()
            .verifyRedemptionCodeOnPositiveButtonClick(
                view,
                rewardLimitParser.parseRewardLimitValueForKey(reward, "code")
            )
            .show()
    }

    private fun showPlaygroundDialog() {
        switchPayDialog = AlertDialog.Builder(context)
        val builder = switchPayDialog!!

        val factory = requireActivity().layoutInflater
        val view = factory.inflate(R.layout.switch_pay_edit_text, null)
        builder.setView(view).setTitle(R.string.enter_code)
            .setMessage(R.string.switchpay_verify)
            .collapseButtonOnNegativeClick()
            .verifyPlaygroundCodeOnPositiveButtonClick(view)
            .show()
    }

    /**
     * Unlike the switch-pay variant, the typed code is sent to the server unchecked. This makes
     * the request non-null-coded, so any error goes to handleValidationPlayground.
     */
    private fun AlertDialog.Builder.verifyPlaygroundCodeOnPositiveButtonClick(
        view: View
    ): AlertDialog.Builder {
        val codeDialog = view.findViewById<EditText>(R.id.code_dialog)
        this.setPositiveButton(R.string.confirm) { _, _ ->
            sendRedemptionRequest(codeDialog.text.toString())
        }
        return this
    }

    /**
     * The code is compared locally. On a match, the request goes out without a code, so its errors
     * take the handleValidation path. On a mismatch the button collapses and a wrong-code alert
     * appears. A null expected code never equals the typed text, so every attempt fails.
     */
    private fun AlertDialog.Builder.verifyRedemptionCodeOnPositiveButtonClick(
        view: View,
        code: String?
    ): AlertDialog.Builder {
        val codeDialog = view.findViewById<EditText>(R.id.code_dialog)
        this.setPositiveButton(R.string.confirm) { _, _ ->
            if (codeDialog.text.toString() == code) {
                sendRedemptionRequest()
            } else {
                requireView().findViewById<SwipeButton>(R.id.swipe_btn).collapseButton()
                AlertDialogFacade.showAlert(requireContext(),
                    getString(R.string.error_occurred),
                    getString(R.string.switchpay_wrong_code))
            }
        }
        return this
    }


    /**
     * Cancelling any code-entry dialog returns the swipe button to its start position.
     */
    private fun AlertDialog.Builder.collapseButtonOnNegativeClick(): AlertDialog.Builder {
        this.setNegativeButton(R.string.cancel) { _, _ ->
            requireView().findViewById<SwipeButton>(R.id.swipe_btn).collapseButton()
        }
        return this
    }

    /**
     * code is null for the plain and switch-pay flows and holds the typed text for playground;
     * that difference selects the error handler in onResponse.
     */
    private fun sendRedemptionRequest(code: String? = null) {
        val redemption = Redemption()
        redemption.reward_id = reward!!.id
        redemption.code = code
        val call = api.redemptionsPost(redemption)
        // The progress dialog is shown before enqueue, and dismissing it cancels this call.
        // Retrofit reports a cancelled call through onFailure, which shows the connection error.
        setupPostingDialog(call)
        call.enqueue(object : Callback<Redemption> {
            override fun onResponse(
                call: Call<Redemption>,
                response: Response<Redemption>
            ) {
                // Dismissed before the attachment check, so the dialog also closes when the view
                // is gone. Cancelling an already completed call has no further effect.
                postingDialog.dismiss()
                // The callback can arrive after the fragment is detached, when requireView and
                // requireContext would throw.
                if (!isAdded || view == null) return
                handleOnResponse(response, code != null)
            }

            override fun onFailure(call: Call<Redemption>, t: Throwable) {
                if (!isAdded || view == null) return
                // handleOnFailure dismisses the progress dialog itself, and only runs while the
                // fragment is attached.
                handleOnFailure()
            }
        })
    }

    private fun setupPostingDialog(call: Call<Redemption>) {
        postingDialog.isIndeterminate = true
        postingDialog.setOnDismissListener(DialogInterface.OnDismissListener { dialog ->
            call.cancel()
        })
        postingDialog.setTitle(getString(R.string.redeeming))
        postingDialog.setMessage(getString(R.string.waiting_on_a_response))
        postingDialog.show()
    }

    private fun handleOnResponse(response: Response<Redemption>, withCode: Boolean) {
        when (response.status) {
            ResponseStatus.SUCCESS -> {
                // On success, tagged cache entries are expired and cleared before any feedback is
                // shown.
                KoinJavaComponent.get(ICacheManager::class.java).apply {
                    expireCacheByTags(KeyTag.ROWS_DATA)
                    clearCacheByTags(KeyTag.SEE_ALL_REWARDS)
                }
                // A non-blank message in the limits selects the instructions alert over the
                // snackbar. Both paths disable the button and deduct the balance.
                if (getSwitchPayMessage().isNotBlank()) {
                    showSwitchPayInstructions()
                    disableAndDeductBalance()
                } else {
                    showSnackBar()
                }
            }
            else -> {
                if (withCode) {
                    handleValidationPlayground(response)
                } else {
                    handleValidation(response)
                }
            }
        }
    }

    private fun showSwitchPayInstructions() {
        AlertDialogFacade.showAlert(
            requireContext(),
            getString(R.string.redeemed),
            getSwitchPayMessage()
        )
    }

    // Reads the "message" entry of the first limit object that carries one
    private fun getSwitchPayMessage(): String {
        // Any exception while parsing or reading yields "", which sends the success path to the
        // snackbar.
        return try {
            val limits = JSONArray(reward?.limits)
            // The predicate matches on the serialized object text, so an object whose keys or
            // values merely contain "message" matches. For example, {"note":"see message"} is
            // picked, getString then throws because the key is missing, and the result becomes "".
            val filteredLimits = filterArray(limits) { json ->
                json.toString().contains("message")
            }
            // A null from filterArray (no matching object) leaves instructions null, which becomes
            // "".
            val instructions =
                filteredLimits?.getString("message")

            instructions ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun showSnackBar() {
        val snackBar = Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            R.string.prize_redeemed,
            Snackbar.LENGTH_LONG
        )
        snackBar.setActionTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        snackBar.show()
        // The balance is deducted after the snackbar is queued.
        disableAndDeductBalance()
    }

    /**
     * Disabling the button prevents a second swipe on a reward already redeemed.
     */
    private fun disableAndDeductBalance() {
        requireView().findViewById<SwipeButton>(R.id.swipe_btn).isEnabled = false
        // Deduct the reward cost from the locally stored balance
        val newBalance = guest!!.balance - reward!!.cost

        // Realm only accepts changes to a managed object inside a write transaction. This instance
        // is opened just for the write and closed right after commit.
        val realm = QuanolioRealm.getRealm()
        realm.beginTransaction()
        guest!!.balance = newBalance
        realm.commitTransaction()
        realm.close()
    }

    /**
     * The error body is read as text; a null body becomes the string "null". A "SWITCH-PAY" marker
     * is checked first, then the validation status, and anything else counts as unknown.
     */
    private fun handleValidation(response: Response<Redemption>) {
        if (response.errorBody()?.string().toString()
                .contains("SWITCH-PAY")
        ) {
            AlertDialogFacade.showAlert(
                requireContext(),
                getString(R.string.error_occurred),
                getString(R.string.error_switch_pay_try_again)
            )
        } else if (response.status == ResponseStatus.VALIDATION_ERROR) {
            AlertDialogFacade.showAlert(
                requireContext(),
                getString(R.string.cant_redeem),
                getString(R.string.redeem_error_validation).format(
                    Plural.points(PluralType.NonCounted())
                )
            )
        } else {
            Timber.d(response.toString())
            AlertDialogFacade.showAlert(
                requireContext(),
                getString(R.string.cant_redeem),
                getString(R.string.error_unknown_try_again)
            )
        }
        // After any alert, the progress dialog closes and the button collapses, so the user can
        // retry.
        postingDialog.dismiss()
        requireView().findViewById<SwipeButton>(R.id.swipe_btn).collapseButton()
    }

    /**
     * Maps the status of a code-bearing request to an alert. VALIDATION_ERROR means a wrong code,
     * TOO_MANY_REQUESTS_ERROR asks the user to wait, NOT_AVAILABLE_ERROR asks for a retry, and any
     * other status is logged as unknown.
     */
    private fun handleValidationPlayground(response: Response<Redemption>) {
        if (response.status == ResponseStatus.VALIDATION_ERROR) {
            showErrorDialog(
                getString(R.string.cant_redeem),
                getString(R.string.switchpay_wrong_code)
            )
        } else if (response.status == ResponseStatus.TOO_MANY_REQUESTS_ERROR) {
            showErrorDialog(
                getString(R.string.cant_redeem),
                getString(R.string.please_wait_for_the_queue)
            )
        } else if (response.status == ResponseStatus.NOT_AVAILABLE_ERROR) {
            showErrorDialog(
                getString(R.string.error_occurred),
                getString(R.string.error_switch_pay_try_again)
            )
        } else {
            Timber.d(response.toString())
            showErrorDialog(
                getString(R.string.cant_redeem),
                getString(R.string.error_unknown_try_again)
            )
        }
    }

    /**
     * Shared ending of the playground branches: alert, close the progress dialog, reset the
     * button.
     */
    private fun showErrorDialog(title: String, message: String) {
        AlertDialogFacade.showAlert(requireContext(), title, message)
        postingDialog.dismiss()
        requireView().findViewById<SwipeButton>(R.id.swipe_btn).collapseButton()
    }

    /**
     * Reached on network errors and on calls cancelled by dismissing the progress dialog.
     */
    private fun handleOnFailure() {
        AlertDialogFacade.showAlert(
            requireContext(),
            getString(R.string.cant_redeem),
            requireContext().getString(R.string.error_connection_try_again)
        )
        postingDialog.dismiss()
        requireView().findViewById<SwipeButton>(R.id.swipe_btn).collapseButton()
    }

    private fun drawable(@DrawableRes id: Int): Drawable? {
        // Null theme, so theme attributes inside the drawable are not resolved.
        return ResourcesCompat.getDrawable(resources, id, null)
    }

    /**
     * Redeemable rewards show their own warning, falling back to the organization's prize warning,
     * which may be null and leave the text empty. Non-redeemable ones show error_message with its
     * placeholder filled in, or nothing.
     */
    private fun setTextPrizeWarning(reward: Reward) {
        if (reward.user_can_redeem) {
            if (reward.warning != null) {
                requireView().findViewById<TextView>(R.id.tv_prize_detail_warning)
                    .text = reward.warning
            } else {
                requireView().findViewById<TextView>(R.id.tv_prize_detail_warning)
                    .text = organization?.prize_warning
            }
        } else {
            // Always pluralized for a count of 100, whatever the actual shortfall is.
            val points = Plural.points(PluralType.Counted(100))
            val sb = if (reward.error_message != null) {
                // Pattern.quote makes the brackets literal rather than a character class, so "Need
                // [POINTS]" becomes "Need " followed by the plural text for 100.
                reward.error_message!!.replace(Pattern.quote("[POINTS]").toRegex(), points)
            } else {
                ""
            }
            requireView().findViewById<TextView>(R.id.tv_prize_detail_warning).text = sb
        }
    }

    private fun setInfoMessageAndIcon(reward: Reward) {
        RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // 16dp on the left, top and right and 24dp at the bottom. These margins are applied to the
        // warning only when the info block is hidden.
        val layoutParams =
            requireView().findViewById<TextView>(R.id.tv_prize_detail_warning).layoutParams as LinearLayout.LayoutParams
        val dp24 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            context?.resources?.displayMetrics
        ).toInt()
        val dp16 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context?.resources?.displayMetrics
        ).toInt()
        layoutParams.setMargins(dp16, dp16, dp16, dp24)
        // A null or empty info message hides the whole info block. Otherwise the icon shows time
        // for TIME_LIMITED rewards and amount for all others.
        if (reward.info_message != null && reward.info_message != "") {
            requireView().findViewById<TextView>(R.id.tv_prize_detail_info_message).text =
                reward.info_message
            if (reward.isTimeLimited()) {
                requireView().findViewById<ImageView>(R.id.iv_prize_detail_info_message)
                    .setImageDrawable(drawable(R.drawable.icon_time_large))
            } else {
                requireView().findViewById<ImageView>(R.id.iv_prize_detail_info_message)
                    .setImageDrawable(drawable(R.drawable.icon_amount_large))
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_prize_detail_info_messages)
                .visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_prize_detail_info_message).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.iv_prize_detail_info_message).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_prize_detail_warning).layoutParams =
                layoutParams
        }
    }

    /**
     * Returns the first matching object in index order, or null when none matches. getJSONObject
     * throws if an element is not an object, which getSwitchPayMessage catches.
     */
    private fun filterArray(array: JSONArray, predicate: (JSONObject) -> Boolean): JSONObject? {
        for (i in 0 until array.length()) {
            val it = array.getJSONObject(i)
            if (predicate(it)) {
                return array.getJSONObject(i)
            }
        }
        return null
    }

    /**
     * These checks are substring tests on the raw limits text, not parsed JSON. Any occurrence,
     * for example inside a message string, counts as the limit being present.
     */
    private fun Reward?.isPlaygroundDisplayLimited() = this != null && this.containsLimit("PLAYGROUND_DISPLAY")

    private fun Reward?.isPrizeSwitchPayLimited() = this != null && this.containsLimit("SWITCH_PAY")

    private fun Reward.isExclusive() = this.containsLimit("USER_GROUP_MAX")

    private fun Reward.isTimeLimited() = this.containsLimit("TIME_LIMITED")

    /**
     * A null limits string means no limit, so every check returns false.
     */
    private fun Reward.containsLimit(limit: String) = this.limits != null && this.limits!!.contains(limit)
}
