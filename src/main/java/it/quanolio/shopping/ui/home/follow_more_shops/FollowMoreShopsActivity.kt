/*
 * Screen that lists the shops of one row so they can be followed, acting as the MVP view. onCreate
 * reads the row extras from the intent, and lifecycle, menu and toolbar actions are reported as
 * events on uiEvents. Results come back through setupList, configToolbarWithTitle and showShops.
 * setupList must run before showShops, because showShops uses the controller that setupList
 * creates. The same subject is handed to the list controller, so list events share one stream.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.mvp.core.base.view.activity.mvp.base.BaseActivity
import com.mvp.core.contract.presenter.MvpPresenter
import com.airbnb.epoxy.EpoxyRecyclerView
import io.reactivex.subjects.PublishSubject
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.common.event.UiEvent

class FollowMoreShopsActivity : BaseActivity<FollowMoreShopsContract.View>(), FollowMoreShopsContract.View {

    /**
     * A PublishSubject delivers only the events emitted after subscription, so a subscriber
     * attached after OnCreate is sent will never receive it.
     */
    override val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()

    private lateinit var followMoreShopsListController: FollowMoreShopsListController
    /**
     * -1 marks a missing ROW_ID extra and is passed on unchanged in OnCreate and OnStop.
     */
    private var rowId: Int = -1
    private lateinit var rowType: RowType

    override fun getLayoutId(): Int =
        R.layout.activity_follow_more_shops

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        // A missing ROW_TYPE extra makes this non-null cast throw, because getSerializableExtra
        // returns null.
        rowType = intent.getSerializableExtra(ROW_TYPE) as RowType
        rowId = intent.getIntExtra(ROW_ID, -1)

        // A missing title becomes an empty string rather than null.
        uiEvents.onNext(FollowMoreShopsEvents.OnCreate(rowId, intent.getStringExtra(ROW_TITLE).orEmpty()))
    }

    override fun setupList(hasLogo: Boolean, rowTitle: String) {
        // Each call builds a new controller and replaces the recycler's adapter.
        followMoreShopsListController = FollowMoreShopsListController(hasLogo, uiEvents, context, rowTitle)
        findViewById<EpoxyRecyclerView>(R.id.recycler).adapter = followMoreShopsListController.adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search -> {
                uiEvents.onNext(FollowMoreShopsEvents.SearchClicked)
                true
            }
            else -> {
                true
            }
        }
    }

    override fun onStop() {
        // Reports the same row type and id that were read in onCreate.
        uiEvents.onNext(FollowMoreShopsEvents.OnStop(rowType, rowId))
        super.onStop()
    }

    override fun configToolbarWithTitle(rowTitle: String) {
        configTopBar(
                bar = findViewById(R.id.topBar),
                statusbarConfig = StatusbarConfig.noOverrides,
                toolbarConfig = ToolbarConfig.Builder()
                        .setTitle(getString(R.string.shops_title) + " / " + rowTitle)
                        .setBackButtonType(BackButtonType.CustomBackButton(R.drawable.close_cross, R.color.colorToolbarIcons, View.OnClickListener {
                            // The cross only emits CloseClicked, so closing the screen is left to
                            // whoever handles the event.
                            uiEvents.onNext(FollowMoreShopsEvents.CloseClicked)
                        })
                        )
                        .build())
    }

    override fun showShops(shops: List<Shop>) {
        followMoreShopsListController.setShops(shops)
    }

    override fun createPresenter(): MvpPresenter<FollowMoreShopsContract.View> {
        return FollowMoreShopsPresenter()
    }

    companion object {
        /**
         * Intent extra keys read in onCreate: ROW_TYPE must hold a Serializable RowType, ROW_ID an
         * Int and ROW_TITLE a String.
         */
        const val ROW_TYPE = "row_type_extra"
        const val ROW_ID = "row_id_extra"
        const val ROW_TITLE = "row_title_extra"
    }
}
