/*
 * Subclasses implement onMessageReceive; registering hooks the private receiver to the
 * LocalBroadcastManager for the update action, and each matching broadcast is forwarded there
 * until unregistering.
 */
package it.quanolio.shopping.services.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Listens, while registered, for the in-app broadcast that a push sends when a conversation gets a
 * new message (action ACTION_CONVERSATION_MSG_UPDATED, extra EXTRA_PUSHED_CONVERSATION_ID).
 */
public abstract class ConversationLocalBroadcastManager {

    public static final String ACTION_CONVERSATION_MSG_UPDATED = "ACTION_CONVERSATION_MSG_UPDATED";

    /**
     * One receiver per instance, so the same instance must unregister what it registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onMessageReceive(context, intent);
        }
    };

    public abstract void onMessageReceive(Context context, Intent intent);

    /**
     * Registering twice adds a second entry, and each broadcast then arrives twice.
     */
    public void registerLocalBroadcastManager(Context context) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter(ACTION_CONVERSATION_MSG_UPDATED));
    }

    public void unregisterLocalBroadcastManager(Context context) {
        // Removes every registration of this receiver.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
