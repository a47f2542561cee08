/*
 * Hosts the adjust-directions panel. Its click listeners and its resume and pause callbacks each
 * emit one AdjustDirectionsEvents value on a PublishSubject. Its display methods write the origin
 * and destination names into the two fields or pop up an alert.
 */
package it.quanolio.shopping.ui.map.panels.adjustdirections

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText

import com.mvp.core.base.view.android.support.fragment.MvpFragment

import com.mvp.core.contract.presenter.MvpPresenter

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R

class AdjustDirectionsFragment : MvpFragment<AdjustDirectionsContract.View>(),
        AdjustDirectionsContract.View {
    override fun getLayoutId(): Int = R.layout.fragment_directions_adjustment

    /**
     * A PublishSubject replays nothing, so a subscriber sees only events emitted after it
     * subscribes; an OnResume sent before subscription is lost.
     */
    override val uiEvents = PublishSubject.create<AdjustDirectionsEvents>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.swap_button).setOnClickListener {
            uiEvents.onNext(AdjustDirectionsEvents.SwapLocationsClicked)
        }
        view.findViewById<TextView>(R.id.navigate_button).setOnClickListener {
            uiEvents.onNext(AdjustDirectionsEvents.StartNavigationClicked)
        }
        // A click on the origin field emits OriginLocationClicked. Its text is written from
        // outside through showOriginName.
        view.findViewById<AppCompatEditText>(R.id.from_et).setOnClickListener {
            uiEvents.onNext(AdjustDirectionsEvents.OriginLocationClicked)
        }
        view.findViewById<AppCompatEditText>(R.id.to_et).setOnClickListener {
            uiEvents.onNext(AdjustDirectionsEvents.DestinationLocationClicked)
        }
        view.findViewById<TextView>(R.id.cancel_button).setOnClickListener {
            uiEvents.onNext(AdjustDirectionsEvents.CancelButtonClicked)
        }
    }


    override fun createPresenter(): MvpPresenter<AdjustDirectionsContract.View> = AdjustDirectionsPresenter()


    override fun showAlertDialog(text: String) {
        // The OK button's listener is empty, so tapping it only closes the dialog, which alert
        // dialog buttons do by default.
        val builder = AlertDialog.Builder(context)
        builder.setMessage(text)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .show()
    }

    override fun showOriginName(name: String) {
        // If the fragment has no view, or the layout has no from_et, the call does nothing.
        view?.findViewById<EditText>(R.id.from_et)?.setText(name)
    }

    override fun showDestinationName(name: String) {
        view?.findViewById<EditText>(R.id.to_et)?.setText(name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Emitted after super.onPause, so subscribers hear of the pause once the framework
        // callback has run.
        uiEvents.onNext(AdjustDirectionsEvents.OnPause)
    }

    override fun onResume() {
        super.onResume()
        uiEvents.onNext(AdjustDirectionsEvents.OnResume)
    }
}
