package it.quanolio.shopping.ui.conversations.reservationGuide;

/**
 * Interactor Mvp
 * this class does not manage data
 */
class ReservationGuideUpInteractor implements ReservationGuideUpContract.Interactor {

    /**
     * This method is called when view is attached
     */
    @Override
    public void attach() {

    }

    /**
     * This method is called when view is detached
     *
     * @param retainInstance Indicates the type of detachment
     */
    @Override
    public void detach(boolean retainInstance) {

    }
}
