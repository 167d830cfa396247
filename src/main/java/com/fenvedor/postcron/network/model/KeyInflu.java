/*
 * result is a plain array of strings, parsed into List<String>; it is null when the reply lacks
 * it.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The stored keywords or influencers.
 */
public class KeyInflu {

    @SerializedName("result")
    @Expose
    private List<String> result;

    public List<String> getResult() {
        return result;
    }

}
