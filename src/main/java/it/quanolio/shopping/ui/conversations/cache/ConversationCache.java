package it.quanolio.shopping.ui.conversations.cache;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.ui.conversations.ConversationReadStatus;

import java.util.ArrayList;
import java.util.List;

/** The conversations of the last list load, shared by the list and the details screen. */
public interface ConversationCache {
    List<Conversation> getData();

    void setData(ArrayList<Conversation> conversations);

    ConversationReadStatus getConversationReadStatus();
}
