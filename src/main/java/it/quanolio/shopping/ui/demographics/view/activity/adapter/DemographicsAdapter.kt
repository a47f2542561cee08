package it.quanolio.shopping.ui.demographics.view.activity.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.view.fragment.DemographicsFragment

class DemographicsAdapter(fa: FragmentActivity): FragmentStateAdapter(fa) {

    val dynamicFields: MutableList<DynamicField> = mutableListOf()

    val adapterEvents: PublishSubject<UiEvent> = PublishSubject.create()

    override fun createFragment(position: Int): Fragment {
        // dynamicFields must already hold an entry for every position below getItemCount when a
        // page is created.
        val fragment = DemographicsFragment.create(dynamicFields[position].key)
        // Every page's events flow into adapterEvents, so one subscriber sees all pages (restored
        // pages are joined by the activity's setup).
        fragment.value.subscribe(adapterEvents)
        return fragment
    }

    override fun getItemCount(): Int {
        return dynamicFields.size
    }

    // -1 when no field carries the key.
    fun getPositionForKey(key: String): Int = dynamicFields.indexOfFirst { it.key == key }

    fun getKeyForPosition(position: Int): String {
        return dynamicFields[position].key
    }

}
