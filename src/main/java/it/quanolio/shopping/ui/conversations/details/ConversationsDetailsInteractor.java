/*
 * Loads conversations from the list cache or the API, posts replies, and keeps read status and the
 * unread count in step. The instance shares one field, conversationItem, between calls: both
 * updateConversationReadStatus overloads set it, and postUserMessage reads its id. A read-status
 * update must therefore run before posting, or the request carries the id of an empty
 * Conversation. Network results are only logged here; callers get the API observables to subscribe
 * to.
 */
package it.quanolio.shopping.ui.conversations.details;

import android.util.Log;

import com.mvp.core.base.interactor.BaseInteractor;

import io.reactivex.Observable;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.androidsdk.models.conversation.Message;
import it.quanolio.androidsdk.models.conversation.MessagePostRequestBody;
import it.quanolio.shopping.api.quanolio.IQuanolioApi;
import it.quanolio.shopping.ui.conversations.ReservationState;
import it.quanolio.shopping.ui.conversations.cache.ConversationCache;
import it.quanolio.shopping.ui.conversations.cache.UnreadConversationsNumberCache;

import kotlin.Lazy;

class ConversationsDetailsInteractor extends BaseInteractor implements ConversationsDetailsContract.Interactor {

    private final String TAG = ConversationsDetailsInteractor.class.getName();

    private final Lazy<IQuanolioApi> api = i.a.e.a.e(IQuanolioApi.class);

    private final Lazy<ConversationCache> conversationListCache = i.a.e.a.e(ConversationCache.class);

    private final Lazy<UnreadConversationsNumberCache> unreadConversationsNumberCache = i.a.e.a.e(UnreadConversationsNumberCache.class);

    /**
     * Empty placeholder until an updateConversationReadStatus overload replaces it.
     */
    private Conversation conversationItem = new Conversation();

    @Override
    public Conversation getUserConversation(final int cardSelectionPosition) {
        // Reads straight from the cached list and does not change conversationItem, so posting
        // still targets whatever was last marked read.
        return conversationListCache.getValue().getData().get(cardSelectionPosition);
    }

    @Override
    public Observable<Message> postUserMessage(final String messageText, final MessageAction replayButtonAction) {
        final MessagePostRequestBody requestBody = new MessagePostRequestBody();
        requestBody.setContent(messageText);
        // Uses the conversation last set by an update method, not one passed in.
        requestBody.setConversationId(conversationItem.getId());
        requestBody.setAction(replayButtonAction.messageAction);
        // The logging hooks have no effect on the emitted values or errors.
        return api.getValue().messagePost(requestBody)
                  .doOnError(error -> Log.d(TAG, error.getMessage()))
                  .doOnNext(message -> Log.d(TAG, message.getContent()));
    }

    @Override
    public void updateConversationReadStatus(final int cardSelectionPosition) {
        // Sets the conversation that later replies will be posted to.
        conversationItem = conversationListCache.getValue().getData().get(cardSelectionPosition);
        if (!conversationListCache.getValue().getConversationReadStatus().isRead(conversationItem)) {
            int newUnReadMsg = unreadConversationsNumberCache.getValue().getUnReadMsg();
            // Decrements the shared unread counter once per unread conversation: 3 becomes 2.
            // Conversations already read leave it unchanged.
            unreadConversationsNumberCache.getValue().setUnReadMsg(--newUnReadMsg);
            // Records the current time as the read time, with whether the conversation's state
            // counts as resolved.
            conversationListCache.getValue().getConversationReadStatus().updateOrRemoveConversationItem(conversationItem.getId(),
                                                                                                        System.currentTimeMillis(),
                                                                                                        ReservationState.isResolved(conversationItem.getState()));
        }
    }

    @Override
    public Observable<Conversation> getUserConversation(String cnvId) {
        return api.getValue().conversationGet(cnvId, "post.thumbnail,shop,messages.post,messages.media,messages.post.thumbnail")
                  .doOnError(error -> Log.d(TAG, error.getMessage()))
                  .doOnNext(conversation -> Log.d(TAG, "" + conversation.getId()));
    }

    @Override
    public void updateConversationReadStatus(final Conversation cnvItem) {
        // Replies go to this conversation even when the list cache does not hold it (opened from
        // a push).
        conversationItem = cnvItem;
        int cardSelectedPosition = -1;
        for (int i = 0; i < conversationListCache.getValue().getData().size(); i++) {
            // Comparing intValue avoids Integer reference equality, which can fail for equal ids
            // outside the boxed cache range. The first match wins. Example: cache ids [7, 9, 12]
            // and id 9 give position 1.
            if (cnvItem.getId().intValue() == conversationListCache.getValue().getData().get(i).getId().intValue()) {
                cardSelectedPosition = i;
                break;
            }
        }
        // An id not found in the cache leaves the unread count unchanged.
        if (cardSelectedPosition != -1) {
            // Swaps in the cached instance, so read status is checked and stored against the
            // cache's own object.
            conversationItem = conversationListCache.getValue().getData().get(cardSelectedPosition);
            if (!conversationListCache.getValue().getConversationReadStatus().isRead(conversationItem)) {
                int newUnReadMsg = unreadConversationsNumberCache.getValue().getUnReadMsg();
                unreadConversationsNumberCache.getValue().setUnReadMsg(--newUnReadMsg);
                conversationListCache.getValue().getConversationReadStatus().updateOrRemoveConversationItem(conversationItem.getId(),
                                                                                                            System.currentTimeMillis(),
                                                                                                            ReservationState.isResolved(conversationItem.getState()));
            }
        }
    }
}
