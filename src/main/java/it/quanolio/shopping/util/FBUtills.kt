package it.quanolio.shopping.util

import android.widget.ImageView
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.squareup.picasso.Picasso

/** The Facebook profile picture of a user signed in with Facebook. */
object FBUtills {

    /** Shows the signed-in Facebook user's picture; false when no Facebook profile is held. */
    @JvmStatic
    fun setFacebookProfileImage(imageView: ImageView): Boolean {
        val profile = Profile.getCurrentProfile() ?: return false
        Picasso.get().load(profile.getProfilePictureUri(imageView.width, imageView.height)).into(imageView)
        return true
    }

    /** Ends the Facebook session, so no profile picture is shown any more. */
    @JvmStatic
    fun resetFacebookProfileImage() = LoginManager.getInstance().logOut()
}
