package it.quanolio.shopping.ui.demographics

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.demographics.view.activity.DemographicsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.MainStart
import start.StartedAppRule
import start.signOutSeedGuest

/** After the sign-in the questionnaire asks the open questions, refuses a required one left empty and saves; Profile settings shows the answers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class QuestionnaireTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()
    private lateinit var screen: Activity

    @After fun stop() { signOutSeedGuest() }

    /** Runs the app, following the screens it starts, until the screen or its dialog shows the view [id]. */
    private fun view(id: Int): View = MainStart.settle(app) {
        shadowOf(app).nextStartedActivity?.let { screen = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get() }
        listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, screen.window.decorView)
            .firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } }
    }

    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    @Test
    fun theQuestionnaireAfterSignInRefusesAnEmptyRequiredAnswerAndSavesTheAnswersForProfileSettings() {
        screen = Robolectric.buildActivity(Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className) as Class<Activity>).setup().get()
        view(R.id.btn_continue_with_email).performClick()
        view(R.id.tv_sign_in).performClick()
        type(R.id.email_login_email, "anna@example.test")
        type(R.id.email_login_password, "correct-horse")
        view(R.id.next).performClick()
        type(R.id.et_code_number, MainStart.settle(app) { started.backend.sentCode("+4512345678") })
        view(R.id.next).performClick()

        view(R.id.btn_bottomsheet_action).performClick()
        type(R.id.edit_text_string, " ")
        view(R.id.next).performClick()
        type(R.id.edit_text_integer, "1990")
        view(R.id.next).performClick()
        // the empty city is refused: the questionnaire turns back to it
        MainStart.settle(app) { true.takeIf { (screen as? DemographicsActivity)?.findViewById<ViewPager2>(R.id.pager)?.currentItem == 0 } }
        type(R.id.edit_text_string, "Aarhus")
        view(R.id.next).performClick()
        view(R.id.next).performClick()
        view(R.id.done_button).performClick()

        view(R.id.tab_more).performClick()
        MainStart.withText(view(R.id.options_rv), app.getString(R.string.profile_settings)).performClick()
        val shown = MainStart.settle(app) { MainStart.texts(screen.window.decorView).takeIf { "Aarhus" in it } }
        assertEquals(listOf("Aarhus", "1990"), shown.filter { it == "Aarhus" || it == "1990" })
    }
}
