/*
 * Gson fills each field from its snake_case key; every field but watermark is a string, and
 * watermark is parsed into Watermark.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A social account (profile, page, event or group) of the user.
 */
public class ResultAccounts {

    /**
     * id is a String, the same type as the account ids in ResultGroupAccount, so the two compare
     * with equals.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("account_type")
    @Expose
    private String accountType;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("photo")
    @Expose
    private String photo;
    /**
     * socialNetworkType and accountType are kept as raw strings; no values are checked here.
     */
    @SerializedName("social_network_type")
    @Expose
    private String socialNetworkType;
    @SerializedName("watermark")
    @Expose
    private Watermark watermark;

    public String getId() {
        return id;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSocialNetworkType() {
        return socialNetworkType;
    }

    public Watermark getWatermark() {
        return watermark;
    }

}
