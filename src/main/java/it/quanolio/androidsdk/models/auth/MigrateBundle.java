package it.quanolio.androidsdk.models.auth;

/**
 * Trades an old sign-in token for a session.
 */
public class MigrateBundle {
    private final String token;

    public MigrateBundle(String token) {
        this.token = token;
    }
}
