/*
 * Gson wrapper whose single field, under the JSON key result, holds a ResultShortene.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An account's link shortener.
 */
public class Shortene {

    @SerializedName("result")
    @Expose
    private ResultShortene result;

    public ResultShortene getResult() {
        return result;
    }

}
