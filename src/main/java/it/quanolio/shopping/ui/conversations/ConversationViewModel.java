package it.quanolio.shopping.ui.conversations;

import it.quanolio.androidsdk.models.Media;
import it.quanolio.androidsdk.models.conversation.Conversation;

/** What one row of the conversations list shows of a conversation. */
public class ConversationViewModel {

    private final Conversation conversation;
    private final boolean isRead;

    public ConversationViewModel(Conversation conversation, boolean isRead) {
        this.conversation = conversation;
        this.isRead = isRead;
    }

    public String getShopName() {
        return conversation.getShop() == null ? "" : conversation.getShop().getName();
    }

    public String getPostName() {
        return conversation.getPost() == null ? "" : conversation.getPost().getName();
    }

    public boolean isRead() {
        return isRead;
    }

    public ReservationState getState() {
        return ReservationState.lookup(conversation.getState());
    }

    /** The post's thumbnail in its mobile size; null when there is none. */
    public String getThumbnailUrl() {
        Media thumbnail = conversation.getPost() == null ? null : conversation.getPost().getThumbnail();
        return thumbnail == null || thumbnail.getUrls() == null ? null : thumbnail.getUrls().getMobile();
    }

    /** Whole hours until the pickup deadline, 0 once it has passed or when there is none. */
    public int hoursLeft() {
        if (conversation.getPickupDeadline() == null) return 0;
        long left = conversation.getPickupDeadline().getTime() - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) (left / 3_600_000L);
    }
}
