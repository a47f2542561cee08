/*
 * Shows regions that have a QR code as expandable rows, each with a header and one child row
 * holding the region's description. The presenter pushes the list through showRegions. Row clicks
 * travel back as RegionItemClicked events on viewEvents. Lifecycle events come from the delegated
 * emitter, which bindLifecycleEventsEmitter hooks up in onCreate, and the presenter loads the list
 * when AfterOnCreate arrives.
 */
package it.quanolio.shopping.ui.qr.list.viper

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.qr.list.QRListViewEvents
import it.quanolio.shopping.ui.qr.list.QRRegionsListItem
import it.quanolio.shopping.ui.qr.list.adapter.QRRegionExpandedItem
import it.quanolio.shopping.ui.qr.list.adapter.QRRegionHeaderItem
import it.quanolio.shopping.ui.qr.list.adapter.QRRegionsListAdapter
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.util.widgets.topbar.TopBar

class QRListActivity : com.mvp.core.base.view.activity.mvp.base.BaseActivity<QRListContract.View>(), QRListContract.View, ILifeCycleEventsEmitter by LifeCycleEventsEmitter() {

    /**
     * Built on first use, which is when onCreate attaches it to the list.
     */
    private val flexibleAdapter by lazy { QRRegionsListAdapter() }
    /**
     * A PublishSubject does not replay, so any click emitted before the presenter subscribes in
     * attachView is lost.
     */
    override val viewEvents = PublishSubject.create<QRListViewEvents>()

    /**
     * Lazy, so the view lookup runs on first access in onCreate after super.onCreate, not at
     * construction.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.qr_regions_list) }

    private fun setupToolbar() {
        val topBar = findViewById<TopBar>(R.id.topBar)
        val statusbarConfig = StatusbarConfig.noOverrides
        val toolbarConfig = ToolbarConfig.Builder()
            .setTitle(getString(R.string.where_to_find_code))
            .setBackButtonType(BackButtonType.DefaultBackButton(View.OnClickListener { finish() }))
            .build()
        configTopBar(topBar,
            statusbarConfig,
            toolbarConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycleEventsEmitter()
        recyclerView.adapter = flexibleAdapter
        setupToolbar()
    }

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<QRListContract.View> = QRListPresenter()

    override fun getLayoutId() = R.layout.activity_qr_list

    override fun showRegions(qrRegions: List<QRRegionsListItem>) {
        // Each call replaces the whole data set. Every region becomes a header whose click
        // callback emits the item and its new expanded flag, with a single expanded child built
        // from the region's description and pointing back to that header.
        flexibleAdapter.updateDataSet(qrRegions.map {
            QRRegionHeaderItem(it) { item, expanded -> viewEvents.onNext(QRListViewEvents.RegionItemClicked(item, expanded)) }.apply {
                setSubItems(listOf(QRRegionExpandedItem(it.description, this)))
            }
        })
        // Collapses every row after each update, so a reload never shows rows left open.
        flexibleAdapter.collapseAll()
    }

}
