package it.quanolio.androidsdk.models.auth;

/**
 * Signs in with email, password and the code sent by SMS.
 */
public class EmailLoginBundle {
    private final String email;
    private final String password;
    private final String code;

    public EmailLoginBundle(String email, String password, String code) {
        this.email = email;
        this.password = password;
        this.code = code;
    }
}
