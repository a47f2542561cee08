/*
 * Shows the user's conversation list as an MVP view: user actions go out as the onResume,
 * onHomeClicked, onHowToReserveClicked, onListItemSelected and onConversationUpdated events, and
 * results come back through the contract methods bindConversationsToView, handleErrorMsg and
 * setUnreadNotificationBadge. onCreateView opens a Realm and reads the first Guest, and
 * onDestroyView closes that Realm. onResume sends the resume event and registers a local broadcast
 * receiver, which onPause unregisters. A spinner stays visible until a list is bound, and then
 * either the list or the empty-state layout is shown.
 */
package it.quanolio.shopping.ui.conversations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mvp.core.base.view.android.support.fragment.MvpFragment;

import io.realm.Realm;

import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.util.QuanolioRealm;
import it.quanolio.shopping.R;
import it.quanolio.shopping.auth.AuthFacade;
import it.quanolio.shopping.services.push.ConversationLocalBroadcastManager;
import it.quanolio.shopping.ui.SignInSignUpLayout;
import it.quanolio.shopping.ui.UpdateReservationBadgeListener;
import it.quanolio.shopping.ui.base.topbar.BackButtonType;
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner;
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig;
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig;

import java.util.List;

public class ConversationsListFragment extends MvpFragment<ConversationsListContract.View> implements ConversationsListContract.View {

    private RecyclerView conversationsListRecyclerView;
    private Realm realm;
    private Guest guest;
    ConversationLocalBroadcastManager conversationLocalBroadcastManager;
    private UpdateReservationBadgeListener mUpdateReservationBadgeListener;
    private RelativeLayout emptyConversationsListLayout;
    private ProgressBar spinner;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversations_list_fragment, container, false);
        AppCompatActivity transactionActivity = (AppCompatActivity) getActivity();
        // With no host activity the bare view is returned, so the toolbar, Realm, guest, spinner
        // and refresh listener are all left unset.
        if (transactionActivity == null) {
            return view;
        }
        configToolbar();

        // Each view creation opens a Realm here, and onDestroyView closes it.
        realm = QuanolioRealm.getRealm();
        guest = realm.where(Guest.class).findFirst();

        spinner = (ProgressBar) view.findViewById(R.id.progressBar1);
        spinner.setVisibility(View.VISIBLE);
        swipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
        // The refresh indicator is hidden at once and the resume event is sent again, so a pull
        // goes through the same handling as a real resume.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            onResume.onNext(ConversationsListFragment.this);
        });

        return view;
    }

    @Override
    protected void injectViews(View view) {
        super.injectViews(view);

        conversationsListRecyclerView = view.findViewById(R.id.conversations_list);
        emptyConversationsListLayout = view.findViewById(R.id.emptyConversationsListLayout);

        // Uses the spinner assigned in onCreateView, so this must run after that method has set
        // it.
        spinner.setVisibility(View.VISIBLE);
        Button goHomeButton = view.findViewById(R.id.emptyConversationsListHome);
        goHomeButton.setOnClickListener(view1 -> onHomeClicked.onNext(ConversationsListFragment.this));
        Button goToHowToReserveButton = view.findViewById(R.id.emptyConversationsListHomeToReserve);
        goToHowToReserveButton.setOnClickListener(view1 -> onHowToReserveClicked.onNext(ConversationsListFragment.this));

        spinner.setVisibility(View.VISIBLE);
        // The list stays hidden until bindConversationsToView chooses between the list and the
        // empty layout.
        conversationsListRecyclerView.setVisibility(View.GONE);
    }

    private void configToolbar() {
        // The host activity is cast to CenteredTopBarOwner, so a host that does not implement it
        // throws a ClassCastException.
        ToolbarConfig toolbarConfig = new ToolbarConfig.Builder()
                .setTitle(getString(R.string.click_and_collect))
                .setBackButtonType(BackButtonType.NoBackButton.INSTANCE)
                .build();

        ((CenteredTopBarOwner) getActivity()).configTopbar(StatusbarConfig.Companion.getNoOverrides(),
                toolbarConfig);
    }

    private void updateGuestInfo() {
        // A Realm object stops being valid once it is deleted or its Realm is closed; in that case
        // the first Guest is queried again.
        if (!guest.isValid()) {
            guest = realm.where(Guest.class).findFirst();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the early return in onCreateView, where no Realm was opened.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver that the matching onResume created, so each registration is
        // paired with one removal.
        conversationLocalBroadcastManager.unregisterLocalBroadcastManager(getContext());
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResume.onNext(this);

        View view = getView();
        SignInSignUpLayout signInSignUpLayout =
                new SignInSignUpLayout((AppCompatActivity) getActivity(), true);

        // Logged-in users get the login overlay hidden and the guest refreshed; everyone else sees
        // the login view over the list.
        if (AuthFacade.isLoggedIn()) {
            signInSignUpLayout.hideLoginView(view);
            updateGuestInfo();
        } else {
            signInSignUpLayout.showLoginView(view);
        }

        // A new receiver is made on every resume, and every broadcast it gets is passed on as an
        // onConversationUpdated event.
        conversationLocalBroadcastManager = new ConversationLocalBroadcastManager() {
            @Override
            public void onMessageReceive(Context context, Intent intent) {
                onConversationUpdated.onNext(ConversationsListFragment.this);
            }
        };

        conversationLocalBroadcastManager.registerLocalBroadcastManager(getContext());
    }

    @Override
    @NonNull
    public com.mvp.core.contract.presenter.MvpPresenter<ConversationsListContract.View> createPresenter() {
        return new ConversationsListPresenter();
    }

    @Override
    public void bindConversationsToView(List<ConversationViewModel> conversationViewModelList) {
        spinner.setVisibility(View.GONE);

        // Null and empty input are handled the same way, and the badge is reset to 0.
        if (conversationViewModelList == null || conversationViewModelList.isEmpty()) {
            emptyConversationsListLayout.setVisibility(View.VISIBLE);
            conversationsListRecyclerView.setVisibility(View.GONE);

            if (mUpdateReservationBadgeListener != null) {
                mUpdateReservationBadgeListener.setNotificationBadge(0);
            }
        } else {
            conversationsListRecyclerView.setVisibility(View.VISIBLE);
            emptyConversationsListLayout.setVisibility(View.GONE);

            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            conversationsListRecyclerView.setLayoutManager(manager);
            conversationsListRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Each bind creates a new adapter that replaces the old one, and a click reports the
            // tapped item's position in this list.
            ConversationsListAdapter itemListAdapter = new ConversationsListAdapter(getContext(), conversationViewModelList);
            conversationsListRecyclerView.setAdapter(itemListAdapter);
            itemListAdapter.setOnClick(position -> onListItemSelected.onNext(new ConversationItemClicked(ConversationsListFragment.this, position)));
        }
    }

    @Override
    public RelativeLayout getEmptyConversationsListLayout() {
        return emptyConversationsListLayout;
    }

    @Override
    public void handleErrorMsg() {
        Toast.makeText(getContext(), getContext().getString(R.string.error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setUnreadNotificationBadge(int unreadMessages) {

        if (mUpdateReservationBadgeListener != null) {
            mUpdateReservationBadgeListener.setNotificationBadge(unreadMessages);
        }

    }

    /**
     * This listener is optional; if it is never set, badge counts are dropped.
     */
    public void setUpdateReservationBadgeListener(UpdateReservationBadgeListener UpdateReservationBadgeListener) {
        mUpdateReservationBadgeListener = UpdateReservationBadgeListener;
    }

}
