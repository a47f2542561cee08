package it.quanolio.androidsdk.models.auth;

/**
 * A signed-in session; its token authorizes the requests.
 */
public class Session {
    private String token;

    public String getToken() {
        return token;
    }
}
