/*
 * Base for bound services that run a network request and report its outcome to a listener held by
 * the binder that onBind returns. A Realm opened in onCreate is shared with subclasses and closed
 * in onDestroy if it is still open.
 */
package it.quanolio.shopping.services.content;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.realm.Realm;

import it.quanolio.androidsdk.util.QuanolioRealm;

public abstract class AbstractNetworkingService extends Service {
    private final NetworkServiceBinder networkServiceBinder = new NetworkServiceBinder();
    protected Realm realm;

    /**
     * Does nothing when no listener is set on the binder. A failure is reported with the fixed
     * code -1, not an HTTP status.
     */
    protected void callListener(boolean success) {

        NetworkCallbackListener networkCallbackListener = networkServiceBinder.getListener();

        if (networkCallbackListener != null) {
            if (success) {
                networkCallbackListener.requestComplete();
            } else {
                networkCallbackListener.requestFailed(-1);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return networkServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        realm = QuanolioRealm.getRealm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
