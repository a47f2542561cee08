/*
 * Supplies the profile header's data: the first stored Guest's name and balance from a lazily
 * opened Realm, the weekly region count, the onboarding decision, and a rewards refresh from the
 * API. Name and balance come back as Maybe, which completes empty when the value is missing. The
 * Realm is closed in detach, so queries belong before that call.
 */
package it.quanolio.shopping.ui.home.top.profile_info

import com.mvp.core.base.interactor.BaseInteractor
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Reward
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.ui.rewards.util.IRewardsFacade
import it.quanolio.shopping.util.checkin.IPointsFacade
import it.quanolio.shopping.util.onboarding.OnboardingChecker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileInfoInteractor: BaseInteractor(), ProfileInfoContract.Interactor, KoinComponent {
    /**
     * Opened on first query and shared by both Guest reads until detach closes it.
     */
    private val realm: Realm by lazy { QuanolioRealm.getRealm() }

    private val pointFacade: IPointsFacade by inject()
    private val rewardsFacade: IRewardsFacade by inject()
    private val api: IQuanolioApi by inject()

    override fun detach(retainInstance: Boolean) {
        super.detach(retainInstance)
        realm.close()
    }

    override fun getFirstName(): Maybe<String> {
        return Single.fromCallable {
            // A missing guest or null name becomes "", which the filter turns into an empty Maybe.
            realm.where(Guest::class.java).findFirst()?.firstName ?: ""
        }.filter { it.isNotEmpty() }
    }

    override fun getBalance(): Maybe<Int> {
        // -1 marks a missing guest or balance and is filtered out
        return Single.fromCallable {
            realm.where(Guest::class.java).findFirst()?.balance ?: -1
        }.filter { it != -1 }
    }

    override fun getActiveWeeklyRegionCount(): Int = pointFacade.getRegionsForWeek().size

    override fun shouldStartOnBoardingTour(): Boolean {
        return OnboardingChecker.shouldStartOnboardingTour()
    }

    override fun updateRewards(): Single<List<Reward>> {
        // Because doOnSuccess follows observeOn, the Realm write runs on the main thread before
        // subscribers receive the list.
        return api.rewardsGet("image,prizecategories")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { rewards: List<Reward> ->
                    rewardsFacade.updateRealmRewards(rewards)
                }
    }
}
