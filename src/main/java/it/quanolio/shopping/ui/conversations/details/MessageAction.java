/*
 * Holds the three fixed replies a guest can send in an open reservation. Each one bundles the
 * action name sent with the message, the string resources of the dialog that asks for the text,
 * the color of the dialog's right button, a destructive flag and the title of the reply button.
 * The constructor is private, so guestMessage, guestCancel and guestConfirm are the only
 * instances. fromState turns a reservation state string into the buttons to show: always two, with
 * a confirm or a plain message first and cancel second.
 */
package it.quanolio.shopping.ui.conversations.details;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import it.quanolio.shopping.R;
import it.quanolio.shopping.ui.conversations.ReservationState;

import java.util.ArrayList;

/**
 * A reply the guest can send in an open reservation: the action name posted with the message, the
 * dialog that asks for the text and the title of its button.
 */
public final class MessageAction {

    /**
     * The default first reply: a plain message with a cancel and a send button, not destructive.
     */
    public static final MessageAction guestMessage = new MessageAction("guest_message",
            R.string.write_to_shop_title, R.string.write_to_shop_subtitle, R.string.cancel, R.string.send,
            R.color.action, false, R.string.write_to_shop);
    /**
     * The only destructive action. Its dialog uses "close" for the left button and the red color
     * for the right one, so "cancel" is not used twice in one dialog.
     */
    public static final MessageAction guestCancel = new MessageAction("guest_cancel",
            R.string.cancel_reservation_title, R.string.cancel_reservation_subtitle, R.string.close,
            R.string.cancel_reservation, R.color.red, true, R.string.cancel_reservation);
    public static final MessageAction guestConfirm = new MessageAction("guest_confirm",
            R.string.confirm_reservation_title, R.string.confirm_reservation_subtitle, R.string.cancel,
            R.string.confirm, R.color.action, false, R.string.confirm);

    public final String messageAction;
    @StringRes public final int dialogTitle;
    @StringRes public final int dialogSubtitle;
    @StringRes public final int dialogCancelButton;
    @StringRes public final int dialogPrimaryButton;
    /**
     * A color resource, not a color value: red for guestCancel and the action color for the other
     * two.
     */
    @ColorRes public final int dialogRightButtonColor;
    public final boolean isDestructive;
    @StringRes public final int buttonTitle;

    /**
     * Private, so no action can exist beyond the three constants, and callers may compare actions
     * by reference.
     */
    private MessageAction(String messageAction, int dialogTitle, int dialogSubtitle, int dialogCancelButton,
                          int dialogPrimaryButton, int dialogRightButtonColor, boolean isDestructive, int buttonTitle) {
        this.messageAction = messageAction;
        this.dialogTitle = dialogTitle;
        this.dialogSubtitle = dialogSubtitle;
        this.dialogCancelButton = dialogCancelButton;
        this.dialogPrimaryButton = dialogPrimaryButton;
        this.dialogRightButtonColor = dialogRightButtonColor;
        this.isDestructive = isDestructive;
        this.buttonTitle = buttonTitle;
    }

    /** The two replies of an open reservation: the shop waiting on the guest asks for a confirmation. */
    public static ArrayList<MessageAction> fromState(String state) {
        // A new list on each call, so the caller may change it freely.
        ArrayList<MessageAction> actions = new ArrayList<>();
        // Example: when the state looks up to WAITING_FOR_GUEST the result is [guestConfirm,
        // guestCancel]. Any other result of the lookup gives [guestMessage, guestCancel].
        actions.add(ReservationState.lookup(state) == ReservationState.WAITING_FOR_GUEST ? guestConfirm : guestMessage);
        actions.add(guestCancel);
        return actions;
    }
}
