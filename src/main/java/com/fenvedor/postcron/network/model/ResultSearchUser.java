/*
 * Gson model of one matched user, filled only by parsing. SearchUser wraps it under the key
 * result.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user found on a content source, with the number of items they have.
 */
public class ResultSearchUser {

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Boxed, so an absent count stays null; unboxing it into an int without a null check throws
     * NullPointerException.
     */
    @SerializedName("count")
    @Expose
    private Integer count;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public Integer getCount() {
        return count;
    }

}
