/*
 * Carries a message, a post id and a string-to-string parameter map for a post reservation
 * request. Gson uses the fixed field names, and Jackson reaches the parameter map through the
 * any-getter and any-setter methods.
 */
package it.quanolio.androidsdk.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ReservePostRequestBody {

    //region Fields
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("parameters")
    @Expose
    private Map<String, String> parameters;

    @SerializedName("post_id")
    @Expose
    private Integer postId;
    //endregion

    //region Accessors
    public String getMessage() {
        return message;
    }

    @JsonAnyGetter
    public Map getParameters() {
        return parameters;
    }

    public Integer getPostId() {
        return postId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @JsonAnySetter
    public void setParameters(Object parameters) {
        // Merges rather than replaces: matching keys are overwritten and other existing keys are
        // kept. Null or non-Map input is ignored, and values are not checked to be strings.
        if (parameters instanceof Map) this.parameters.putAll((Map<String, String>) parameters);
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }
    //endregion

    //region Constructors
    public ReservePostRequestBody() {
        this.parameters = new HashMap<>();
    }
    //endregion
}
