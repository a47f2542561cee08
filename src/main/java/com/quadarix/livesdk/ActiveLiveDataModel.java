/*
 * Holds the domain type strings Gson reads from the JSON field "domainTypes"; null when absent.
 */
package com.quadarix.livesdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveLiveDataModel {
    @SerializedName("domainTypes")
    private List<String> domainTypes;

    public List<String> getDomainTypes() {
        return domainTypes;
    }
}
