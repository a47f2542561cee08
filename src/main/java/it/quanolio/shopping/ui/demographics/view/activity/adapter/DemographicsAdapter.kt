package it.quanolio.shopping.ui.demographics.view.activity.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.view.fragment.DemographicsFragment

class DemographicsAdapter(fa: FragmentActivity): FragmentStateAdapter(fa) {

    /**
     * Holds each created fragment with its field key, in creation order; the key and position
     * lookups below index into this list, not into dynamicFields.
     */
    private val fragments = mutableListOf<Pair<DemographicsFragment, String>>()

    val dynamicFields: MutableList<DynamicField> = mutableListOf()

    val adapterEvents: PublishSubject<UiEvent> = PublishSubject.create()

    override fun createFragment(position: Int): Fragment {
        // dynamicFields must already hold an entry for every position below getItemCount when a
        // page is created.
        val fragment = DemographicsFragment.create(dynamicFields[position].key)
        // Every page's events flow into adapterEvents, so one subscriber sees all pages.
        fragment.value.subscribe(adapterEvents)
        fragments.add(fragment to dynamicFields[position].key)
        return fragment
    }

    override fun getItemCount(): Int {
        return dynamicFields.size
    }

    fun getPositionForKey(key: String): Int {
        var index = 0
        fragments.forEach {
            if (it.second == key) return index
            index++
        }

        // -1 when no created fragment carries the key.
        return -1
    }

    fun getKeyForPosition(position: Int): String {
        return fragments[position].second
    }

}
