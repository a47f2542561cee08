/*
 * In-memory ConversationCache: holds the last list given to setData and creates one
 * ConversationReadStatus on first use.
 */
package it.quanolio.shopping.ui.conversations.cache;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.ui.conversations.ConversationReadStatus;

import java.util.ArrayList;
import java.util.List;

public class ConversationCacheImpl implements ConversationCache {

    /**
     * Starts as an empty list, so reads before the first setData see no conversations.
     */
    private List<Conversation> data = new ArrayList<>();
    private ConversationReadStatus readStatus;

    @Override
    public List<Conversation> getData() {
        return data;
    }

    @Override
    public void setData(ArrayList<Conversation> conversations) {
        // Keeps the caller's list itself, not a copy, so later changes to it show through getData.
        data = conversations;
    }

    /** Made on first use, from the read timestamps stored so far. */
    @Override
    public ConversationReadStatus getConversationReadStatus() {
        if (readStatus == null) readStatus = new ConversationReadStatus();
        return readStatus;
    }
}
