/*
 * Renders the mall-info header and turns taps into events. On view creation it pushes setup events
 * into uiEvents, reads the home header config from the AppStrategiesFactory singleton and styles
 * the hours label, the logo and both buttons. Button clicks are mapped to MallInfoEvent values on
 * that same subject, which is the only outgoing channel to the View's observer. Results come back
 * through setState and the show/hide calls. Those calls touch lateinit buttons, so they work only
 * after setupOpeningHours has assigned them.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.view.RxView
import com.mvp.core.base.view.android.support.fragment.MvpFragment
import com.mvp.core.contract.presenter.MvpPresenter

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.OpeningHoursLogoType
import it.quanolio.shopping.model.OpeningHourModelObject
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.top.mall_info.event.MallInfoEvent
import it.quanolio.shopping.ui.home.top.mall_info.state.MallInfoState
import it.quanolio.shopping.util.fadeInText
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class MallInfoFragment : MvpFragment<MallInfoContract.View>(), MallInfoContract.View {

    /**
     * A PublishSubject delivers only to observers subscribed at the time of each onNext, so
     * earlier events are not replayed.
     */
    override val uiEvents = PublishSubject.create<UiEvent>()
    private lateinit var parkingButton: QuanolioButton
    private lateinit var visitUsButton: QuanolioButton

    /**
     * Looked up on each access in the current view (requireView throws without one), so a view
     * made anew (back from the back stack) gets the hours.
     */
    private val openingHoursTV: TextView
        get() = requireView().findViewById<TextView>(R.id.open_hours_text)

    /**
     * A closed day shows the localized closed-today string; otherwise, for example, openTime
     * "09:00" and closeTime "21:00" give "09:00 - 21:00".
     */
    private fun getOpeningHoursText(dayModelObject: OpeningHourModelObject): String = if (dayModelObject.closed)
        getString(R.string.is_closed_today)
    else "${dayModelObject.openTime} - ${dayModelObject.closeTime}"

    private fun setHoursText(s: String) {
        openingHoursTV.fadeInText(s)
    }

    private fun setupOpeningHours(view: View, config: HomeHeaderConfig) {
        val openedTv = view.findViewById<TextView>(R.id.open_today_label)
        val topImage = view.findViewById<ImageView>(R.id.top_image)
        val startImage = view.findViewById<ImageView>(R.id.start_image)
        // Only the colour is set here; the text itself arrives later through setHoursText, which
        // finds the same view by id.
        view.findViewById<TextView>(R.id.open_hours_text)
            .setTextColor(ContextCompat.getColor(context, config.homeHeaderActionTextColor))
        val logoType = config.openingHoursLogoType
        // NoLogo is matched with equality, while the other two types are matched by class because
        // they carry a logoRes. Each branch shows exactly one of the label, the top image or the
        // start image and hides the other two. A type matching none of them leaves all three as
        // the layout defines.
        if (logoType == OpeningHoursLogoType.NoLogo) {
            //Text
            openedTv.setTextColor(
                ContextCompat.getColor(
                    context,
                    config.homeHeaderPlainTextColor
                )
            )
            topImage.gone()
            startImage.gone()
            openedTv.show()
        }

        if (logoType is OpeningHoursLogoType.LandscapeLogo) {
            //Landscape image
            topImage.setImageDrawable(ContextCompat.getDrawable(context, logoType.logoRes))
            openedTv.gone()
            startImage.gone()
            topImage.show()
        }

        if (logoType is OpeningHoursLogoType.PortraitLogo) {
            //portrait image
            startImage.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    logoType.logoRes
                )
            )
            openedTv.gone()
            topImage.gone()
            startImage.show()
        }

        //Visit us button
        setupVisitUsButton(
            view,
            config.homeHeaderButtonsConfig.background,
            config.homeHeaderButtonsConfig.textColor
        )
        //Parking button
        setupParkingButton(
            view,
            config.homeHeaderButtonsConfig.background,
            config.homeHeaderButtonsConfig.textColor
        )
    }

    //Setup button events
    private fun setupParkingButton(view: View, background: Drawable, textColor: Int) {
        parkingButton = view.findViewById(R.id.parking_btn)
        parkingButton.setButtonBackground(background)
        parkingButton.setTextColor(textColor)
        // Each click becomes the single ParkingClickedEvent object on uiEvents, so what happens
        // next is decided wherever uiEvents is observed.
        RxView.clicks(parkingButton)
            .map { MallInfoEvent.ParkingClickedEvent }
            .subscribe(uiEvents)
    }

    private fun setupVisitUsButton(view: View, background: Drawable, textColor: Int) {
        visitUsButton = view.findViewById(R.id.visit_us_btn)
        visitUsButton.setButtonBackground(background)
        visitUsButton.setTextColor(textColor)
        // Same wiring as the parking button, emitting VisitUsClickedEvent, with the same
        // background and text colour from the shared buttons config.
        RxView.clicks(visitUsButton)
            .map { MallInfoEvent.VisitUsClickedEvent }
            .subscribe(uiEvents)
    }

    override fun showParkingButton() {
        parkingButton.show()
    }

    override fun hideParkingButton() {
        parkingButton.gone()
    }

    override fun showVisitUsButton() {
        visitUsButton.show()
    }

    override fun hideVisitUsButton() {
        visitUsButton.gone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Setup app strategy button
        uiEvents.onNext(MallInfoEvent.SetUpParkingEvent)
        uiEvents.onNext(MallInfoEvent.LoadOpenHours)
        val config = AppStrategiesFactory.getInstance().uiStrategy.homeHeaderConfig()
        setupOpeningHours(view, config)
    }

    override fun createPresenter(): MvpPresenter<MallInfoContract.View> = MallInfoPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_rows

    override fun setState(state: MallInfoState) {
        // Only these two states change the hours text; any other MallInfoState is ignored here.
        if (state is MallInfoState.OpenHoursState) {
            setHoursText(getOpeningHoursText(state.openHours))
        } else if (state is MallInfoState.ErrorState) {
            setHoursText(getString(R.string.opening_hours_load_error))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
