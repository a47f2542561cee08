/*
 * Lists one conversation's messages, one text bubble each; setConversationMsgModel replaces the
 * list and redraws all rows, and binding picks each bubble's side and colours from its sender
 * type.
 */
package it.quanolio.shopping.ui.conversations.details;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.quanolio.androidsdk.models.conversation.Message;
import it.quanolio.shopping.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation: the guest's on the right, the shop's on the left.
 */
public class ConversationMsgListItemAdapter extends RecyclerView.Adapter<ConversationMsgListItemAdapter.MessageViewHolder> {

    /**
     * Compared ignoring case; any other sender type, null included, is drawn as the shop's.
     */
    private static final String GUEST_SENDER = "Guest";

    private final Context context;
    /**
     * The adapter's own copy: later changes to the list passed in don't reach it.
     */
    private final List<Message> messages = new ArrayList<>();

    public ConversationMsgListItemAdapter(Context context) {
        this.context = context;
    }

    public void setConversationMsgModel(List<Message> messageList) {
        messages.clear();
        messages.addAll(messageList);
        // Redraws every row, as no per-item change is worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.conversation_message_item, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        Message message = messages.get(position);
        boolean fromGuest = GUEST_SENDER.equalsIgnoreCase(message.getSenderType());
        holder.text.setText(message.getContent());
        // Expects the text view to sit in a FrameLayout; gravity is set on every bind because a
        // recycled holder keeps the previous message's side.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.text.getLayoutParams();
        params.gravity = fromGuest ? Gravity.END : Gravity.START;
        holder.text.setLayoutParams(params);
        // Set for both senders, for the same reason: recycled rows would keep the last message's
        // colours.
        holder.text.setBackgroundColor(ContextCompat.getColor(context, fromGuest ? R.color.action : R.color.light));
        holder.text.setTextColor(ContextCompat.getColor(context, fromGuest ? R.color.white : R.color.black));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        MessageViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.conversation_message_text);
        }
    }
}
