/*
 * Declares the conversations list module as three roles. View exposes display methods and event
 * streams. Interactor loads the user's conversations, caches them and answers read checks. Routing
 * navigates to details, home or the reservation guide. The PublishSubject constants are interface
 * fields, so they are implicitly static and final: one shared subject per event for every View
 * implementation and every subscriber.
 */
package it.quanolio.shopping.ui.conversations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mvp.core.contract.routing.MvpRouting;
import com.mvp.core.contract.view.MvpRouterContext;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import it.quanolio.androidsdk.models.conversation.Conversation;

import java.util.List;

/**
 * Contract between the view, interactor and routing of the conversations list.
 */
interface ConversationsListContract {

  interface View extends com.mvp.core.contract.view.MvpView {

    /**
     * A PublishSubject only delivers to subscribers present when it emits, so events sent before
     * subscribing are lost.
     */
    PublishSubject<ConversationsListFragment> onResume = PublishSubject.create();
    PublishSubject<ConversationsListFragment> onConversationUpdated = PublishSubject.create();
    PublishSubject<ConversationItemClicked> onListItemSelected = PublishSubject.create();
    PublishSubject<Fragment> onHomeClicked = PublishSubject.create();
    PublishSubject<Fragment> onHowToReserveClicked = PublishSubject.create();

    @Override
    @NonNull Context getContext();

    Bundle getArgs();
    RelativeLayout getEmptyConversationsListLayout();
    void bindConversationsToView(List<ConversationViewModel> conversationViewModels);
    void handleErrorMsg();
    void setUnreadNotificationBadge(int count);
  }

  interface Interactor extends com.mvp.core.contract.interactor.MvpInteractor {

    @Override
    void attach();

    @Override
    void detach(boolean retainInstance);

    Observable<List<Conversation>> getUserConversationsList();
    void setUserCacheData(List<Conversation> conversations);
    boolean isRead(Conversation conversation);
  }

  interface Routing extends MvpRouting<Activity> {

    @Override
    void attach(MvpRouterContext view);

    @Override
    void detach(boolean retainInstance);

    boolean isContextAttached();
    @Nullable Context getRelatedContext();
    /**
     * Takes the conversation's item id, not its position in the list.
     */
    void goToConversationsDetailsActivity(Fragment conversationsListFragment,
                                          int conversationItemId);
    void goToHomeFragment(FragmentActivity conversationActivity);

    void goToReservationGuideUp(FragmentActivity context);
  }
}
