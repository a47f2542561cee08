// Stand-in for the Facebook SDK's Profile (a sign-in service): no Facebook session is held here, so there is no profile.
package com.facebook;

public class Profile {
    public static Profile getCurrentProfile() {
        return null;
    }

    public android.net.Uri getProfilePictureUri(int width, int height) {
        throw new IllegalStateException("no Facebook profile is held here");
    }
}
