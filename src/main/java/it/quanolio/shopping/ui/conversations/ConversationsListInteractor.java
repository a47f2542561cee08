/*
 * Adapts the shared conversation fetching and sorting to the list contract, adding a lazily
 * resolved ConversationCache that supplies read status and stores fetched conversations.
 */
package it.quanolio.shopping.ui.conversations;

import io.reactivex.Observable;

import i.a.e.a;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.ui.conversations.cache.ConversationCache;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

public class ConversationsListInteractor extends GetConversationsListInteractor implements ConversationsListContract.Interactor {

    private final Lazy<ConversationCache> conversationListCache = a.e(ConversationCache.class);

    @Override
    public Observable<List<Conversation>> getUserConversationsList() {
        return super.getUserConversations();
    }

    @Override
    public boolean isRead(Conversation conversation) {
        // Reloads the read status from the cache into the inherited field before checking, so
        // later sorts also use this snapshot.
        savedUnreadConversation = conversationListCache.getValue().getConversationReadStatus();
        return super.isReadConversation(conversation);
    }

    @Override
    public void setUserCacheData(List<Conversation> conversations) {
        // The cache receives a new ArrayList copy, not the caller's list.
        ArrayList<Conversation> conversationList = new ArrayList<>(conversations);
        conversationListCache.getValue().setData(conversationList);
    }

}
