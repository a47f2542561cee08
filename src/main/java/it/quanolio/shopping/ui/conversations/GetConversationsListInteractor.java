/*
 * Fetches the user's conversations from the API, with post, shop, message and media data included,
 * and sorts each emitted list for display. Read status comes from savedUnreadConversation, which
 * starts as a fresh ConversationReadStatus and may be replaced by subclasses, so sorting uses
 * whichever status object was set last.
 */
package it.quanolio.shopping.ui.conversations;

import com.mvp.core.base.interactor.BaseInteractor;

import io.reactivex.Observable;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.api.quanolio.IQuanolioApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetConversationsListInteractor extends BaseInteractor {

    /**
     * Comma-separated related resources that are requested along with each conversation.
     */
    private static final String include = "post.thumbnail,shop,messages.post,messages.media,messages.post.thumbnail";
    protected ConversationReadStatus savedUnreadConversation;

    public GetConversationsListInteractor() {
        this.savedUnreadConversation = new ConversationReadStatus();
    }

    public Observable<List<Conversation>> getUserConversations() {

        // Each list the API emits is sorted before it is emitted again.
        return i.a.e.a.a(IQuanolioApi.class).conversationsGet(include).flatMap(conversations -> Observable.just(this.sortAndOrder(conversations)));
    }

    public boolean isReadConversation(Conversation conversation) {
        return savedUnreadConversation.isRead(conversation);
    }

    public List<Conversation> sortAndOrder(List<Conversation> conversations) {
        // Sort keys in order: missing updatedAt last, then unread before read, then unresolved
        // before resolved, then newest updatedAt first.
        Collections.sort(conversations, (c1, c2) -> {
            if (c1.getUpdatedAt() == null || c2.getUpdatedAt() == null) {
                // c1 null and c2 set gives compare(true, false) = 1, so c1 goes after c2; two
                // nulls compare equal.
                return Boolean.compare(c1.getUpdatedAt() == null, c2.getUpdatedAt() == null);
            }

            //read/unread ordering
            if (isReadConversation(c1) && !isReadConversation(c2)) {
                return 1;
            } else if (!isReadConversation(c1) && isReadConversation(c2)) {
                // This is compare(false, true) = -1, which puts the unread c1 first.
                return Boolean.compare(isReadConversation(c1), isReadConversation(c2));
            }
            //completed order
            if ( ReservationState.isResolved(c1.getState()) && !ReservationState.isResolved(c2.getState()) ){
                return 1;
            } else if ( !ReservationState.isResolved(c1.getState()) && ReservationState.isResolved(c2.getState()) ) {
                return Boolean.compare(ReservationState.isResolved(c1.getState()), ReservationState.isResolved(c2.getState()) );
            }
            // The swapped arguments sort by descending updatedAt.
            return c2.getUpdatedAt().compareTo(c1.getUpdatedAt());
        });
        // The caller's list is sorted in place, and a copy of it is returned.
        return new ArrayList<>(conversations);
    }
}
