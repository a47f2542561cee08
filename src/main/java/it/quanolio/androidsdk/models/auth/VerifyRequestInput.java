package it.quanolio.androidsdk.models.auth;

/**
 * Asks for an SMS code for a phone number, with email and password or a Facebook token.
 */
public class VerifyRequestInput {
    private String email;
    private String fbtoken;
    private String password;
    private String phone;

    public String getEmail() {
        return email;
    }

    public String getFbtoken() {
        return fbtoken;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFbtoken(String fbtoken) {
        this.fbtoken = fbtoken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
