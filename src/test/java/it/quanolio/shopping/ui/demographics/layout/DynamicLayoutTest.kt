/*
 * Puts a DynamicLayout into a plain AppCompatActivity and builds one integer page from a
 * DynamicField with a between 16 and 120 rule and the answer "12". The layout must show that
 * answer and fail validation with the range message on the integer input's TextInputLayout. It
 * must then pass once the text is "30" and report that single change on fieldChanged.
 */
package it.quanolio.shopping.ui.demographics.layout

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.demographics.InputFieldType
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.demographics.validation.ValidationRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DynamicLayoutTest {

    @Test
    fun aQuestionnairePageValidatesItsAnswerAndReportsTheChange() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The AppCompat theme is set on the activity before setup creates it.
        controller.get().setTheme(R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val layout = DynamicLayout(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(layout)
        // Subscribed before createLayout, so any value emitted while the page is built or edited
        // is recorded.
        val events = layout.fieldChanged.test()
        // The rule is given both parsed, as ValidationRule.Between(16, 120), and as its text; "12"
        // is the answer the next assertion reads from the field.
        layout.createLayout(DynamicField("age", "Age", "Your age", "In years", InputFieldType.Integer, "integer",
                listOf(ValidationRule.Between(16, 120)), "between:16,120", false, "12"))

        val answer = layout.findViewById<EditText>(R.id.edit_text_integer)
        assertEquals("12", answer.text.toString())
        // 12 is below 16, so validateAllFields returns false and puts the range message on the
        // layout's error.
        assertFalse(layout.validateAllFields())
        assertEquals("Enter a number from 16 to 120", layout.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.edit_text_layout_int).error)

        answer.setText("30")
        assertTrue(layout.validateAllFields())
        // assertValue requires exactly one event. Setting the prefilled 12 must emit nothing, and
        // the edit to 30 is reported once with the key "age".
        events.assertValue(ProfileUiEvent.ValueChange.Demographics("age", "30"))
    }
}
