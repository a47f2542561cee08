package it.quanolio.shopping.main;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import c.f.a.a.d_2;
import c.h.a.b.c.b_2;
import c.h.a.b.d.a;

import e.a.p;

import it.quanolio.androidsdk.models.Action;
import it.quanolio.androidsdk.models.Region;
import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.monitoring.BluetoothScanningEvent;

import java.util.List;

interface MainActivityContract {

    interface View extends d_2 {

        /**
         * Interface fields are implicitly public static final. These are single instances shared
         * by every View implementation and every MainActivity instance, and each emission carries
         * the activity that caused it.
         */
        e.a.n0.b_2<Activity> onStart = e.a.n0.b_2.e();
        e.a.n0.b_2<Activity> onResume = e.a.n0.b_2.e();
        e.a.n0.b_2<Activity> onStop = e.a.n0.b_2.e();
        e.a.n0.b_2<Activity> onConversationUpdated = e.a.n0.b_2.e();

        /**
         * Emitted by goToReservationsTab(). Routing.goToReservationTab takes the emitted activity.
         */
        e.a.n0.b_2<Activity> goToReservationTab = e.a.n0.b_2.e();
        void setUnreadNotificationBadge(int badgeValue);
        void showDialog(String title, String message);
    }

    interface Interactor extends c.h.a.b.a.b_2 {
        @Override
        void attach();

        @Override
        void detach(boolean retainState);

        void registerFirstLaunch();
        void startCheckinMonitoring();
        void stopCheckinMonitoring();

        p<BluetoothScanningEvent> observeCheckIns();

        boolean canStartLocationTracking();

        DialogTexts getDialogTexts(Action action, Region region);

        p<List<Conversation>> getUserConversationsList();
        boolean attemptFirstLoginAction(Context context);
        boolean isRead(Conversation conversation);
    }

    interface Routing extends b_2<Activity> {
        @Override
        void attach(a context);

        @Override
        void detach(boolean retainState);

        @Nullable
        Context getRelatedContext();

        boolean isContextAttached();

        /**
         * Receives the activity that was emitted on View.goToReservationTab.
         */
        void goToReservationTab(Activity attachedContext);
    }

}
