package it.quanolio.shopping.ui.signup.holder.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import it.quanolio.shopping.ui.signup.email.login.EmailLoginFragment
import it.quanolio.shopping.ui.signup.email.signup.EmailSignUpFragment

/**
 * The wizard's pages, one step fragment each, in the order they were added.
 */
class SignInSingUpAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragments = mutableListOf<Fragment>()

    fun addAll(vararg steps: Fragment) {
        fragments.addAll(steps)
        notifyDataSetChanged()
    }

    /**
     * Drops every step after the e-mail one, so that the phone number steps can follow it.
     */
    fun removeNecessaryFragments() {
        fragments.retainAll { it is EmailLoginFragment || it is EmailSignUpFragment }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getItemPosition(item: Any): Int = fragments.indexOf(item).takeIf { it >= 0 } ?: PagerAdapter.POSITION_NONE
}
