/*
 * Leaves onboarding for the main activity. It passes the onboarding strategy's tabAfterWelcome as
 * the "tab" extra and finishes the current activity.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import android.app.Activity
import android.content.Intent

import com.mvp.core.base.routing.BaseMvpRouting

import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.main.MainActivity

class FollowCategoriesRouting : BaseMvpRouting<Activity>(), FollowCategoriesContract.Routing {

    override fun goToMain() {
        // Returns without navigating when relatedContext is null.
        val intent = Intent(relatedContext ?: return, MainActivity::class.java)
        val strategy = AppStrategiesFactory.getInstance().onboardingStrategy
        intent.putExtra("tab", strategy.tabAfterWelcome)
        relatedContext?.startActivity(intent)
        relatedContext?.finish()
    }
}
