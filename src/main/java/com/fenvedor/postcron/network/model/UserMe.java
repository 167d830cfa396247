/*
 * Gson wrapper for the signed-in user's ResultUserMe, read from the JSON key result.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply holding the signed-in user.
 */
public class UserMe {

    @SerializedName("result")
    @Expose
    private ResultUserMe result;

    public ResultUserMe getResult() {
        return result;
    }

}
