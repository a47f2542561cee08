/*
 * Fills in and controls a sign-in/sign-up overlay inside a host view and sends the user to
 * Facebook login or to the email sign-in or sign-up screen. showLoginView makes the overlay
 * visible, styles the top bar, background and texts from the SignInScreenConfig supplied by
 * AppStrategiesFactory, and wires two buttons; the email button opens a bottom sheet. The Facebook
 * and sign-up paths pass through TermsDialog first, and each path starts a new activity and then
 * finishes the host. The host activity must implement CenteredTopBarOwner, because showLoginView
 * casts it.
 */
package it.quanolio.shopping.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import it.quanolio.shopping.R;
import it.quanolio.shopping.factory.AppStrategiesFactory;
import it.quanolio.shopping.factory.strategies.signinbackground.SignInScreenConfig;
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner;
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig;
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig;
import it.quanolio.shopping.ui.dialogs.privacy.TermsDialog;
import it.quanolio.shopping.ui.signup.facebook.FacebookLoginActivity;
import it.quanolio.shopping.ui.signup.holder.SignInSignUpActivity;
import it.quanolio.shopping.util.SharedPrefs;
import it.quanolio.shopping.util.pluralization.Plural;
import it.quanolio.shopping.util.pluralization.PluralType;
import it.quanolio.shopping.util.widgets.QuanolioButton;
import it.quanolio.shopping.util.widgets.UIUtils;

import kotlin.Unit;

public class SignInSignUpLayout
{
    /**
     * Used to inflate the sheet, start the next activity and finish itself afterwards;
     * showLoginView also casts it to CenteredTopBarOwner.
     */
    private final AppCompatActivity activity;
    /**
     * Decides which tab id is stored for return before the user leaves: conversations when true,
     * rewards otherwise.
     */
    private final boolean isConversationFragment;
    /**
     * A single dialog instance, shared by the Facebook click and the sign-up click.
     */
    private final TermsDialog termsDialog = new TermsDialog();

    public SignInSignUpLayout(final AppCompatActivity activity, boolean isConversationFragment)
    {
        this.activity = activity;
        this.isConversationFragment = isConversationFragment;
    }

    /**
     * Saves the tab to return to and then shows a bottom sheet offering sign-in or sign-up.
     */
    private void bottomSheetClickListeners()
    {
        // The tab is saved as soon as the sheet opens, whether or not the user then picks an
        // option.
        if(isConversationFragment)
            SharedPrefs.put(SharedPrefs.Key.LAST_SELECTED_TAB_BEFORE_SIGN_IN_UP, R.id.tab_conversations);
        else
            SharedPrefs.put(SharedPrefs.Key.LAST_SELECTED_TAB_BEFORE_SIGN_IN_UP, R.id.tab_rewards);


        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
        View sheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_signin_signup, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        sheetView.findViewById(R.id.tv_sign_in).setOnClickListener(view ->
        {
            // Passes "signIn" under "config_key"; the sign-up handler passes "signUp" under the
            // same key to the same activity.
            Intent intent = new Intent(FacebookSdk.getApplicationContext(), SignInSignUpActivity.class);
            intent.putExtra("config_key", "signIn");
            activity.startActivity(intent);
            // The sheet is dismissed before the activity finishes, so the dialog is not left
            // attached to a finishing window.
            mBottomSheetDialog.dismiss();
            activity.finish();
        });

        sheetView.findViewById(R.id.tv_sign_up).setOnClickListener(view ->
                                                                           termsDialog.showPrivacy(activity, () -> {
                                                                               Intent intent = new Intent(FacebookSdk.getApplicationContext(), SignInSignUpActivity.class);
                                                                               intent.putExtra("config_key", "signUp");
                                                                               activity.startActivity(intent);
                                                                               mBottomSheetDialog.dismiss();
                                                                               activity.finish();
                                                                               return Unit.INSTANCE;
                                                                           }));
    }

    //create a method to hide this overlay view
    public void hideLoginView(View view)
    {
        // This container id, like the two button ids, comes from it.quanolio.storcenternord.R. The
        // other views use the app's own R.
        ViewGroup rl_profile_overlay_container = view.findViewById(it.quanolio.storcenternord.R.id.rl_profile_overlay_container);

        // Only hides the container; the texts and click listeners set by showLoginView stay in
        // place for the next show.
        rl_profile_overlay_container.setVisibility(View.GONE);
    }

    //create a method to show this overlay view
    public void showLoginView(View view)
    {
        // The view under this id must be a ConstraintLayout, because the assignment casts it; any
        // other type throws ClassCastException.
        ConstraintLayout rl_profile_overlay_container = view.findViewById(it.quanolio.storcenternord.R.id.rl_profile_overlay_container);

        rl_profile_overlay_container.setVisibility(View.VISIBLE);

        // A single config supplies the status-bar icon colour, the background and the plain text
        // colour used below.
        SignInScreenConfig config = AppStrategiesFactory.Companion.getInstance().getSignInScreenConfig();

        ((CenteredTopBarOwner)activity).configTopbar(new StatusbarConfig.Builder().setStatusIconsColor(config.getStatusBarIconColor()).build(), new ToolbarConfig.Builder().hideToolbar().build());

        // Puts the configured background on the overlay container.
        UIUtils.INSTANCE.addAspectRatioKeepingBackgroundToConstraintLayout(rl_profile_overlay_container, config.getBackground());

        TextView title = view.findViewById(R.id.tv_profile_overlay_title);
        title.setTextColor(config.getPlainTextColor());
        // The title uses the uncounted plural form of points, while the subtitle and
        // points-per-visit lines below use the form counted for 10.
        title.setText(String.format(activity.getString(R.string.login_title), Plural.Companion.points(new PluralType.NonCounted())));

        TextView subTitle = view.findViewById(R.id.tv_registration_subtitle);
        subTitle.setTextColor(config.getPlainTextColor());
        subTitle.setText(String.format(activity.getString(R.string.login_text), Plural.Companion.points(new PluralType.Counted(10))));

        TextView pointsPerVisit = view.findViewById(R.id.tv_profile_overlay_points);
        pointsPerVisit.setTextColor(config.getPlainTextColor());
        pointsPerVisit.setText(String.format(activity.getString(R.string.points_per_visit), Plural.Companion.points(new PluralType.Counted(10))));

        QuanolioButton facebook_login = view.findViewById(it.quanolio.storcenternord.R.id.btn_continue_with_facebook);
        facebook_login.setIcon(R.drawable.arrow_right_icon_opacity_30);
        // Unlike the email path, this path records no return tab; once the terms are accepted, it
        // starts FacebookLoginActivity and finishes the host.
        facebook_login.setOnClickListener(v -> termsDialog.showPrivacy(activity, () -> {
                                              Intent intent = new Intent(FacebookSdk.getApplicationContext(), FacebookLoginActivity.class);
                                              activity.startActivity(intent);
                                              activity.finish();

                                              return Unit.INSTANCE;
                                          }));

        QuanolioButton login_with_email = view.findViewById(it.quanolio.storcenternord.R.id.btn_continue_with_email);
        login_with_email.setIcon(R.drawable.arrow_right_icon_opacity_30);
        // Each click builds a new bottom sheet and writes the stored tab again.
        login_with_email.setOnClickListener(v -> bottomSheetClickListeners());
    }
}
