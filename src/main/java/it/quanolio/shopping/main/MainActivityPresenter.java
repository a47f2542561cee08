package it.quanolio.shopping.main;

import android.app.Activity;

import com.mvp.core.base.presenter.BaseMvpPresenter;
import com.mvp.core.contract.presenter.MvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.monitoring.BluetoothScanningEvent;

import timber.log.Timber;

/**
 * The main screen's presenter: registers the launch and the first-login reward, runs the check-in monitoring while the
 * screen is started (where location tracking may run) and shows a dialog for each check-in, keeps the unread
 * conversations badge, and hands the reservations tab request to the routing. The View's subjects are shared by every
 * main screen, so only the emissions of this presenter's view count.
 */
class MainActivityPresenter extends BaseMvpPresenter<MainActivityContract.View, MainActivityContract.Interactor, MainActivityContract.Routing>
        implements MvpPresenter<MainActivityContract.View> {

    @Override
    public MainActivityContract.Interactor createInteractor() {
        return new MainActivityInteractor();
    }

    @Override
    public MainActivityContract.Routing createRouting() {
        return new MainActivityRouting();
    }

    @Override
    public void attachView(MainActivityContract.View view) {
        super.attachView(view);
        getInteractor().registerFirstLaunch();
        getInteractor().attemptFirstLoginAction(((Activity) view));

        addSubscription(MainActivityContract.View.onStart.filter(this::isMine)
                .filter(activity -> getInteractor().canStartLocationTracking())
                .subscribe(activity -> getInteractor().startCheckinMonitoring(), Timber::e));
        addSubscription(MainActivityContract.View.onStop.filter(this::isMine)
                .subscribe(activity -> getInteractor().stopCheckinMonitoring(), Timber::e));
        addSubscription(getInteractor().observeCheckIns()
                .ofType(BluetoothScanningEvent.CheckInSuccess.class)
                .map(event -> getInteractor().getDialogTexts(event.getData().getFirst(), event.getData().getSecond()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(texts -> {
                    if (isViewAttached()) getView().showDialog(texts.getTitle(), texts.getMessage());
                }, Timber::e));
        addSubscription(Observable.merge(MainActivityContract.View.onResume, MainActivityContract.View.onConversationUpdated)
                .filter(this::isMine)
                .switchMap(activity -> getInteractor().getUserConversationsList())
                .map(this::unreadCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    if (isViewAttached()) getView().setUnreadNotificationBadge(count);
                }, Timber::e));
        addSubscription(MainActivityContract.View.goToReservationTab.filter(this::isMine)
                .subscribe(activity -> getRouting().goToReservationTab(activity), Timber::e));
    }

    private boolean isMine(Activity activity) {
        return isViewAttached() && activity == getView();
    }

    private int unreadCount(Iterable<Conversation> conversations) {
        int unread = 0;
        for (Conversation conversation : conversations) {
            if (!getInteractor().isRead(conversation)) unread++;
        }
        return unread;
    }
}
