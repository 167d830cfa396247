package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's time zone.
 */
public class UserTimeZone {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("offset")
    @Expose
    private String offset;
    @SerializedName("abbreviation")
    @Expose
    private String abbreviation;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOffset() {
        return offset;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

}
