/*
 * Gson fills id, last4 and isDefault from their keys, and each is null if its key is missing.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved credit card of the user.
 */
public class ResultCreditCards {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * last4 is a String, so "0042" keeps its leading zeros; stored as a number it would become 42.
     */
    @SerializedName("last4")
    @Expose
    private String last4;
    @SerializedName("is_default")
    @Expose
    private Boolean isDefault;

    public String getId() {
        return id;
    }

    public String getLast4() {
        return last4;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

}
