/*
 * Gson-mapped reply to a verification request, carrying a numeric code, a status string and the
 * destination read from the sent_to key.
 */
package it.quanolio.androidsdk.models.auth;

import com.google.gson.annotations.SerializedName;

public class VerifyRequestResponse {

    /**
     * Stays 0 when the JSON has no code field.
     */
    private int code;
    @SerializedName("sent_to")
    private String sentTo;
    private String status;

    public int getCode() {
        return code;
    }

    public String getSentTo() {
        return sentTo;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSentTo(String sentTo) {
        this.sentTo = sentTo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
