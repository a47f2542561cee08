/*
 * Applies the builder block and shows the resulting steps and callbacks in an AnimatedBottomSheet.
 */
package it.quanolio.shopping.util.widgets

import androidx.fragment.app.Fragment

fun Fragment.createAnimatedBottomSheet(block: AnimationDialogBuilder.() -> Unit) {
    val sleek = AnimationDialogBuilder().apply(block)
    with(sleek) {
        // Reading steps throws if the block never assigned it, since it is lateinit.
        val sheet = AnimatedBottomSheet(steps, onSkip, onDismiss)
        sheet.show(requireActivity().supportFragmentManager, sheet.tag)
    }
}
