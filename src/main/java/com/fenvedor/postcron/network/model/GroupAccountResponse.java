/*
 * Gson target for a reply whose result array holds ResultGroupAccount items; getResult returns
 * null if the key is missing.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's groups of accounts.
 */
public class GroupAccountResponse {

    @SerializedName("result")
    @Expose
    private List<ResultGroupAccount> result;

    public List<ResultGroupAccount> getResult() {
        return result;
    }

}
