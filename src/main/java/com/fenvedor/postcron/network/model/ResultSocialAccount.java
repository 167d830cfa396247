/*
 * Gson model of one account offered by a network, filled only by parsing. SocialAccount lists
 * these under the key result.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An account a social network offers; connected when it is already added.
 */
public class ResultSocialAccount {

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed Boolean: null when the key is absent, so a bare if (getConnected()) throws
     * NullPointerException on such a reply.
     */
    @SerializedName("connected")
    @Expose
    private Boolean connected;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public Boolean getConnected() {
        return connected;
    }

}
