/*
 * Shows the sign-in and registration entry screen, styled from the SignInScreenConfig that
 * AppStrategiesFactory supplies, and sends the user on to the next screen. onCreate builds the
 * email bottom sheet, binds the views and wires three entry points: the email button opens a sheet
 * offering sign in or sign up, the Facebook button starts the Facebook login, and the skip link
 * continues onboarding without an account. Sign up and Facebook both go through
 * TermsDialog.showPrivacy and only navigate inside its callback. Sign in, sign up and skip finish
 * this activity after starting the next one; the Facebook path leaves it on the back stack.
 */
package it.quanolio.shopping.ui.appIntro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import it.quanolio.shopping.R;
import it.quanolio.shopping.factory.AppStrategiesFactory;
import it.quanolio.shopping.factory.strategies.signinbackground.SignInScreenConfig;
import it.quanolio.shopping.main.MainActivity;
import it.quanolio.shopping.ui.appIntro.followcategory.FollowCategoriesActivity;
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig;
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig;
import it.quanolio.shopping.ui.dialogs.privacy.TermsDialog;
import it.quanolio.shopping.ui.signup.facebook.FacebookLoginActivity;
import it.quanolio.shopping.ui.signup.holder.SignInSignUpActivity;
import it.quanolio.shopping.util.events.AnalyticsEvent;
import it.quanolio.shopping.util.events.model.Events;
import it.quanolio.shopping.util.widgets.QuanolioButton;
import it.quanolio.shopping.util.widgets.UIUtils;

import kotlin.Unit;

public class RegistrationActivity extends AppCompatActivity {

   private QuanolioButton btnContinueWithFacebook;
   private TextView tvSkip;
   /**
    * One dialog instance per activity, used by both the sign-up row and the Facebook button.
    */
   private final TermsDialog termsDialog = new TermsDialog();

   @NonNull
   private BottomSheetDialog getBottomSheetDialog() {
      // Builds the sheet without showing it; onCreate calls this once and the email button shows
      // the same instance on each tap. The layout is inflated with a null parent because
      // setContentView on the dialog attaches it.
      BottomSheetDialog dialog = new BottomSheetDialog(this);
      View view = getLayoutInflater().inflate(R.layout.bottom_sheet_signin_signup, null);
      dialog.setContentView(view);

      TextView tvSignIn = view.findViewById(R.id.tv_sign_in);
      tvSignIn.setOnClickListener(v -> {
         Intent intent = new Intent(getApplicationContext(), SignInSignUpActivity.class);
         // The "config_key" extra picks the mode of SignInSignUpActivity: "signIn" here, "signUp"
         // in the sign-up row below.
         intent.putExtra("config_key", "signIn");
         startActivity(intent);
         // Dismisses the sheet before finishing so it is not left showing on an activity that is
         // being destroyed.
         dialog.dismiss();
         finish();
      });

      TextView tvSignUp = view.findViewById(R.id.tv_sign_up);
      // Sign up is only started once the privacy terms callback runs. The callback is a Kotlin
      // function type, so the Java lambda has to return Unit.INSTANCE.
      tvSignUp.setOnClickListener(v -> termsDialog.showPrivacy(this, () -> {
         Intent intent = new Intent(getApplicationContext(), SignInSignUpActivity.class);
         intent.putExtra("config_key", "signUp");
         startActivity(intent);
         dialog.dismiss();
         finish();
         return Unit.INSTANCE;
      }));

      return dialog;
   }

   private void skipOnClickListener() {
      tvSkip.setOnClickListener(v -> {
         // The skip is logged before navigating, whichever screen is chosen next.
         Events.skipEvent(AnalyticsEvent.SkipType.AUTHENTICATION);
         Intent intent;
         // The onboarding strategy decides where skip leads: to category following, or straight to
         // MainActivity on the tab given by getTabAfterWelcome.
         if (AppStrategiesFactory.Companion.getInstance().getOnboardingStrategy().getFollowByCategory()) {
            intent = new Intent(getApplicationContext(), FollowCategoriesActivity.class);
         } else {
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("tab", AppStrategiesFactory.Companion.getInstance()
                                                                 .getOnboardingStrategy()
                                                                 .getTabAfterWelcome());
         }
         startActivity(intent);
         finish();
      });
   }

   private void onClickListenerFacebook() {
      btnContinueWithFacebook.setOnClickListener(
            v -> termsDialog.showPrivacy(this, () -> {
               Intent intent = new Intent(getApplicationContext(), FacebookLoginActivity.class);
               // Unlike the other paths, this does not call finish(), so back from Facebook login
               // returns here.
               startActivity(intent);
               return Unit.INSTANCE;
            })
      );
   }

   private void setupTextView(TextView tv, String text, int color) {
      tv.setText(text);
      tv.setTextColor(color);
   }

   private void setupTopbar(StatusbarConfig.StatusIconsColor color) {
      // The top bar gets only the status icon colour from the sign-in config;
      // ToolbarConfig.getNoOverrides leaves the toolbar as the strategy defines it.
      AppStrategiesFactory.Companion.getInstance()
                               .getUiStrategy()
                               .configTopBar(null,
                                             this,
                                             new StatusbarConfig.Builder().setStatusIconsColor(color).build(),
                                             ToolbarConfig.Companion.getNoOverrides());
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.registration_activity);

      SignInScreenConfig signInScreenConfig =
            AppStrategiesFactory.Companion.getInstance().getSignInScreenConfig();
      setupTopbar(signInScreenConfig.getStatusBarIconColor());
      BottomSheetDialog bottomSheetDialog = getBottomSheetDialog();

      ConstraintLayout constraintLayout = findViewById(R.id.container_layout);
      UIUtils.INSTANCE.addAspectRatioKeepingBackgroundToConstraintLayout(
            constraintLayout,
            signInScreenConfig.getBackground()
      );

      QuanolioButton btnContinueWithEmail =
            findViewById(it.quanolio.storcenternord.R.id.btn_continue_with_email);
      // This field must be assigned before onClickListenerFacebook runs, as that method reads it.
      btnContinueWithFacebook = findViewById(it.quanolio.storcenternord.R.id.btn_continue_with_facebook);

      setupTextView(findViewById(R.id.tv_registration_title),
                    signInScreenConfig.getTitle(),
                    signInScreenConfig.getPlainTextColor());

      setupTextView(findViewById(R.id.tv_registration_subtitle),
                    signInScreenConfig.getSubtitle(),
                    signInScreenConfig.getPlainTextColor());

      // This field must be assigned before skipOnClickListener runs, as that method reads it.
      tvSkip = findViewById(R.id.tv_registration_skip);
      tvSkip.setTextColor(signInScreenConfig.getActionTextColor());

      btnContinueWithFacebook.setBackgroundContrastingIcon(
            R.drawable.arrow_right_icon_opacity_30, R.drawable.arrow_right_icon_opacity_30
      );
      btnContinueWithEmail.setBackgroundContrastingIcon(
            R.drawable.arrow_right_icon_opacity_30, R.drawable.arrow_right_icon_opacity_30
      );

      // These listener setups read btnContinueWithFacebook and tvSkip, so they have to stay after
      // the findViewById calls above.
      onClickListenerFacebook();
      skipOnClickListener();

      btnContinueWithEmail.setOnClickListener(
            v -> bottomSheetDialog.show()
      );
   }
}
