/*
 * When the service is created, it fetches events and opening hours in parallel on the io scheduler
 * and reports one combined outcome to the listener. Each success handler sets its own flag and
 * reports success only if the other flag is already set. Any error reports failure. Fetched
 * opening hours replace all stored ones in the app Realm, while the events result only sets its
 * flag and is not stored. Both subscriptions are collected so that onDestroy can dispose them.
 */
package it.quanolio.shopping.services.content;

import android.util.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import i.a.e.a;

import io.realm.Realm;

import it.quanolio.shopping.api.quanolio.ConsumerApi;
import it.quanolio.shopping.api.quanolio.IQuanolioApi;
import it.quanolio.shopping.model.AppRealm;
import it.quanolio.shopping.model.OpeningHoursModel;

import java.util.concurrent.atomic.AtomicReference;

public class GetUtilService extends AbstractNetworkingService {
    private static final String TAG = "GetUtilService";

        CompositeDisposable compositeDisposable = new CompositeDisposable();

        /**
         * These flags are shared by the two subscriber threads. The request that finishes second
         * sees the other's flag and reports success.
         */
        AtomicReference<Boolean> activitiesSucceded = new AtomicReference<>(false);
        AtomicReference<Boolean> hoursSucceded = new AtomicReference<>(false);

        Boolean listenerCalled = false;

        /**
         * Synchronized so that only the first outcome reaches the listener. If a failure is
         * reported first, a later success is dropped, and the reverse also holds.
         */
        private synchronized void callResultListener(boolean succeded) {
            if (!listenerCalled) {

                callListener(succeded);
                listenerCalled = true;
            }
        }

        @Override
        public void onCreate() {
            super.onCreate();

            Log.i(TAG, "Sending request now.");

            IQuanolioApi quanolioApi = a.a(IQuanolioApi.class);
            ConsumerApi consumerApi = a.a(ConsumerApi.class);

            Disposable activitiesDisposable = quanolioApi.getEvents("image")
                    .subscribeOn(Schedulers.io())
                    .subscribe(d -> {
                        try {
                            activitiesSucceded.set(true);

                            if (hoursSucceded.get()) {
                                callResultListener(true);
                            }
                        }
                        catch (Exception exc) {
                            callResultListener(false);
                        }
                    }, exc -> {
                        callResultListener(false);
                    });
            compositeDisposable.add(activitiesDisposable);

            Disposable hoursDisposable = consumerApi.getOpeningHours()
                    .subscribeOn(Schedulers.io())
                    .subscribe(hourModel -> {
                        try {
                            try (Realm realm = AppRealm.getRealm(this)) {
                                // Clear old ones
                                realm.executeTransaction((bgRealm) -> {
                                    bgRealm.delete(OpeningHoursModel.class);
                                    bgRealm.copyToRealm(hourModel);
                                });

                                // The flag is set only after the write commits, so a failed
                                // transaction goes to the catch and reports failure instead.
                                hoursSucceded.set(true);

                                if (activitiesSucceded.get()) {
                                    callResultListener(true);
                                }
                            }
                        }
                        catch (Exception exc) {
                            callResultListener(false);
                        }
                    }, (exc) -> {
                        callResultListener(false);
                    });
            compositeDisposable.add(hoursDisposable);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            this.compositeDisposable.dispose();
        }
    }
