/*
 * Lets observers react to this fragment's lifecycle: view creation, resume and pause each push the
 * value 1 on their own subject once the superclass callback has run, and subclasses render data
 * through updateUI.
 */
package it.quanolio.shopping.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject

abstract class DetailsContentFragment<DataType> : Fragment() {
    /**
     * These subjects keep no past values, so a subscriber added after a callback misses that
     * event.
     */
    val fragmentOnViewCreated = PublishSubject.create<Int>()
    val fragmentOnResume = PublishSubject.create<Int>()
    val fragmentOnPause = PublishSubject.create<Int>()

    abstract fun updateUI(data: DataType)

    override fun onPause() {
        super.onPause()
        fragmentOnPause.onNext(1)
    }

    override fun onResume() {
        super.onResume()
        fragmentOnResume.onNext(1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentOnViewCreated.onNext(1)
    }
}
