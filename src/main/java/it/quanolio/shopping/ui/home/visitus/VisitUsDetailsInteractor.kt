/*
 * Supplies the visit-us screen's data: opening hours through OpeningHoursFacade, strings from the
 * application context, the find-us note from the strategies factory, and the mall's address and
 * coordinates from the first Organization stored in Realm.
 */
package it.quanolio.shopping.ui.home.visitus

import com.mvp.core.base.interactor.BaseInteractor

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single

import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.util.OpeningHoursFacade
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.model.OpeningHoursModel

import java.util.Calendar

class VisitUsDetailsInteractor : BaseInteractor(),
    VisitUsDetailsContract.Interactor {

    override fun getAllOpeningHours(): Single<OpeningHoursModel> =
        OpeningHoursFacade.getAllOpeningHours(QuanolioApplication.getAppContext())

    override fun getString(stringRes: Int): String = QuanolioApplication.getAppContext().getString(stringRes)

    override fun getExtraNote(): String? = AppStrategiesFactory.getInstance().findUsNote

    /**
     * Takes the first stored Organization; null when none exists, which makes both address and
     * coordinates null.
     */
    private fun getOrg(): Organization? {
        val realm = QuanolioRealm.getRealm()
        return realm.where(Organization::class.java).findFirst()
    }

    override fun getMallAddress() = getOrg()?.address

    override fun getMallCoords(): LatLng? {
        return getOrg()?.let {
            LatLng(it.latitude, it.longitude)
        }
    }

    /**
     * Calendar numbers the days from 1 for Sunday to 7 for Saturday, so a Wednesday gives 4.
     */
    override fun getToday() = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
}
