package it.quanolio.shopping.ui.base;

/**
 * Makes the interactor and the routing of a screen; an instance set here is handed out in place of a new one.
 */
public abstract class BaseModule<I, R> {
    private I interactor;
    private R routing;

    public abstract I interactor();

    public abstract R routing();

    public I getInteractor() {
        return interactor;
    }

    public void setInteractor(I interactor) {
        this.interactor = interactor;
    }

    public R getRouting() {
        return routing;
    }

    public void setRouting(R routing) {
        this.routing = routing;
    }
}
