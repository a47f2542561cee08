/*
 * Holds the unread conversations count in memory; it reads 0 until first set.
 */
package it.quanolio.shopping.ui.conversations.cache;

public class UnreadConversationsNumberCacheImpl implements UnreadConversationsNumberCache {

    private int unReadMsg;

    @Override
    public int getUnReadMsg() {
        return unReadMsg;
    }

    @Override
    public void setUnReadMsg(int unReadMsg) {
        this.unReadMsg = unReadMsg;
    }
}
