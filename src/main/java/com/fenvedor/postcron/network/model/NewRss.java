/*
 * Gson reads the single result object into ResultNewRss; it is null if the reply has no result.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding an RSS feed.
 */
public class NewRss {

    @SerializedName("result")
    @Expose
    private ResultNewRss result;

    public ResultNewRss getResult() {
        return result;
    }

}
