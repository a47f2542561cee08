/*
 * Wraps an AppCompat AlertDialog built from a custom layout with a title, a message and two
 * coloured buttons. The constructor stores all the texts and colours and then builds the dialog at
 * once, so its look is fixed after construction. Button clicks are forwarded to a listener that
 * must be set with setClickDialogButtonListener before the user presses a button. showDialog and
 * dismissDialog then open and close the dialog.
 */
package it.quanolio.shopping.ui.posts;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.quanolio.shopping.R;

public class CustomAlertDialog {

    private final String title, subtitle;
    private final String dialogLeftButtonTitle;
    private final int dialogLeftButtonColor;
    private final String dialogRightButtonTitle;
    private final int dialogRightButtonColor;
    private final Activity activity;
    private AlertDialog alertDialog;
    private OnClickDialogButtonListener clickDialogButtonListener;
    private TextView messageInput;

    /**
     * Receives the clicked button's view; the left and right methods match the two buttons in the
     * dialog layout.
     */
    public interface OnClickDialogButtonListener {
        void onClickLeftButton(View view);
        void onClickRightButton(View view);
    }

    public CustomAlertDialog(Activity activity, String title, String subtitle, String dialogLeftButtonTitle, int dialogLeftButtonColor, String dialogRightButtonTitle, int dialogRightButtonColor) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.dialogLeftButtonTitle = dialogLeftButtonTitle;
        this.dialogLeftButtonColor = dialogLeftButtonColor;
        this.dialogRightButtonTitle = dialogRightButtonTitle;
        this.dialogRightButtonColor = dialogRightButtonColor;
        // init reads every field assigned above, so it must stay the last step.
        init();
    }

    private void init() {
        // Initialize the AlertDialog Builder class
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.Request_Theme_Dialog);

        // Inflate the dialog layout
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_alert, null);

        // Set the inflated layout view object to the AlertDialog builder.
        alertDialogBuilder.setView(rootView);

        TextView titleView = rootView.findViewById(R.id.title_alert_dialog);
        titleView.setText(title);

        messageInput = rootView.findViewById(R.id.msg_alert_dialog);
        messageInput.setText(subtitle);

        Button positive = rootView.findViewById(R.id.left_alert_dialog_button);
        positive.setText(dialogLeftButtonTitle);
        positive.setTextColor(dialogLeftButtonColor);
        // The lambda reads the listener field at click time, so the listener may be set after
        // construction; a click while no listener is set throws NullPointerException.
        positive.setOnClickListener(view -> clickDialogButtonListener.onClickLeftButton(view));

        Button negative = rootView.findViewById(R.id.right_alert_dialog_button);
        negative.setText(dialogRightButtonTitle);
        negative.setTextColor(dialogRightButtonColor);
        negative.setOnClickListener(view -> clickDialogButtonListener.onClickRightButton(view));

        // Lets the user close the dialog with Back, and neither listener method is called when
        // that happens.
        alertDialogBuilder.setCancelable(true);
        alertDialog = alertDialogBuilder.create();
    }

    public void dismissDialog() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    public OnClickDialogButtonListener getClickDialogButtonListener() {
        return clickDialogButtonListener;
    }

    public void setClickDialogButtonListener(OnClickDialogButtonListener clickDialogButtonListener) {
        this.clickDialogButtonListener = clickDialogButtonListener;
    }

    public void showDialog() {
        alertDialog.show();
    }
}
