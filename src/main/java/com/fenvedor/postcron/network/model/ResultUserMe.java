/*
 * Gson model of the account behind the session. UserMe wraps it under result, and MainActivity
 * stores it in UserManager after the users-me call.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, with time zone and plan.
 */
public class ResultUserMe {

    /**
     * A String, unlike the Integer ids of ResultRss and ResultTimeZones; MainActivity copies it
     * into each account's user_id.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("time_zone")
    @Expose
    private UserTimeZone timeZone;
    @SerializedName("plan")
    @Expose
    private Plan plan;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public UserTimeZone getTimeZone() {
        return timeZone;
    }

    public Plan getPlan() {
        return plan;
    }

}
