package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of a user search; result is null when nobody matched.
 */
public class SearchUser {

    @SerializedName("result")
    @Expose
    private ResultSearchUser result;

    public ResultSearchUser getResult() {
        return result;
    }

}
