/*
 * Shows the details panel for a selected map location and turns its three button clicks into
 * DetailsEvents on uiEvents, which the presenter subscribes to. The presenter calls
 * prepareDetailsPanel to set the title and decide whether the details button appears.
 */
package it.quanolio.shopping.ui.map.panels.details

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import com.mvp.core.base.view.android.support.fragment.MvpFragment
import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.map.panels.details.DetailsContract.View
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class DetailsFragment : MvpFragment<View>(), View {

    override fun getLayoutId(): Int = R.layout.map_details_peek_layout

    override fun createPresenter(): MvpPresenter<View> = DetailsPresenter()

    /**
     * A PublishSubject replays nothing, so clicks made before the presenter subscribes are
     * dropped; each event is a singleton object, so subscribers filter by type.
     */
    override val uiEvents: PublishSubject<DetailsEvents> = PublishSubject.create()

    /**
     * The lookup runs in injectViews each time the view is created, before the presenter is
     * attached, so these must only be read once the view exists.
     */
    private lateinit var detailsPanelCloseButton: ImageButton

    private lateinit var detailsPanelTitle: TextView

    private lateinit var detailsPanelDetailsButton: QuanolioButton

    private lateinit var detailsPanelDirectionsButton: QuanolioButton

    /**
     * Binds the lateinit fields; any method that reads them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun injectViews(view: android.view.View) {
        detailsPanelCloseButton = view.findViewById<ImageButton>(R.id.details_panel_close_button)
        detailsPanelTitle = view.findViewById<TextView>(R.id.details_panel_title)
        detailsPanelDetailsButton = view.findViewById<QuanolioButton>(R.id.details_panel_details_button)
        detailsPanelDirectionsButton = view.findViewById<QuanolioButton>(R.id.details_panel_directions_button)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each listener only pushes an event into uiEvents; the presenter decides what the click
        // does, so new behaviour belongs there.
        detailsPanelCloseButton.setOnClickListener {
            uiEvents.onNext(DetailsEvents.CloseClicked)
        }

        detailsPanelDirectionsButton.setOnClickListener {
            uiEvents.onNext(DetailsEvents.DirectionsClicked)
        }

        detailsPanelDetailsButton.setOnClickListener {
            uiEvents.onNext(DetailsEvents.DetailsClicked)
        }
    }

    /**
     * The title always takes locationName; the details button gets show when hasDetails is true
     * and gone otherwise, e.g. a location with no matching shop gets gone.
     */
    override fun prepareDetailsPanel(locationName: String, hasDetails: Boolean) {
        detailsPanelTitle.text = locationName
        if (hasDetails) {
            detailsPanelDetailsButton.show()
        } else {
            detailsPanelDetailsButton.gone()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
