/*
 * Uploads engagement data stored in the Realm database to the backend, and only when data
 * collection is enabled. sendOldEvents runs four steps in order on one Realm instance and one API
 * client. First, post views are uploaded and deleted only on HTTP 200. Next, beacon views are
 * handed to Events.saveOldBeaconView and deleted. Last, the first guest's subscriptions and inbox
 * posts are pushed with PUT requests. Every network call uses execute(), so it blocks the calling
 * thread until the response arrives.
 */
package it.quanolio.shopping.util.events.model;

import android.content.Context;

import io.realm.Realm;

import it.quanolio.androidsdk.models.BeaconView;
import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.models.PostView;
import it.quanolio.androidsdk.util.QuanolioRealm;
import it.quanolio.shopping.QuanolioApplication;
import it.quanolio.shopping.api.quanolio.IQuanolioApi;
import it.quanolio.shopping.util.Constants;
import it.quanolio.shopping.util.SharedPrefs;

import timber.log.Timber;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class OldEvents {

    /**
     * Copies every stored beacon view out of Realm first, so the detached objects stay readable
     * while the matching managed rows are deleted inside the transaction.
     */
    private static void sendAndDeleteBeaconViews(Realm realm) {
        List<BeaconView> beaconviews = realm.copyFromRealm(realm.where(BeaconView.class).findAll());

        // Returning here avoids opening an empty write transaction.
        if (beaconviews.size() == 0)
            return;

        realm.executeTransaction(realm1 -> {
            for (BeaconView item : beaconviews) {
                Events.saveOldBeaconView(item);
                // Rows are matched on all four fields because the items are detached copies.
                // Several rows with identical values are all deleted together.
                realm1.where(BeaconView.class)
                        .equalTo("beacon_id", item.getBeacon_id())
                        .equalTo("guest_id", item.getGuest_id())
                        .equalTo("enter", item.getEnter())
                        .equalTo("exit", item.getExit())
                        .findAll().deleteAllFromRealm();
            }

        });
    }

    private static void sendAndDeletePostviews(Realm realm, IQuanolioApi quanolioApi) {
        try {
            // Copies a snapshot, so the upload list stays fixed even if rows change while the
            // request runs.
            List<PostView> postviews = realm.copyFromRealm(realm.where(PostView.class).findAll().createSnapshot());

            if (postviews.size() == 0)
                return;

            // Sends the whole list in one request. On a non-200 response or an IOException no rows
            // are deleted, so they are sent again on the next call.
            Response response = quanolioApi.postviewsPost(postviews).execute();

            // Only an exact 200 counts; a 201, for example, passes isSuccessful() but still leaves
            // the rows in place.
            if (response.isSuccessful() && response.code() == 200) {
                realm.executeTransaction(realm1 -> {
                    for (PostView item : postviews) {
                        realm1.where(PostView.class)
                                .equalTo("post_id", item.getPost_id())
                                .equalTo("guest_id", item.getGuest_id())
                                .equalTo("time_in", item.getTime_in())
                                .equalTo("time_out", item.getTime_out())
                                .findAll().deleteAllFromRealm();
                    }
                });
            } else {
                Timber.e("Postviews send failed, error code: " + response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the first Guest's post list. Nothing is deleted or flagged afterwards, so each run
     * sends the full list again.
     */
    private static void sendInbox(Realm realm, IQuanolioApi quanolioApi) {
        Guest guest = realm.where(Guest.class).findFirst();
        // isValid() guards against a guest object that was deleted or whose Realm was closed.
        if (guest == null || !guest.isValid())
            return;
        List inbox = realm.copyFromRealm(guest.getPosts());


        try {
            Response response = quanolioApi.guestsIdRelationshipsPostsPut(guest.getId(), inbox).execute();
            if (!response.isSuccessful() || response.code() != 200) {
                Timber.w("Inbox send failed, error code: " + response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void sendOldEvents(Context context) {
        Context appContext = context.getApplicationContext();
        // Both the data-collection setting and the application-class check must pass; otherwise
        // nothing is sent or deleted.
        if (Constants.isDataCollectionEnabled(context) && appContext instanceof QuanolioApplication) {
            Realm realm = QuanolioRealm.getRealm();
            IQuanolioApi quanolioApi = i.a.e.a.a(IQuanolioApi.class);

            // The upload steps catch their own IOException, so a network failure in one does not
            // stop the later ones.
            sendAndDeletePostviews(realm, quanolioApi);
            sendAndDeleteBeaconViews(realm);
            sendSubscriptions(realm, quanolioApi);
            sendInbox(realm, quanolioApi);
        }

    }

    /**
     * Runs only while the NewSubscriptions flag is set. The flag is cleared only after a 200
     * response, so a failed upload is tried again on the next call.
     */
    private static void sendSubscriptions(Realm realm, IQuanolioApi quanolioApi) {
        if (!SharedPrefs.getBoolean(SharedPrefs.Key.NewSubscriptions, false))
            return;
        Guest guest = realm.where(Guest.class).findFirst();
        if (guest == null || !guest.isValid())
            return;
        List subscriptions = realm.copyFromRealm(guest.getSubscriptions());


        try {
            Response response = quanolioApi.guestsIdRelationshipsSubscriptionsPut(guest.getId(), subscriptions).execute();
            if (response.isSuccessful() && response.code() == 200) {
                SharedPrefs.put(SharedPrefs.Key.NewSubscriptions, false);
            } else {
                Timber.w("ShopsSubscriptions send failed, error code: " + response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
