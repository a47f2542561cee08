package it.quanolio.shopping.ui.home

import com.mvp.core.base.presenter.BaseMvpPresenter
import com.mvp.core.contract.interactor.MvpInteractor
import it.quanolio.shopping.util.subscribeSafe
import java.util.LinkedHashSet

abstract class BaseListTrackingPresenter<
        DataType, ViewType : ListTrackingView<DataType>,
        InteractorType : MvpInteractor,
        RoutingType : com.mvp.core.contract.routing.MvpRouting<*>>
    : BaseMvpPresenter<ViewType, InteractorType, RoutingType>() {

    // Items attached while the fragment was not visible, started once it resumes
    internal val toStart: MutableSet<DataType> = LinkedHashSet()

    // Items currently started, stopped when the fragment pauses or they detach
    internal val toStop: MutableSet<DataType> = LinkedHashSet()

    abstract override fun createInteractor(): InteractorType

    abstract override fun createRouting(): RoutingType

    abstract fun startView(item: DataType)

    abstract fun stopView(item: DataType)

    /**
     * Starts at once only while the fragment is resumed; otherwise queued in toStart for the next
     * resume. With no view attached the item is dropped.
     */
    private fun handleOnAttachedToView(o: DataType) {
        view?.run {
            when {
                isFragmentVisible -> {
                    startView(o)
                    toStop.add(o)
                }
                else -> toStart.add(o)
            }
        }
    }

    /**
     * Only a detach while visible stops and untracks the item. A detach while paused drops it from
     * toStart so it is not started on the next resume.
     */
    private fun handleOnDetachedFromView(o: DataType) {
        view?.run {
            when {
                isFragmentVisible -> {
                    stopView(o)
                    toStop.remove(o)
                }
                else -> {
                    toStart.remove(o)
                }
            }
        }
    }

    /**
     * Moves every queued item into toStop. LinkedHashSet keeps attach order and ignores an item
     * added twice.
     */
    private fun startPausedViews() {
        toStart.forEach {
            startView(it)
        }
        toStop.addAll(toStart)
        toStart.clear()
    }

    /**
     * Mirror of startPausedViews. After it runs, every started item is back in toStart for the
     * next resume.
     */
    private fun stopStartedViews() {
        toStop.forEach {
            stopView(it)
        }
        toStart.addAll(toStop)
        toStop.clear()
    }

    override fun attachView(view: ViewType?) {
        super.attachView(view)
        addSubscription(view?.onPause?.subscribeSafe { stopStartedViews() })
        addSubscription(view?.onResume?.subscribeSafe { startPausedViews() })
        addSubscription(view?.objAttachedToView?.subscribeSafe { event -> handleOnAttachedToView(event) })
        addSubscription(view?.objDetachedFromView?.subscribeSafe { event -> handleOnDetachedFromView(event) })
    }
}
