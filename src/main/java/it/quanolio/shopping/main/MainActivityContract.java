/*
 * Declares the three roles of the main screen's MVP split. The view exposes RxJava subjects that
 * the activity feeds with itself on lifecycle, conversation and reservation events. The interactor
 * covers check-in scanning, conversations, dialog texts, and first launch and login work. The
 * routing interface goes to the reservation tab for an attached context.
 */
package it.quanolio.shopping.main;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mvp.core.contract.routing.MvpRouting;
import com.mvp.core.contract.view.MvpRouterContext;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import it.quanolio.androidsdk.models.Action;
import it.quanolio.androidsdk.models.Region;
import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.monitoring.BluetoothScanningEvent;

import java.util.List;

interface MainActivityContract {

    interface View extends MvpView {

        /**
         * Fields in an interface are implicitly public static final, so each subject is a single
         * instance shared by every implementation and lives as long as the process.
         */
        PublishSubject<Activity> onStart = PublishSubject.create();
        PublishSubject<Activity> onResume = PublishSubject.create();
        PublishSubject<Activity> onStop = PublishSubject.create();
        PublishSubject<Activity> onConversationUpdated = PublishSubject.create();

        /**
         * Fed by MainActivity.goToReservationsTab.
         */
        PublishSubject<Activity> goToReservationTab = PublishSubject.create();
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

        Observable<BluetoothScanningEvent> observeCheckIns();

        boolean canStartLocationTracking();

        DialogTexts getDialogTexts(Action action, Region region);

        Observable<List<Conversation>> getUserConversationsList();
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

        void goToReservationTab(Activity attachedContext);
    }

}
