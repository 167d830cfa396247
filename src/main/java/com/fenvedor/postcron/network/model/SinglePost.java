/*
 * Gson wrapper holding one PostResult under the key result; it is null when that key is absent.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply holding one post.
 */
public class SinglePost {

    @SerializedName("result")
    @Expose
    private PostResult result;

    public PostResult getResult() {
        return result;
    }

}
