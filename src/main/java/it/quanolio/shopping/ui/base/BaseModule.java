package it.quanolio.shopping.ui.base;

/**
 * Makes the interactor and the routing of a screen; an instance set here is handed out in place of a new one.
 */
public abstract class BaseModule<I, R> {
    private I interactorInstance;
    private R routingInstance;

    public abstract I interactor();

    public abstract R routing();

    public I getInteractor() {
        return interactorInstance;
    }

    public void setInteractor(I interactor) {
        this.interactorInstance = interactor;
    }

    public R getRouting() {
        return routingInstance;
    }

    public void setRouting(R routing) {
        this.routingInstance = routing;
    }
}
