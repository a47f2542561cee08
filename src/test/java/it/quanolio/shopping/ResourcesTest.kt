/*
 * Checks that resource ids resolve to names in the app's package, including a string from the
 * AppCompat library. It also checks that it.quanolio.storcenternord.R shares the app's id for the
 * monday string.
 */
package it.quanolio.shopping

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun appAndLibraryIdsResolveToTheirNames() {
        val resources = RuntimeEnvironment.getApplication().resources

        assertEquals("it.quanolio.shopping:string/monday", resources.getResourceName(R.string.monday))
        // Both R classes must give the same int for monday, so code using either one refers to the
        // same resource.
        assertEquals(R.string.monday, it.quanolio.storcenternord.R.string.monday)
        assertEquals(
            "it.quanolio.shopping:string/abc_action_bar_home_description",
            resources.getResourceName(androidx.appcompat.R.string.abc_action_bar_home_description)
        )
    }
}
