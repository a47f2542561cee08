package it.quanolio.shopping.services.content;

/**
 * Told once how a network job ended.
 */
public interface NetworkCallbackListener {
    void requestComplete();

    void requestFailed(int errorCode);
}
