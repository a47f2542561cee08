/*
 * Checks two map SDK models under Robolectric. A display rule with a vector icon and no label
 * should still be visible, with a vector icon rather than a plain drawable one. A step made of
 * sub-steps should report the sum of their distances.
 */
package com.quadarix.mapssdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapsSdkRulesTest {
    @Test
    fun theUserPositionRuleWithAVectorIconAndNoLabelStaysVisible() {
        val rule = LocationDisplayRule.Builder("BlueDotRule")
            .setVectorDrawableIcon(android.R.drawable.ic_menu_mylocation, 24, 24)
            .setShowLabel(false)
            .setLabel(null)
            .build()

        // Turning the label off and leaving it null is not expected to hide the rule.
        assertTrue(rule.isVisible)
        assertTrue(rule.isIconAVectorDrawable)
        assertFalse(rule.isIconADrawable)
    }

    @Test
    fun aStepMadeOfStepsAddsTheirFractionalDistances() {
        val parts = (0 until 3).map { i ->
            RouteStep().apply {
                setStartLocation(RouteCoordinate(56.0, 10.0 + i, 0.0))
                setEndLocation(RouteCoordinate(56.0, 10.5 + i, 0.0))
                // Each of the three parts carries a distance of 0.5, so the expected total is 3 ×
                // 0.5 = 1.5. That total comes from the distance properties, not from the
                // coordinates, which span whole degrees apart.
                setDistanceProperty(RouteProperty(0.5f))
            }
        }
        val whole = RouteStep().apply { setSteps(parts) }

        assertEquals(1.5f, whole.distance, 0.001f)
    }
}
