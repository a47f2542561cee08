package it.quanolio.shopping.services.content;

import android.os.Binder;

/**
 * Handed to whoever binds a networking service; it carries the listener the service reports to.
 */
public class NetworkServiceBinder extends Binder {
    private NetworkCallbackListener listener;

    public NetworkCallbackListener getListener() {
        return listener;
    }

    public void setListener(NetworkCallbackListener listener) {
        this.listener = listener;
    }
}
