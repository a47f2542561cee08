package it.quanolio.androidsdk.models.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of a reservation conversation, written by the guest ("Guest") or the shop.
 */
public class Message {

    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("sender_type")
    @Expose
    private String senderType;

    public String getContent() {
        return content;
    }

    public String getSenderType() {
        return senderType;
    }
}
