/*
 * Gson reads the result array into ResultPredefinedPublishTime items; result stays null if the
 * reply does not include it.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An account's predefined publishing times.
 */
public class PredefinedPublishTime {

    @SerializedName("result")
    @Expose
    private List<ResultPredefinedPublishTime> result;

    public List<ResultPredefinedPublishTime> getResult() {
        return result;
    }

}
