package it.quanolio.shopping.ui.conversations.details;

import android.app.Activity;

/** A reply button tapped: the dialog for the action's message is to be shown over the activity. */
public class WriteMessageDialogClicked {
    private final Activity activity;
    private final MessageAction action;

    public WriteMessageDialogClicked(Activity activity, MessageAction action) {
        this.activity = activity;
        this.action = action;
    }

    public Activity getActivity() {
        return activity;
    }

    public MessageAction getAction() {
        return action;
    }
}
