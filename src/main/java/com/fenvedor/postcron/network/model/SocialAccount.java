package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The accounts a social network offers to add.
 */
public class SocialAccount {

    @SerializedName("result")
    @Expose
    private List<ResultSocialAccount> result;

    public List<ResultSocialAccount> getResult() {
        return result;
    }

}
