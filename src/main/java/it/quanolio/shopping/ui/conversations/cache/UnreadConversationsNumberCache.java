package it.quanolio.shopping.ui.conversations.cache;

/** How many conversations are unread, for the tab badge. */
public interface UnreadConversationsNumberCache {
    int getUnReadMsg();

    void setUnReadMsg(int unReadMsg);
}
