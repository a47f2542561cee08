/*
 * Gathers the data the mall-info screen needs without touching any views. It fetches all opening
 * hours through OpeningHoursFacade with the application context. It decides whether parking is
 * offered from the app strategy and the login state from an injected auth adapter. It also reports
 * today's weekday.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import com.mvp.core.base.interactor.BaseInteractor

import io.reactivex.Single

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.util.OpeningHoursFacade
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.model.OpeningHoursModel

import java.util.Calendar

class MallInfoInteractor : BaseInteractor(), MallInfoContract.Interactor, KoinComponent {

    private val authFacadeAdapter: IAuthFacadeAdapter by inject()

    /**
     * Each read calls getAllOpeningHours again, and nothing is cached in this class.
     */
    override val allOpeningHours: Single<OpeningHoursModel>
        get() {
            //context of the application
            val context = QuanolioApplication.getAppContext()
            return OpeningHoursFacade.getAllOpeningHours(context)
        }

    override fun shouldDisplayParkingButton(): Boolean {
        // Both conditions must hold, and because && short-circuits, isLoggedIn is not called when
        // the strategy already says no.
        return AppStrategiesFactory.getInstance().parkingStrategy.shouldDisplayParkingButton() && authFacadeAdapter.isLoggedIn()
    }

    override fun getToday(): Int {
        // Calendar.getInstance uses the default time zone and locale, so the result can differ
        // across devices near midnight.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
    }
}
