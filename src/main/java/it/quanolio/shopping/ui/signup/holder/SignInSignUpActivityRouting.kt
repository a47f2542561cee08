/*
 * Takes the user out of the sign-in/sign-up screen by starting the next activity and finishing the
 * current one. Back navigation returns to registration if the main screen has never been opened.
 * Otherwise it goes to the main screen on the tab saved before sign-in. Completion leads to
 * demographics or to the main home tab. Every branch does nothing when no activity is attached.
 */
package it.quanolio.shopping.ui.signup.holder

import android.app.Activity
import android.content.Intent
import com.mvp.core.base.routing.BaseMvpRouting
import it.quanolio.shopping.R
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.appIntro.RegistrationActivity
import it.quanolio.shopping.ui.demographics.view.activity.DemographicsActivity
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.onboarding.OnboardingChecker

class SignInSignUpActivityRouting : BaseMvpRouting<Activity>(), SignInSignUpActivityContract.Routing {

    override fun handleBackNavigation() {
        when {
            OnboardingChecker.neverOpenedMainActivity() -> {
                // Returns early without navigating when relatedContext is null.
                val intent = Intent(relatedContext ?: return, RegistrationActivity::class.java)
                relatedContext?.startActivity(intent)
                relatedContext?.finish()
            }
            else -> {
                val intent = Intent(relatedContext ?: return, MainActivity::class.java)
                // Restores the tab saved before sign-in, with the rewards tab as the fallback
                // value.
                intent.putExtra("tab",
                        SharedPrefs.getInt(SharedPrefs.Key.LAST_SELECTED_TAB_BEFORE_SIGN_IN_UP, R.id.tab_rewards))
                relatedContext?.startActivity(intent)
                relatedContext?.finish()
            }
        }
    }

    override fun proceedToActivity(showDemographics: Boolean) {
        when {
            showDemographics -> {
                val intent = Intent(relatedContext ?: return, DemographicsActivity::class.java)
                relatedContext?.startActivity(intent)
                relatedContext?.finish()
            }
            else -> {
                val intent = Intent(relatedContext ?: return, MainActivity::class.java)
                intent.putExtra("tab", R.id.tab_home)
                relatedContext?.startActivity(intent)
                relatedContext?.finish()
            }
        }
    }
}
