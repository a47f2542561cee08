package it.quanolio.shopping.ui.conversations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import c.h.a.b.c.b_2;
import c.h.a.b.d.a;

import e.a.p;

import it.quanolio.androidsdk.models.conversation.Conversation;

import java.util.List;

/**
 * Contract between the view, interactor and routing of the conversations list.
 */
interface ConversationsListContract {

  /**
   * Contract pieces for the conversations list, covering the view, the interactor and the routing.
   */
  interface View extends c.h.a.b.d.b_2 {

    /**
     * Interface fields are implicitly public static final. Each of these is therefore one shared
     * instance for every implementation and fragment in the process.
     */
    e.a.n0.b_2<ConversationsListFragment> onResume = e.a.n0.b_2.e();
    e.a.n0.b_2<ConversationsListFragment> onConversationUpdated = e.a.n0.b_2.e();
    e.a.n0.b_2<ConversationItemClicked> onListItemSelected = e.a.n0.b_2.e();
    e.a.n0.b_2<Fragment> onHomeClicked = e.a.n0.b_2.e();
    e.a.n0.b_2<Fragment> onHowToReserveClicked = e.a.n0.b_2.e();

    /**
     * Redeclared to guarantee a non-null Context to callers.
     */
    @Override
    @NonNull Context getContext();

    Bundle getArgs();
    RelativeLayout getEmptyConversationsListLayout();
    void bindConversationsToView(List<ConversationViewModel> conversationViewModels);
    void handleErrorMsg();
    void setUnreadNotificationBadge(int count);
  }

  interface Interactor extends c.h.a.b.a.b_2 {

    @Override
    void attach();

    @Override
    void detach(boolean retainInstance);

    p<List<Conversation>> getUserConversationsList();
    void setUserCacheData(List<Conversation> conversations);
    /**
     * Same read rules as ConversationReadStatus.isRead, exposed to the view layer through the
     * interactor.
     */
    boolean isRead(Conversation conversation);
  }

  interface Routing extends b_2<Activity> {

    @Override
    void attach(a view);

    @Override
    void detach(boolean retainInstance);

    boolean isContextAttached();
    /**
     * May return null, as annotated.
     */
    @Nullable Context getRelatedContext();
    void goToConversationsDetailsActivity(Fragment conversationsListFragment,
                                          int conversationItemId);
    void goToHomeFragment(FragmentActivity conversationActivity);

    void goToReservationGuideUp(FragmentActivity context);
  }
}
