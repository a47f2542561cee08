package it.quanolio.shopping.main;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mvp.core.contract.routing.MvpRouting;
import com.mvp.core.contract.view.MvpRouterContext;

import e.a.p;

import it.quanolio.androidsdk.models.Action;
import it.quanolio.androidsdk.models.Region;
import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.monitoring.BluetoothScanningEvent;

import java.util.List;

interface MainActivityContract {

    interface View extends MvpView {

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

    interface Interactor extends com.mvp.core.contract.interactor.MvpInteractor {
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

    interface Routing extends MvpRouting<Activity> {
        @Override
        void attach(MvpRouterContext context);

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
