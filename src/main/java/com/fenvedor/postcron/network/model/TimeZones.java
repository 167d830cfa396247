/*
 * Gson wrapper for the list of time zones found under the JSON key result.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The time zones a user can pick.
 */
public class TimeZones {

    /**
     * Null if the reply has no result key.
     */
    @SerializedName("result")
    @Expose
    private List<ResultTimeZones> result;

    public List<ResultTimeZones> getResult() {
        return result;
    }

}
