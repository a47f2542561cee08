/*
 * Request body holding a Facebook token, which Gson writes under the JSON key fbtoken; the value
 * is set once in the constructor.
 */
package it.quanolio.androidsdk.models.auth;

import com.google.gson.annotations.SerializedName;

public class FacebookMigrateInput {
    @SerializedName("fbtoken")
    private String facebookToken;

    public FacebookMigrateInput(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public String getFacebookToken() {
        return facebookToken;
    }
}
