/*
 * Holds the plans reply as Gson reads it, with the list under the JSON key "result".
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The plans on offer.
 */
public class Plans {

    @SerializedName("result")
    @Expose
    private List<Plan> result;

    public List<Plan> getResult() {
        // Null when the reply has no "result" key, since Gson then leaves the field unset.
        return result;
    }

}
