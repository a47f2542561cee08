/*
 * Supplies the main screen's non-UI logic. It starts and stops Bluetooth check-in scanning and
 * exposes the scanning events, and decides whether location tracking may start. It builds the
 * title and message for the points-awarded dialog and registers the first launch for ratings.
 * Conversation loading and read checks are delegated to the conversation-list superclass.
 */
package it.quanolio.shopping.main;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import io.reactivex.Observable;

import i.a.e.a;

import it.quanolio.androidsdk.models.Action;
import it.quanolio.androidsdk.models.Region;
import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.R;
import it.quanolio.shopping.auth.AuthFacade;
import it.quanolio.shopping.auth.IAuthFacadeAdapter;
import it.quanolio.shopping.monitoring.BluetoothScanningEvent;
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager;
import it.quanolio.shopping.ui.conversations.ConversationReadStatus;
import it.quanolio.shopping.ui.conversations.GetConversationsListInteractor;
import it.quanolio.shopping.ui.home.check_in.IPermissionManager;
import it.quanolio.shopping.util.Ratings;
import it.quanolio.shopping.util.pluralization.Plural;
import it.quanolio.shopping.util.pluralization.PluralType;
import it.quanolio.shopping.util.resource.IResourceProvider;

import java.util.List;

public class MainActivityInteractor extends GetConversationsListInteractor implements MainActivityContract.Interactor {

    private final IBluetoothCheckInManager checkInManager = a.a(IBluetoothCheckInManager.class);
    private final IResourceProvider resourceProvider = a.a(IResourceProvider.class);
    private final IPermissionManager permissionManager = a.a(IPermissionManager.class);
    private final IAuthFacadeAdapter authFacadeAdapter = a.a(IAuthFacadeAdapter.class);

    @Override
    public boolean canStartLocationTracking() {
        // True only when the permission manager allows tracking and the user is logged in.
        return permissionManager.canStartLocationTracking() && authFacadeAdapter.isLoggedIn();
    }

    @Override
    public DialogTexts getDialogTexts(Action action, Region region) {
        return new DialogTexts(getDialogTitle(), getDialogMessage(action, region));
    }

    private String getDialogMessage(Action action, Region region) {
        String dialogMessage = region.getNotificationMessage();

        // The region's own notification message is used when present; otherwise the resource
        // string is filled with the action value, the counted plural of points for that value, and
        // the subject name.
        return dialogMessage != null ? dialogMessage :
                String.format(resourceProvider.getString(R.string.you_got_points_region_visit),
                        action.getValue(),
                        Plural.Companion.points(new PluralType.Counted(action.getValue())),
                        action.getSubject_name());
    }

    private String getDialogTitle() {
        // The title uses the uncounted plural form, since no amount appears in it.
        return String.format(resourceProvider.getString(R.string.you_got_new_points),
                Plural.Companion.points(new PluralType.NonCounted()));
    }

    @Override
    public void registerFirstLaunch() {
        new Ratings().registerFirstLaunch();
    }

    @Override
    public void startCheckinMonitoring() {
        // getDefaultAdapter returns null on devices without Bluetooth, so scanning is not started
        // there.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            checkInManager.startScanning();
        }
    }

    @Override
    public void stopCheckinMonitoring() {
        checkInManager.stopScanning();
    }

    @Override
    public Observable<BluetoothScanningEvent> observeCheckIns() {
        return checkInManager.observeCheckIns();
    }

    @Override
    public Observable<List<Conversation>> getUserConversationsList() {
        return getUserConversations();
    }

    @Override
    public boolean attemptFirstLoginAction(Context context) {
        if(AuthFacade.isLoggedIn()){
            AuthFacade.attemptFirstLoginAction(context);
        }

        // Always returns true, whether or not a login action was attempted.
        return true;
    }

    @Override
    public boolean isRead(Conversation conversation) {
        // Each call replaces the inherited field with a fresh ConversationReadStatus before the
        // read check.
        savedUnreadConversation = new ConversationReadStatus();
        return isReadConversation(conversation);
    }
}
