/*
 * Shows the visit-us screen, with the weekly opening hours, an optional find-us note and a Google
 * map, and forwards user input to the presenter as Rx streams. injectViews sets up the toolbar and
 * requests the map asynchronously. When the map arrives, onMapReady installs the marker listener
 * and then pushes the map into a subject, so the presenter can draw on it. Clicks on the reload
 * button and on markers reach the presenter the same way. The show, hide and text-setting methods
 * below change the layout in response.
 */
package it.quanolio.shopping.ui.home.visitus

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.mvp.core.base.view.activity.mvp.base.BaseActivity

import com.google.android.gms.maps.GoogleMap
import com.jakewharton.rxbinding2.view.RxView
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar

import kotlinx.android.synthetic.main.activity_visit_us_details.*

class VisitUsDetailsActivity : BaseActivity<VisitUsDetailsContract.View>(),
    VisitUsDetailsContract.View,
    OnMapReadyCallback, OnMarkerClickListener {

    // Lazy, so the click stream is built only on first access, after the layout is inflated and
    // reload_opening_hours exists.
    override val reloadOpeningHoursClicked: Observable<Any> by lazy { RxView.clicks(reload_opening_hours) }
    // PublishSubject delivers only to current subscribers, so anything emitted here or on
    // onMapReady before the presenter subscribes is lost.
    override val marMarkerClicked: PublishSubject<Int> = PublishSubject.create()
    override val onMapReady: PublishSubject<GoogleMap> = PublishSubject.create()

    override fun hideReloadButton() {
        reload_opening_hours_group.visibility = View.GONE
    }

    override fun showReloadButton() {
        reload_opening_hours_group.visibility = View.VISIBLE
    }

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<VisitUsDetailsContract.View> = VisitUsDetailsPresenter()

    override fun injectViews() {
        setupToolbar()
        configMap()
    }

    override fun getLayoutId(): Int = R.layout.activity_visit_us_details

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setOnMarkerClickListener(this)
        onMapReady.onNext(googleMap)
    }

    // Emits the constant 1 for any marker. Returning false keeps the map's default behaviour of
    // centring on the marker and opening its info window.
    override fun onMarkerClick(marker: Marker?): Boolean {
        marMarkerClicked.onNext(1)
        return false
    }

    override fun setOpeningHoursText(
        openingHoursText: String,
        boldFirstLine: Boolean
    ) {
        weekly_opening_hours.text = if (boldFirstLine)
            boldAndColorFirstLine(openingHoursText)
        else {
            openingHoursText
        }
    }

    // Colours and bolds the characters from index 0 up to the first newline. For example, "Mon
    // 9-18\nTue 9-18" styles only "Mon 9-18".
    private fun boldAndColorFirstLine(s: String): SpannableString {
        val string = SpannableString(s)
        val i = s.indexOf("\n")
        string
            .setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        QuanolioApplication.getAppContext(),
                        R.color.state
                    )
                ), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        string.setSpan(StyleSpan(Typeface.BOLD), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }

    override fun showFindUsNote(note: String) {
        find_us_note.text = note
        find_us_note.visibility = View.VISIBLE
    }

    private fun configMap() {
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
    }

    private fun setupToolbar() {
        configTopBar(
            topBar, StatusbarConfig.noOverrides,
            ToolbarConfig.Builder()
                .setTitle(getString(R.string.visit_us))
                .setBackButtonType(BackButtonType.DefaultBackButton(View.OnClickListener { finish() }))
                .build()
        )
    }
}
