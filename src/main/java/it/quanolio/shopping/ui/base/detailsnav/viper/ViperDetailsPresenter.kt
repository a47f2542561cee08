/*
 * Drives a details screen that pages through data objects with previous and next arrows.
 * attachView subscribes to the view's event streams. When the content fragment is created,
 * setupDataObjects has the interactor load the view's ids and then shows the initial object. Every
 * shown object passes through handleNewObject, which caches its neighbours, refreshes content and
 * navigation bar, logs the switch, and stores it in currentDataObject. Arrow clicks and
 * pause/resume logging read that field, so they do nothing until setup has shown an object.
 */
package it.quanolio.shopping.ui.base.detailsnav.viper

import androidx.annotation.NonNull
import com.mvp.core.base.presenter.BaseMvpPresenter
import it.quanolio.shopping.ui.base.detailsnav.NavDirection
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting
import it.quanolio.shopping.util.subscribeSafe

abstract class ViperDetailsPresenter<DataType, ViewType : ViperDetailsView<DataType>, InteractorType : IViperDetailsInteractor<DataType>, RoutingType : IViperDetailsRouting<*>>
    : BaseMvpPresenter<ViewType, InteractorType, RoutingType>() {

    /**
     * Stays null until the first object is shown.
     */
    var currentDataObject : DataType? = null

    /**
     * A neighbour is requested only when the current object is not already at that end. The
     * navigation is logged only if one was returned, after handleNewObject has replaced
     * currentDataObject.
     */
    private fun handleArrowClick(direction: NavDirection) {
        currentDataObject?.let { prevDataObject ->
            var nextDataObject: DataType? = null

            when(direction) {
                NavDirection.NEXT -> {
                    if (!interactor.isObjectLast(prevDataObject)) {
                        nextDataObject = interactor.getNextObject(prevDataObject)
                        nextDataObject?.let {
                            handleNewObject(it)
                        }
                    }
                }
                NavDirection.PREV -> {
                    if (!interactor.isObjectFirst(prevDataObject)) {
                        nextDataObject = interactor.getPreviousObject(prevDataObject)

                        nextDataObject?.let {
                            handleNewObject(it)
                        }
                    }
                }
            }

            nextDataObject?.let {
                interactor.logNavigated(prevDataObject, it, direction)
            }

        }
    }

    private fun handleCloseButtonCLick() = routing.closeView()

    /**
     * Empty by default, for subclasses to override.
     */
    open fun handleMiddleButtonClick() {}

    private fun handleEventLogs(prev: DataType, new: DataType) {
        interactor.logObjectDetailsClosed(prev)
        interactor.logObjectDetailsOpened(new)
    }

    /**
     * prevData is read before currentDataObject is overwritten, so the close and open logs pair
     * the old object with the new one. For the first object prevData is null, and nothing is
     * logged here.
     */
    private fun handleNewObject(newData: DataType) {
        val prevData = currentDataObject

        interactor.cacheAdjacentObjects(newData)
        updateUI(newData)
        prevData?.let {
            handleEventLogs(prevData, newData)
        }

        // Assigned last, so currentDataObject still holds the previous object while the UI
        // updates.
        currentDataObject = newData
    }

    private fun setupDataObjects() {

        val ids = view?.getDataObjectsIds()

        // Null ids, as when no view is attached, or an empty list logs a non-fatal and closes with
        // an error.
        if (ids != null && ids.isNotEmpty()) {

            // A single id leaves nothing to page to.
            if (ids.size == 1) {
                view?.hideNavigation()
            }

            interactor.setupDataObjects(ids).subscribeSafe({
                // If no object matches the initial id, nothing is shown and the screen stays open.
                interactor.getDataObject(view?.getInitialDataObjectId())?.let {
                    handleNewObject(it)
                }
            }, {
                view?.closeViewWithError()
            })
        } else {
            interactor.logNonFatal("EMPTY DETAILS DATA OBJECTS")
            view?.closeViewWithError()
        }

    }

    private fun updateContent(data: DataType) {
        view?.updateContentFragment(data)
    }

    private fun updateNavigationBar(data: DataType) {
        // For a single object, both arrows are disabled because it is both first and last.
        view?.enableArrows(!interactor.isObjectFirst(data), !interactor.isObjectLast(data))

        if (interactor.shouldShowMiddleButton(data)) {
            // When the view supplies no text, the button is still shown with its existing text.
            view?.getMiddleButtonText()?.let { view?.setMiddleButtonText(it) }
            view?.setMiddleButtonVisibility(true)
        } else {
            view?.setMiddleButtonVisibility(false)
        }
    }

    private fun updateUI(data: DataType) {
        updateContent(data)
        updateNavigationBar(data)
    }

    override fun attachView(view: ViewType?) {
        super.attachView(view)
        // Every emission runs setup again and reloads the objects.
        addSubscription(view?.contentFragmentOnViewCreated?.subscribeSafe {
            setupDataObjects()
        })
        addSubscription(view?.tappedArrowButton?.subscribeSafe {
            handleArrowClick(it)
        })
        addSubscription(view?.tappedMiddleButton?.subscribeSafe {
            handleMiddleButtonClick()
        })
        // Pause and resume log the current object as closed and reopened, like handleEventLogs
        // does on navigation.
        addSubscription(view?.contentFragmentOnPause?.subscribeSafe {
            currentDataObject?.let {
                interactor.logObjectDetailsClosed(it)
            }
        })
        addSubscription(view?.contentFragmentOnResume?.subscribeSafe {
            currentDataObject?.let {
                interactor.logObjectDetailsOpened(it)
            }
        })
        addSubscription(view?.closeButtonClicked?.subscribeSafe {
            handleCloseButtonCLick()
        })
        addSubscription(view?.backPressed?.subscribeSafe {
            routing.closeView()
        })
    }

    @NonNull
    abstract override fun createInteractor(): InteractorType

    @NonNull
    abstract override fun createRouting(): RoutingType
}
