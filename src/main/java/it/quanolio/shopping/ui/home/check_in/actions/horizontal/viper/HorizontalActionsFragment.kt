/*
 * Hosts the horizontal list of actions and switches between three mutually exclusive states:
 * loading spinner, list, and error panel. The fragment is also the adapter's click listener, so
 * both card taps and the retry button become HorizontalActionsListEvents on uiEvents, for the
 * presenter built in createPresenter. The analytics screen arrives through the newInstance
 * arguments and is attached to each ActionClicked event. Child views are looked up again on every
 * access, and each show method first hides everything through allViewsGone before revealing its
 * own part.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal.viper

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsListEvents
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.adapter.HorizontalActionsListAdapter
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.widgets.UIUtils
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class HorizontalActionsFragment : com.mvp.core.base.view.android.support.fragment.MvpFragment<HorizontalActionsContract.View>(),
    HorizontalActionsContract.View, ActionsClicksListener {

    companion object {
        private const val HORIZONTAL_ACTION_FRAGMENT_SCREEN_KEY = "horizontal_action_fragments_key"

        /**
         * Use this to create the fragment, because screen is read from these arguments. If the
         * entry is missing, the cast in screen throws on the first click.
         */
        fun newInstance(screen: AnalyticsEvent.ScreenEnum) = HorizontalActionsFragment().apply {
            arguments = bundleOf(
                HORIZONTAL_ACTION_FRAGMENT_SCREEN_KEY to screen,
            )
        }
    }

    /**
     * Created together with the fragment rather than the view, so it survives view recreation and
     * keeps the same subscribers.
     */
    override val uiEvents = PublishSubject.create<HorizontalActionsListEvents>()

    /**
     * Lives as long as the fragment, which is why onViewCreated hands it to each newly created
     * RecyclerView.
     */
    private val listAdapter = HorizontalActionsListAdapter(this)
    /**
     * These lookups call requireView, so they can only be used from onViewCreated onward.
     */
    private val recyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerView)

    private val loadingState: ConstraintLayout get() = requireView().findViewById<ConstraintLayout>(R.id.loading_state_container)
    private val errorState: ConstraintLayout get() = requireView().findViewById<ConstraintLayout>(R.id.error_state_container)
    private val tryAgainButton: TextView get() = requireView().findViewById<TextView>(R.id.error_state_action)

    private val lottieView: LottieAnimationView get() = requireView().findViewById<LottieAnimationView>(R.id.animations_holder)

    /**
     * Read lazily on the first action click. A missing or null entry makes the non-null cast
     * throw.
     */
    private val screen: AnalyticsEvent.ScreenEnum by lazy { arguments?.getSerializable(HORIZONTAL_ACTION_FRAGMENT_SCREEN_KEY) as AnalyticsEvent.ScreenEnum }

    /**
     * Also cancels the spinner, so it does not keep running hidden once the list or the error
     * panel replaces the loading state.
     */
    private fun allViewsGone() {
        loadingState.gone()
        recyclerView.gone()
        errorState.gone()
        lottieView.cancelAnimation()
    }

    private fun setupLottieAnimation() {
        lottieView.setAnimation(R.raw.spinner)
        // Loops until allViewsGone cancels it. Playback starts only in showLoadingState.
        lottieView.repeatCount = Animation.INFINITE
        UIUtils.tintLottieAnimation(lottieView, R.color.action)
    }

    override fun onActionClicked(clickedTrigger: ActionTrigger) {
        uiEvents.onNext(HorizontalActionsListEvents.ActionClicked(clickedTrigger, screen))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.adapter = listAdapter
        setupLottieAnimation()
        tryAgainButton.setOnClickListener {
            uiEvents.onNext(HorizontalActionsListEvents.TryAgainClicked)
        }
    }

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<HorizontalActionsContract.View> =
        HorizontalActionsPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_horizontal_actions_list

    override fun showActions(actions: List<ActionTrigger>) {
        allViewsGone()
        listAdapter.setActionModels(actions)
        recyclerView.show()
    }

    override fun showErrorState() {
        allViewsGone()
        errorState.show()
    }

    /**
     * allViewsGone cancels the spinner before it is started again, so repeated calls restart the
     * animation.
     */
    override fun showLoadingState() {
        allViewsGone()
        lottieView.playAnimation()
        loadingState.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
