/*
 * Hosts the app's main screen: a bottom navigation bar whose selected tab drives fragment
 * navigation through the app's bottom-navigation strategy, plus a shared fragment container, top
 * bar, toasts and persistent bottom sheets. Launch extras choose the starting tab, open event
 * details, show a push-notification dialog or report a forced sign-out. Lifecycle callbacks and
 * some user actions are pushed into the contract's PublishSubjects. On each resume, content is
 * refetched when at least one hour has passed since the stored retrieval time. When a refresh
 * completes, the home fragment is rebuilt, or the rebuild is deferred to the next resume if
 * fragment state is already saved.
 */
package it.quanolio.shopping.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.disposables.CompositeDisposable;

import io.realm.Realm;

import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.util.QuanolioRealm;
import it.quanolio.shopping.R;
import it.quanolio.shopping.auth.AuthFacade;
import it.quanolio.shopping.factory.AppStrategiesFactory;
import it.quanolio.shopping.factory.strategies.onboarding.ConfirmableBottomSheetData;
import it.quanolio.shopping.factory.strategies.onboarding.RedirectingBottomSheetData;
import it.quanolio.shopping.services.content.NetworkCallbackListener;
import it.quanolio.shopping.services.push.ConversationLocalBroadcastManager;
import it.quanolio.shopping.ui.UpdateReservationBadgeListener;
import it.quanolio.shopping.ui.base.BaseViperAiPassiveActivity;
import it.quanolio.shopping.ui.base.topbar.BackButtonType;
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner;
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig;
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig;
import it.quanolio.shopping.ui.base.topbar.TopBarFunctionsKt;
import it.quanolio.shopping.ui.conversations.cache.UnreadConversationsNumberCache;
import it.quanolio.shopping.ui.dialogs.privacy.TermsDialog;
import it.quanolio.shopping.ui.home.events.single.EventDetailsActivity;
import it.quanolio.shopping.ui.home.holder.HomeFragment;
import it.quanolio.shopping.util.ContentGetter;
import it.quanolio.shopping.util.FragmentNavigation;
import it.quanolio.shopping.util.Ratings;
import it.quanolio.shopping.util.SharedPrefs;
import it.quanolio.shopping.util.onboarding.OnboardingChecker;
import it.quanolio.shopping.util.widgets.emplatebottomsheet.BottomSheetActivity;
import it.quanolio.shopping.util.widgets.emplatebottomsheet.PersistentBottomSheetManager;
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnCollapseListener;
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnSkipListener;
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastData;
import it.quanolio.shopping.util.widgets.topbar.TopBar;
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.Lazy;

