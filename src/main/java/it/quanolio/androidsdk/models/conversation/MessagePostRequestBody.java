package it.quanolio.androidsdk.models.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a new message: its text, its conversation and the reply action it answers with.
 */
public class MessagePostRequestBody {

    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("conversation_id")
    @Expose
    private Integer conversationId;

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }
}
