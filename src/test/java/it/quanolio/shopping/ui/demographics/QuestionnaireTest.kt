/*
 * Drives the app from its launcher activity through email sign-in, the code step and the
 * demographics questionnaire, by finding and clicking views by id. The view helper does most of
 * the work: on each poll it builds any activity the last click started, makes it the current
 * screen, and looks for the id in a showing dialog before the screen itself. The second test
 * recreates the screen twice: once during sign-in and once with a choice dialog open. It checks
 * that the flow goes on and that the city answer reaches ConsumerApi. After each test the seed
 * guest is signed out.
 */
package it.quanolio.shopping.ui.demographics

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.ui.demographics.fields.OnChoiceItemClickListener
import it.quanolio.shopping.ui.demographics.fields.SimpleChoiceDialogFragment
import it.quanolio.shopping.ui.demographics.view.activity.DemographicsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
    /**
     * Always the newest activity and its controller; open and rotate replace both together.
     */
    private lateinit var screen: Activity
    private lateinit var controller: ActivityController<Activity>

    /**
     * Both tests sign in, so the seed guest is signed out again after each one.
     */
    @After fun stop() { signOutSeedGuest() }

    /** Runs the app, following the screens it starts, until the screen or its dialog shows the view [id]. */
    private fun view(id: Int): View = MainStart.settle(app) {
        // Robolectric only records started intents. Here the next one is built and set up so it
        // becomes the screen, and since nextStartedActivity removes the intent it returns, each
        // one is opened once.
        shadowOf(app).nextStartedActivity?.let { open(Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it)) }
        // The latest dialog is searched only while it is showing, then the screen. Only a shown
        // view counts, so a hidden view with the same id is skipped.
        listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, screen.window.decorView)
            .firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } }
    }

    /**
     * setup() runs create, start, resume and the visible step, so the stored screen can be clicked
     * and typed into at once.
     */
    private fun open(next: ActivityController<Activity>) { controller = next.setup(); screen = controller.get() }

    /**
     * Waits for the field like any other view, then replaces its text; a view with that id that is
     * not an EditText fails the cast.
     */
    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    /** The screen made anew from its saved state, as after a rotation. */
    private fun rotate() { controller.recreate(); screen = controller.get() }

    @Test
    fun theQuestionnaireAfterSignInRefusesAnEmptyRequiredAnswerAndSavesTheAnswersForProfileSettings() {
        // Builds whatever activity the package's launch intent names, so the flow starts where a
        // launcher tap would.
        open(Robolectric.buildActivity(Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className) as Class<Activity>))
        view(R.id.btn_continue_with_email).performClick()
        view(R.id.tv_sign_in).performClick()
        type(R.id.email_login_email, "anna@example.test")
        type(R.id.email_login_password, "correct-horse")
        view(R.id.next).performClick()
        // The code typed is the one the backend recorded as sent to this phone number; settle
        // waits until one exists.
        type(R.id.et_code_number, MainStart.settle(app) { started.backend.sentCode("+4512345678") })
        view(R.id.next).performClick()

        // The sheet's action button leads into the questionnaire, whose first page holds the city
        // text field.
        view(R.id.btn_bottomsheet_action).performClick()
        // A single space is accepted by the first next, which moves on to the year page.
        type(R.id.edit_text_string, " ")
        view(R.id.next).performClick()
        type(R.id.edit_text_integer, "1990")
        // This next sends the pager back to page 0 because the city is blank.
        view(R.id.next).performClick()
        // the empty city is refused: the questionnaire turns back to it
        MainStart.settle(app) { true.takeIf { (screen as? DemographicsActivity)?.findViewById<ViewPager2>(R.id.pager)?.currentItem == 0 } }
        type(R.id.edit_text_string, "Aarhus")
        view(R.id.next).performClick()
        // The year page still holds 1990, so two next clicks pass the remaining pages before done.
        view(R.id.next).performClick()
        view(R.id.done_button).performClick()

        view(R.id.tab_more).performClick()
        // Profile settings is found in the more tab's options list by its visible label.
        MainStart.withText(view(R.id.options_rv), app.getString(R.string.profile_settings)).performClick()
        // Waits until "Aarhus" is shown, then keeps only the two answers, so other labels on the
        // page do not affect the check; the city must come before the year.
        val shown = MainStart.settle(app) { MainStart.texts(screen.window.decorView).takeIf { "Aarhus" in it } }
        assertEquals(listOf("Aarhus", "1990"), shown.filter { it == "Aarhus" || it == "1990" })
    }

    @Test
    fun theSignInAndTheQuestionnaireMadeAnewAfterARotationGoOnWithTheirSheetAndAnswers() {
        open(Robolectric.buildActivity(Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className) as Class<Activity>))
        view(R.id.btn_continue_with_email).performClick()
        view(R.id.tv_sign_in).performClick()
        // Only waits for the email field, so the rotation happens with the sign-in form up and
        // nothing typed yet.
        view(R.id.email_login_email)
        // The fields are filled on the recreated instance, which must still show the sign-in form.
        rotate()
        type(R.id.email_login_email, "anna@example.test")
        type(R.id.email_login_password, "correct-horse")
        view(R.id.next).performClick()
        type(R.id.et_code_number, MainStart.settle(app) { started.backend.sentCode("+4512345678") })
        view(R.id.next).performClick()

        // Waits for the sheet without clicking it.
        view(R.id.btn_bottomsheet_action)
        // a choice field's list open as well
        SimpleChoiceDialogFragment.newInstance(object : OnChoiceItemClickListener {
            override fun onChoiceItemClicked(choice: String) {}
        }, arrayListOf("Yes", "No")).show((screen as FragmentActivity).supportFragmentManager, null)
        rotate()
        // Polling ends only when the recreated screen's fragment manager holds exactly one
        // DialogFragment; none or two keeps it waiting.
        MainStart.settle(app) { true.takeIf { (screen as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().size == 1 } }
        view(R.id.btn_bottomsheet_action).performClick()
        type(R.id.edit_text_string, "Aarhus")
        view(R.id.next).performClick()
        type(R.id.edit_text_integer, "1990")
        view(R.id.next).performClick()
        // Waits for the done button without pressing it. The city is then read back through the
        // ConsumerApi from Koin rather than from the screen.
        view(R.id.done_button)
        assertEquals("Aarhus", KoinJavaComponent.get(ConsumerApi::class.java).getDynamicDemographics().blockingGet().first { it.key == "city" }.value)
    }
}
