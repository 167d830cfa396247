/*
 * Gson fills the group's id, its name and the list of account ids it contains.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A named group of accounts.
 */
public class ResultGroupAccount {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * account_ids is an array of strings; compare its items with ResultAccounts.getId() to find
     * the member accounts.
     */
    @SerializedName("account_ids")
    @Expose
    private List<String> accountIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getAccountIds() {
        return accountIds;
    }

}
