/*
 * Builds the reply dialog once, in the constructor, from the conversation message layout; the
 * caller then sets a click listener, shows the dialog, reads the typed text with getMsg and
 * dismisses it. Both buttons forward their taps to the listener set last, and a tap does not
 * dismiss the dialog by itself.
 */
package it.quanolio.shopping.ui.conversations.details;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import it.quanolio.shopping.R;

/**
 * Asks for the text of a reply to the shop, with a cancel (left) and a send (right) button. A
 * destructive action (cancelling the reservation) may be sent without a text; any other reply
 * needs one before its button is enabled.
 */
public class ConversationMessageDialog {

    /**
     * Receives the button taps; the dialog neither dismisses nor validates, so the listener
     * decides what a tap does.
     */
    public interface OnClickDialogButtonListener {
        void onClickLeftButton(View view);

        void onClickRightButton(View view);
    }

    private final AlertDialog alertDialog;
    private final EditText messageInput;
    /**
     * Not final: it may be set or replaced after construction; while it is null, taps do nothing.
     */
    private OnClickDialogButtonListener clickDialogButtonListener;

    public ConversationMessageDialog(Activity activity, String title, @StringRes int subtitle,
                                     String leftButtonTitle, int leftButtonColor,
                                     String rightButtonTitle, int rightButtonColor,
                                     boolean isDestructive) {
        // Null parent because the view goes into the AlertDialog, which attaches it later.
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_conversation_message, null);

        ((TextView) rootView.findViewById(R.id.conversation_message_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.conversation_message_subtitle)).setText(subtitle);
        messageInput = rootView.findViewById(R.id.conversation_message_input);

        Button left = rootView.findViewById(R.id.conversation_message_left_button);
        left.setText(leftButtonTitle);
        left.setTextColor(leftButtonColor);
        // Reads the field at tap time, so a listener set after construction still gets the tap.
        left.setOnClickListener(view -> {
            if (clickDialogButtonListener != null) clickDialogButtonListener.onClickLeftButton(view);
        });

        Button right = rootView.findViewById(R.id.conversation_message_right_button);
        right.setText(rightButtonTitle);
        right.setTextColor(rightButtonColor);
        right.setOnClickListener(view -> {
            if (clickDialogButtonListener != null) clickDialogButtonListener.onClickRightButton(view);
        });
        // The text is trimmed before its length is checked, so a reply of only spaces keeps send
        // disabled; a destructive dialog skips this and starts enabled.
        if (!isDestructive) {
            right.setEnabled(false);
            messageInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after each edit, so clearing the input disables the button again.
                    right.setEnabled(s.toString().trim().length() > 0);
                }
            });
        }

        // Cancelable, so a back press closes it without calling the listener.
        alertDialog = new AlertDialog.Builder(activity).setView(rootView).setCancelable(true).create();
    }

    public void setClickDialogButtonListener(OnClickDialogButtonListener clickDialogButtonListener) {
        this.clickDialogButtonListener = clickDialogButtonListener;
    }

    /** The text typed so far. */
    public String getMsg() {
        // Untrimmed, so the text may keep leading or trailing spaces.
        return messageInput.getText().toString();
    }

    public void showDialog() {
        alertDialog.show();
    }

    public void dismissDialog() {
        alertDialog.dismiss();
    }
}
