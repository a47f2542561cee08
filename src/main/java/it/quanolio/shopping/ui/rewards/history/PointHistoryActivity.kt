/*
 * Shows the stored guest's point history. Its redemptions and actions are merged into one list,
 * sorted newest first and shown in a RecyclerView together with the balance after each entry. The
 * balances are derived from the guest's current balance by walking backwards through the sorted
 * list, so the sort must happen before calculateTransactionBalance runs. Screen view analytics
 * start in onStart and stop in onStop.
 */
package it.quanolio.shopping.ui.rewards.history

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Redemption
import it.quanolio.androidsdk.models.Transaction
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.capitalizeFor
import it.quanolio.shopping.util.widgets.topbar.TopBar

class PointHistoryActivity : AppCompatActivity() {

    private var guest : Guest? = null
    private val combinedList: MutableList<Transaction> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point_history)


        // Takes the first Guest stored in Realm. If there is none, the list stays empty and the
        // balance starts at 0.
        guest = QuanolioRealm.getRealm().where(Guest::class.java).findFirst()

        configToolbar()


        guest?.redemptions?.let(combinedList::addAll)
        guest?.actions?.let(combinedList::addAll)

        // Comparing rhs to lhs puts larger created_at values first.
        combinedList.sortWith { lhs, rhs ->
            val rightLong = rhs.created_at
            val leftLong = lhs.created_at

            rightLong.compareTo(leftLong)
        }


        val rv = findViewById<RecyclerView>(R.id.rv_point_history).apply {
            layoutManager = LinearLayoutManager(this@PointHistoryActivity, RecyclerView.VERTICAL, false)

            // The adapter gets one balance per entry, index-aligned with combinedList.
            adapter = PointHistoryAdapter(combinedList, this@PointHistoryActivity,calculateTransactionBalance())
        }

    }

    override fun onStart() {
        super.onStart()
        Events.startView(AnalyticsEvent.ScreenEnum.TRANSACTIONS)
    }

    override fun onStop() {
        super.onStop()
        Events.stopView(AnalyticsEvent.ScreenEnum.TRANSACTIONS)
    }

    // Balance after each transaction, walking back from the current balance (list is newest first)
    private fun calculateTransactionBalance(): List<Int> {
        val balance = mutableListOf<Int>().toMutableList()

        // Each step undoes the previous entry's change, so balance[i] = balance[i-1] minus the
        // change of entry i-1. For example, with a current balance of 100, the newest entry an
        // action worth 20, then a redemption costing 30, then any third entry, the balances are
        // 100, 80 and 110.
        var previousBalance = guest?.balance ?: 0
        var balanceChange = 0

        combinedList.forEach { transaction ->
            previousBalance -= balanceChange
            balance.add(previousBalance)

            // Entries that are neither an Action nor a Redemption leave the balance unchanged.
            balanceChange = when (transaction) {
                is Action -> transaction.value
                is Redemption -> -transaction.cost
                else -> 0
            }
        }

        return balance
    }

    private fun configToolbar() {
        configTopBar(findViewById<TopBar>(R.id.topBar),
                StatusbarConfig.noOverrides,
                ToolbarConfig.Builder()
                        .setTitle(getString(R.string.your_points, Plural.points(PluralType.NonCounted()).capitalizeFor("en")))
                        .setBackButtonType(BackButtonType.DefaultBackButton {finish()})
                        .build()
        )
    }
}
