package it.quanolio.shopping.ui.signup.facebook

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Facebook sign-in. No Facebook session can be had here (the Facebook SDK is a stand-in), so the screen ends at once,
 * as a cancelled Facebook login does, and the user stays where the sign-in started.
 */
class FacebookLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
