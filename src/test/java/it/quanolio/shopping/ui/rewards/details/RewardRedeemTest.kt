/*
 * Drives the reward redemption flow end to end under Robolectric. A seeded guest is signed in, and
 * the details screen opens on reward 701 among 701 to 703. The swipe button is dragged to its end
 * and the confirmation dialog's positive button is pressed. The test then checks both the locally
 * stored guest and the guest the backend serves. StartedAppRule supplies the started app, and the
 * After hook signs the seed guest out again.
 */
package it.quanolio.shopping.ui.rewards.details

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.util.widgets.SwipeButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import start.StartedAppRule
import start.settle
import start.signInSeedGuest
import start.signOutSeedGuest

/** A signed-in guest swipes a reward's button on its details page and confirms; the backend takes the points. */
@RunWith(RobolectricTestRunner::class)
class RewardRedeemTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    /**
     * Runs after each test so that later tests do not begin with a signed-in guest.
     */
    @After fun stop() { signOutSeedGuest() }

    @Test
    fun swipingAndConfirmingRedeemsTheRewardWithTheGuestsPoints() {
        // The returned API client is kept for asking the backend, at the end, what it recorded.
        val api = signInSeedGuest()
        // as the rewards list opens it (OldRewardsListRouting.goToRewardDetails)
        val intent = Intent(app, RewardDetailsActivity::class.java)
            .putExtra("selectedObjectId", 701).putExtra("detailsObjectsIds", intArrayOf(701, 702, 703))
        val activity = Robolectric.buildActivity(RewardDetailsActivity::class.java, intent).setup().get()
        // Polls until the swipe button is found and enabled, so that the texts below are read from
        // the loaded reward and the swipe can take effect.
        settle(app) { activity.findViewById<SwipeButton>(R.id.swipe_btn)?.isEnabled == true }
        assertEquals(listOf("Free coffee", "20", "A coffee at the food court"), listOf(R.id.tv_prize_detail_title, R.id.tv_prize_detail_cost,
            R.id.tv_prize_detail_description).map { activity.findViewById<TextView>(it).text.toString() })

        val swipe = activity.findViewById<SwipeButton>(R.id.swipe_btn)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            // A MOVE then an UP at x = width - 1 stands for a drag to the very end of the button.
            // Both events use the same down time and event time.
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, action, swipe.width - 1f, 1f, 0))
        }
        val confirm = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The dialog title is compared with the localized string, so the check does not depend on
        // the language.
        assertEquals(app.getString(R.string.redeem_confirm_user_title), shadowOf(confirm).title.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the locally stored guest's balance to reach 20 after the confirmation.
        // findFirst assumes the guest is the first stored Guest.
        settle(app) { QuanolioRealm.getRealm().where(Guest::class.java).findFirst()!!.balance == 20 }

        assertEquals(20, QuanolioRealm.getRealm().where(Guest::class.java).findFirst()!!.balance)
        // Asks the backend for the guest with its redemptions included, so the check covers the
        // server's record and not only the local copy.
        val served = api.guestsMeGet("redemptions").blockingGet()
        // Pairs the balance with the redeemed reward ids so one assertion checks both: 20 points
        // left and exactly one redemption, of reward 701.
        assertEquals(20 to listOf(701), served.balance to served.redemptions.map { it.reward_id })
    }
}
