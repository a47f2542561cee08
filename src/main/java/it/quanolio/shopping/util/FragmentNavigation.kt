package it.quanolio.shopping.util

import android.content.Context
import android.view.Gravity
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.transition.Slide

/**
 * Fragment transactions shared by the screens. An animation of 0 means none.
 */
object FragmentNavigation {

    /**
     * Replaces the container's fragment without adding the change to the back stack. The context
     * must be a FragmentActivity.
     */
    @JvmStatic
    fun fragmentReplacementWithoutBackstack(
        context: Context,
        fragment: Fragment,
        @IdRes containerId: Int,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int
    ) {
        replace((context as FragmentActivity).supportFragmentManager, fragment, containerId, enterAnim, exitAnim)
    }

    /**
     * Empties the back stack first, so back can't return to anything shown before, then replaces
     * the container's fragment.
     */
    @JvmStatic
    fun fragmentReplacementNoBackNavigation(
        activity: FragmentActivity,
        fragment: Fragment,
        @IdRes containerId: Int,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int
    ) {
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replace(fragmentManager, fragment, containerId, enterAnim, exitAnim)
    }

    /**
     * The fragment slides in from the end, and back out when it is popped.
     */
    @JvmStatic
    fun addSlideTransition(fragment: Fragment) {
        fragment.enterTransition = Slide(Gravity.END)
        fragment.returnTransition = Slide(Gravity.END)
    }

    private fun replace(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        @IdRes containerId: Int,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int
    ) {
        fragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim)
            .replace(containerId, fragment)
            .commit()
    }
}
