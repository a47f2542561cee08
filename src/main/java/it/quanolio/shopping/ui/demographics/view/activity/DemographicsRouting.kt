/*
 * Chooses the screen that follows demographics, starts it and then finishes the current activity.
 * When the onboarding tour is not needed, the user goes to the home tab of the main screen.
 * Otherwise the onboarding strategy picks either the follow-categories screen or the main screen
 * opened on the strategy's configured tab.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import android.app.Activity
import android.content.Intent
import com.mvp.core.base.routing.BaseMvpRouting
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.appIntro.followcategory.FollowCategoriesActivity
import it.quanolio.shopping.util.onboarding.OnboardingChecker

class DemographicsRouting :
    BaseMvpRouting<Activity>(),
    DemographicsContract.Routing {

    override fun proceedToActivity() {
        val isOnboardingNeeded = OnboardingChecker.shouldStartOnboardingTour()

        if (!isOnboardingNeeded) {
            val homeIntent = Intent(getRelatedContext(), MainActivity::class.java).apply {
                putExtra("tab", R.id.tab_home)
            }
            getRelatedContext()?.startActivity(homeIntent)
            // If the related context is null, both the start and the finish are skipped and the
            // user stays where they are.
            getRelatedContext()?.finish()
            return
        }

        val mainIntent = if (AppStrategiesFactory.getInstance().onboardingStrategy.followByCategory) {
            Intent(
                getRelatedContext(),
                FollowCategoriesActivity::class.java,
            )
        } else {
            Intent(
                getRelatedContext(),
                MainActivity::class.java,
            ).apply {
                // The tab comes from the strategy instead of being fixed to home, as it is in the
                // no-onboarding branch.
                putExtra(
                    "tab",
                    AppStrategiesFactory.getInstance().onboardingStrategy.tabAfterWelcome,
                )
            }
        }

        getRelatedContext()?.startActivity(mainIntent)
        getRelatedContext()?.finish()
    }
}