public class MainActivity extends BaseViperAiPassiveActivity<MainActivityContract.View>
        implements MainActivityContract.View, BottomSheetActivity, CenteredTopBarOwner {

    /**
     * Holds the rewards-fetch subscriptions started by autoRefreshContent; it is disposed in
     * onDestroy together with them.
     */
    private final CompositeDisposable disposablesBag = new CompositeDisposable();

    private final PersistentBottomSheetManager persistentBottomSheetManager = new PersistentBottomSheetManager();

    public BottomNavigationView bottomNavigationView;

    private Realm realm;

    private ConversationLocalBroadcastManager conversationLocalBroadcastManager;

    /**
     * Tab id requested through the "tab" extra, where 0 means none; it is reset to 0 when the
     * rewards tab is selected.
     */
    private int intentFragment;

    /**
     * Whole hours since the last content retrieval, computed and read only inside
     * autoRefreshContent.
     */
    private long diffInHours;

    /**
     * Set when a refresh completes while fragment state is saved; onResume clears it and replays
     * requestComplete so the home fragment is still rebuilt.
     */
    private boolean homeRefreshPending;

    private final TermsDialog termsDialog = new TermsDialog();

    /**
     * Handed to the navigation strategy so that a tab can update the conversations badge through
     * setReservationItemBadge.
     */
    private final UpdateReservationBadgeListener updateReservationBadgeListener = this::setReservationItemBadge;

    /* ========== START FIELDS ========== */

    boolean doubleBackToExitPressedOnce = false;

    /**
     * Cache of the unread conversation count, written each time the badge is set.
     */
    private final Lazy<UnreadConversationsNumberCache> unreadConversationsNumberCache =
            i.a.e.a.e(UnreadConversationsNumberCache.class);

    /* ========== END FIELDS ========== */

    /* ========== START LIFECYCLE ========== */

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @NonNull
    @Override
    public com.mvp.core.contract.presenter.MvpPresenter<MainActivityContract.View> createPresenter() {
        return new MainActivityPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnboardingChecker.INSTANCE.markOpenedMainActivityAsTrue();
        // Opened here and closed in onDestroy; getGuest, and with it checkPrivacyConsent and
        // showInAppReviewIfAble, needs it set first.
        realm = QuanolioRealm.getRealm();

        // Must run before any setSelectedItemId call below, because a selection only navigates
        // once the listener installed there is in place.
        setBottomNavigation();

        //Se l'intentfragment è 0 va preso il fragment dall'intent.
        //Altrimenti dobbiamo avviare il fragment che è stato salvato in precedenza.
        if (intentFragment == 0) {
            try {
                // Without extras getExtras() returns null; the resulting NullPointerException is
                // swallowed, intentFragment stays 0, and the home tab is chosen below.
                intentFragment = getIntent().getExtras().getInt("tab");
            } catch (NullPointerException e) {
                //do nothing
            }
        }

        // Each selection goes through the navigation listener, so it also loads that tab. Example:
        // a "tab" extra equal to R.id.tab_shops opens shops, while 0 or any other id opens home.
        if (intentFragment == R.id.tab_conversations) {
            bottomNavigationView.setSelectedItemId(R.id.tab_conversations);
        } else if (intentFragment == R.id.tab_rewards) {
            bottomNavigationView.setSelectedItemId(R.id.tab_rewards);
        } else if (intentFragment == R.id.tab_shops) {
            bottomNavigationView.setSelectedItemId(R.id.tab_shops);
        } else {
            bottomNavigationView.setSelectedItemId(R.id.tab_home);
        }

        // Called directly because onNewIntent is not invoked for the launching intent, so a
        // push-notification dialog also appears on first launch.
        onNewIntent(getIntent());

        String comingFrom = getIntent().getStringExtra("coming_from");
        // A "coming_from" extra equal to "phoneNumber", ignoring case, selects rewards and
        // overrides the tab chosen above.
        if ("phoneNumber".equalsIgnoreCase(comingFrom)) {
            bottomNavigationView.setSelectedItemId(R.id.tab_rewards);
        }

        showInAppReviewIfAble();

        // Each local conversation broadcast pushes this activity into onConversationUpdated; the
        // receiver is unregistered in onDestroy.
        conversationLocalBroadcastManager = new ConversationLocalBroadcastManager() {
            @Override
            public void onMessageReceive(Context context, Intent intent) {
                onConversationUpdated.onNext(MainActivity.this);
            }
        };

        conversationLocalBroadcastManager.registerLocalBroadcastManager(this);
        // Runs after the tab selection above, so a "got_signed_out" extra overrides it with the
        // rewards tab.
        handleAutoSignOut();
        checkPrivacyConsent();
        configBackPress();
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart.onNext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads whatever intent is current, which onNewIntent replaces. It runs again on every
        // resume.
        switchToProperTabBasedOnBundle();
        // Replays a refresh completion that arrived while state was saved; the flag is cleared
        // before the replay.
        if (homeRefreshPending) {
            homeRefreshPending = false;
            updateUIListener().requestComplete();
        }
        // Runs on every resume, but the stored timestamp limits actual fetches to once per hour.
        autoRefreshContent();
        onResume.onNext(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStop.onNext(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // hide item to delete chat messages
        MenuItem item = menu.findItem(R.id.deleteAllMessages);
        if (item != null) {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //This id is associated with the top left corner back button
        if (id == android.R.id.home) {
            // Returning false below leaves the item unconsumed even after handling home, so normal
            // menu processing continues.
            onBackPressed();
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: subscriptions, the conversation broadcast receiver, the Realm
        // instance and the three content service connections.
        disposablesBag.dispose();
        conversationLocalBroadcastManager.unregisterLocalBroadcastManager(this);
        if (!(realm == null)) {
            realm.close();
        }
        ContentGetter.terminateStaticContentConnection(this);
        ContentGetter.terminateNetworkServiceConnection(this);
        ContentGetter.terminateEventsConnection(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one that getIntent() returns in onResume's tab
        // switching.
        setIntent(intent);
        showDialogFromNotificationIfAble(intent);
    }

    /* ========== END LIFECYCLE ========== */

    @Override
    public int getToastContainerId() {
        return R.id.main_fragment_container;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                  Intent data) {
        // Only request code 8532 with RESULT_OK is handled; it emits goToReservationTab through
        // goToReservationsTab.
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 8532) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                goToReservationsTab();
            }
        }
    }
    
    /* ========================================================================
     * | /!\ | /!\ | @Public methods exclusive to MainActivity | /!\ | /!\ |
     * ========================================================================
     */

    public void addFragmentToBackStack(Fragment fragment) {
        // Each call replaces the container content and pushes an unnamed back-stack entry, which
        // the back-press callback pops before any tab handling.
        FragmentNavigation.addSlideTransition(fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, fragment).addToBackStack(null).commit();
    }

    public void refreshRewardFragment() {
        // Reselecting rewards runs the navigation listener again, which reloads that tab.
        bottomNavigationView.setSelectedItemId(R.id.tab_rewards);
    }

    public Guest getGuest() {
        // Returns the first stored Guest, or null when none is stored; needs realm from onCreate.
        return realm.where(Guest.class).findFirst();
    }

    /**
     * Updates the badge on the conversations tab.
     *
     * @param badgeValue the number shown in the badge; no badge is shown for zero or less.
     */
    void setReservationItemBadge(int badgeValue) {

        // Looks the navigation view up again and reassigns the field rather than relying on its
        // current value.
        bottomNavigationView = (BottomNavigationView)findViewById(R.id.event_bottom_navigation);
        @SuppressLint("RestrictedApi")
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationView.findViewById(R.id.tab_conversations);
        if (itemView == null) {
            return;
        }
        // Inflated with attachToRoot false, so it joins the item view only when it is added below.
        View badge = getLayoutInflater().inflate(R.layout.component_tabbar_badge, itemView, false);

        // Runs before the value check, so a call with zero or less still removes the child at
        // index 2 and then adds nothing.
        if (itemView.getChildCount() > 1) {
            itemView.removeView(itemView.getChildAt(2));
        }

        if (badgeValue > 0) {
            //only show if value is > than zero
            TextView countTextView = (TextView) badge.findViewById(R.id.notificationsBadgeTextView);
            countTextView.setText(String.valueOf(badgeValue));
            itemView.addView(badge);
        }

        //cache the unread count
        unreadConversationsNumberCache.getValue().setUnReadMsg(badgeValue);
    }

    public void showQuanolioToast(QuanolioToastData data) {
        quanolioToastManager.show(data);
    }

    public void hideToastAndClearQueue() {
        // quanolioToastManager can be null here, so the call is guarded.
        if (quanolioToastManager != null) {
            quanolioToastManager.hideToastAndClearQueue();
        }
    }

    public void goToReservationsTab() {
        // Only emits this activity into the shared goToReservationTab subject; no tab is selected
        // here.
        goToReservationTab.onNext(this);
    }

    /* ========================================================================
     * | /!\ | /!\ | @Methods overridden from CenteredTopBar | /!\ | /!\ |
     * ========================================================================
     */

    @Override
    public void hideToolbar() {
        TopBarFunctionsKt.hideToolbar(this);
    }

    @Override
    public void showToolbar() {
        TopBarFunctionsKt.showToolbar(this);
    }

    @Override
    public void configToolbarBackButton(BackButtonType type) {
        // Both top-bar methods look up R.id.main_activity_toolbar, as a CenteredTopBar here and as
        // a TopBar in configTopbar.
        CenteredTopBar centeredTopBar = findViewById(R.id.main_activity_toolbar);
        TopBarFunctionsKt.configToolbarBackButton(this, centeredTopBar.getToolbar(), type);
    }

    @Override
    public void configTopbar(StatusbarConfig statusBarConfig, ToolbarConfig toolbarConfig) {
        TopBar topBar = findViewById(R.id.main_activity_toolbar);
        TopBarFunctionsKt.configTopBar(this, topBar, statusBarConfig, toolbarConfig);
    }

    @Override
    public void setUnreadNotificationBadge(int newNotificationNumber) {
        // The contract's badge update targets the same conversations-tab badge that the navigation
        // listener updates.
        setReservationItemBadge(newNotificationNumber);
    }

    /* ========================================================================
     * | /!\ | /!\ | @Methods overridden from BottomSheetActivity | /!\ | /!\ |
     * ========================================================================
     */

    @Override
    public void showDialog(String title, String message) {
        // A plain dialog with only a title and a message and no buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }

    @Override
    public void showRedirectPersistentBottomSheet(RedirectingBottomSheetData data,
                                                  OnCollapseListener onCollapseListener,
                                                  OnSkipListener onSkipListener) {
        // Unlike the confirm sheet, the redirect sheet also receives the bottom navigation view.
        persistentBottomSheetManager.showRedirectPersistentBottomSheet(
                findViewById(it.quanolio.storcenternord.R.id.persistent_sheet_redirect), bottomNavigationView, data,
                onCollapseListener, onSkipListener);
    }

    @Override
    public void showConfirmPersistentBottomSheet(ConfirmableBottomSheetData data, OnCollapseListener onCollapseListener) {
        persistentBottomSheetManager.showConfirmPersistentBottomSheet(
                findViewById(R.id.persistent_sheet_confirm), data, onCollapseListener);
    }

    /* =========================================================================
     * =============================== Hidden ==================================
     * =========================================================================
     */

    private void setBottomNavigation() {
        bottomNavigationView = (BottomNavigationView)findViewById(R.id.event_bottom_navigation);
        // The strategy supplies the menu items, so it must attach them before the listener is set
        // and before any item is selected.
        AppStrategiesFactory.Companion.getInstance().getBottomNavigationStrategy().attachMenuToBottomNavigation(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            // important to highlight icon menu accordingly (click on ensures icon CHECKED)
            item.setChecked(!item.isChecked());
            selectBottomMenuItem(item);
            // Returning true displays the item as the selected one.
            return true;
        });
    }

    private void selectBottomMenuItem(MenuItem item) {
        // forget the tab that came from the intent
        if (item.getItemId() == R.id.tab_rewards) {
            intentFragment = 0;
        }

        // The strategy performs the actual navigation for the item and receives the badge
        // listener.
        AppStrategiesFactory.Companion.getInstance().getBottomNavigationStrategy().navToClickedTab(this, item, updateReservationBadgeListener);
    }

    /**
     * Switches to the home tab when the intent carries an object id or a beacon,
     * and opens the event details for an object id.
     */
    private void switchToProperTabBasedOnBundle() {
        // Runs on every resume and reads whichever intent is current.
        Bundle mainBundle = this.getIntent().getExtras();

        if (mainBundle != null) {
            if (mainBundle.containsKey("selectedObjectId")) {
                bottomNavigationView.setSelectedItemId(R.id.tab_home);
                Intent eventIntent = new Intent(this, EventDetailsActivity.class);
                eventIntent.putExtra("selectedObjectId", mainBundle.getInt("selectedObjectId"));
                startActivity(eventIntent);
                // Removing the extra keeps later resumes from opening the details again; the
                // "beacon" extra is not removed, so every resume with it selects home again.
                getIntent().removeExtra("selectedObjectId");
            } else if (mainBundle.containsKey("beacon")) {
                bottomNavigationView.setSelectedItemId(R.id.tab_home);
            }
        }
    }

    private void handleAutoSignOut() {
        try {
            // A null extras bundle throws here and is ignored; a missing extra defaults to false.
            if (getIntent().getExtras().getBoolean("got_signed_out", false)) {
                bottomNavigationView.setSelectedItemId(R.id.tab_rewards);
                Toast.makeText(this, getString(R.string.error_token_refresh_title), Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            //Do Nothing
        }
    }

    private void configBackPress() {
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm = getSupportFragmentManager();

                // Back handling order: pop a fragment pushed by addFragmentToBackStack, else go to
                // home, else require a second press within 2000 ms to finish.
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else if (bottomNavigationView.getSelectedItemId() != R.id.tab_home) {
                    //if not on home, open home
                    bottomNavigationView.setSelectedItemId(R.id.tab_home);
                } else {
                    //minimize
                    if (doubleBackToExitPressedOnce) {
                        //close app if go back to main activity
                        MainActivity.this.finish();
                    } else {
                        //This is the first time on main activity -> toast to inform
                        doubleBackToExitPressedOnce = true;
                        Toast myToast = Toast.makeText(MainActivity.this, R.string.click_back_toast, Toast.LENGTH_SHORT);
                        myToast.show();

                        // Resets the flag after 2000 ms, so a later press shows the toast again
                        // instead of finishing.
                        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
                    }
                }
            }
        };

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started and is removed when it is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    private void autoRefreshContent() {

        // Read in the same "yyyy-MM-dd HH:mm:ss" pattern that is written below; it is null before
        // the first refresh.
        String lastTime = SharedPrefs.getString(SharedPrefs.Key.LastTimeContentRetrieved);
        Date newDate = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if(lastTime==null) { //first case - first app use or cache deleted
            diffInHours = 1;
        } else {
            try {
                Date oldDate = dateFormat.parse(lastTime);
                long diff = newDate.getTime() - oldDate.getTime();
                // Integer division truncates to whole hours: a gap of 5,400,000 ms (90 minutes)
                // gives 1 and refreshes, while 3,540,000 ms (59 minutes) gives 0 and skips.
                diffInHours = diff / (60 * 60 * 1000);
            } catch (ParseException e) {
                // On a parse failure the stored time is treated as stale, so a refresh runs and
                // the timestamp is rewritten.
                e.printStackTrace();
                diffInHours = 1;
            }
        }

        // A clock set back by under an hour gives a negative diff that truncates to 0, which also
        // skips the refresh.
        if(diffInHours >= 1) { //hour interval from a new content request
            ContentGetter.getAndSaveUpdatedShops(this, updateUIListener());
            ContentGetter.getEventsFromUtil(this);

            ContentGetter.getUpdatedContent(this, updateUIListener());
            ContentGetter.startServiceGetPostsWithContentForShops(this);
            String newDateString = dateFormat.format(newDate);
            // The timestamp is written whether or not the requests succeed, so the next fetch
            // waits for the next hourly window.
            SharedPrefs.put(SharedPrefs.Key.LastTimeContentRetrieved, newDateString);

            // Subscribing with an error consumer keeps a failed rewards fetch from surfacing as an
            // unhandled RxJava error.
            disposablesBag.add(ContentGetter.getAndSaveRewards().ignoreElement()
                    .subscribe(() -> {
                        // Nothing to do once the rewards are fetched
                    }, throwable -> {
                        // Errors are ignored
                    }));
        }
    }

    @NonNull
    private NetworkCallbackListener updateUIListener() {

        return new NetworkCallbackListener() {
            @Override
            public void requestComplete() {
                // Committing a fragment transaction after state is saved throws, so the rebuild is
                // deferred to onResume through homeRefreshPending.
                if (getSupportFragmentManager().isStateSaved()) {
                    homeRefreshPending = true;
                    return;
                }
                // Proceeds unless the activity is finishing or destroyed and is also below
                // RESUMED.
                if ((!isFinishing() && !isDestroyed()) ||
                        getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    Fragment currFragment = getSupportFragmentManager()
                            .findFragmentById(R.id.main_fragment_container);
                        Fragment newFragment = null;

                    //checking the current fragment
                    if (currFragment instanceof HomeFragment) {
                        // Only a visible HomeFragment is replaced; any other fragment in the
                        // container is left alone.
                        newFragment = new HomeFragment();
                    }

                    //if existing we re-instantiate it in order to get updated data
                    if (newFragment != null) {
                        FragmentManager fm = getSupportFragmentManager();
                        // Pops every back-stack entry first, so the new HomeFragment fills the
                        // container with nothing stacked above it.
                        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fm.beginTransaction().replace(R.id.main_fragment_container, newFragment).commit();
                    }
                }
            }

            @Override
            public void requestFailed(int responseCode) {

            }
        };
    }

    private void checkPrivacyConsent() {
        Guest guest = getGuest();
        // The terms dialog appears only when a guest is stored, a session is logged in and
        // getShouldConsent is true.
        if (guest != null && AuthFacade.isLoggedIn() && guest.getShouldConsent()) {
            termsDialog.showUpdatedTerms(this);
        }
    }

    private void showDialogFromNotificationIfAble(Intent intent){
        // The extra's string is shown in a dialog that its OK button dismisses; this runs from
        // onCreate and on each new intent.
        if(intent.hasExtra("PUSH_NOTIFICATION_CONTENT")) {
            new AlertDialog.Builder(this)
                    .setMessage(intent.getStringExtra("PUSH_NOTIFICATION_CONTENT"))
                            .setNeutralButton(R.string.ok, (dialog, id) -> {
                                dialog.dismiss();
                            })
                            .show();
        }
    }

    private void showInAppReviewIfAble() {
        final Ratings ratings = new Ratings();

        final Guest user = getGuest();
        // Ratings decides from the stored guest; without a guest there is no prompt.
        if (user != null && ratings.shouldShowDialog(user)) {
            ratings.showInAppReviewDialog(this);
        }
    }

    public BottomNavigationView getBottomNavigationView(){
        // Returns the same view as the public field, which setReservationItemBadge reassigns.
        return this.bottomNavigationView;
    }
}
