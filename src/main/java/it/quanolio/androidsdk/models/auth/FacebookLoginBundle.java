package it.quanolio.androidsdk.models.auth;

/**
 * Signs in with a Facebook token and the code sent by SMS.
 */
public class FacebookLoginBundle {
    private final String fbtoken;
    private final String code;

    public FacebookLoginBundle(String fbtoken, String code) {
        this.fbtoken = fbtoken;
        this.code = code;
    }
}
