/*
 * Gson target for a reply whose result array holds ResultAccounts items; result stays null when
 * the key is missing.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's social accounts.
 */
public class AccountsResponse {

    @SerializedName("result")
    @Expose
    private List<ResultAccounts> result;

    public List<ResultAccounts> getResult() {
        return result;
    }

}
