/*
 * Gson reads the result array into PostResult items and pagination into Pagination, which gives
 * the page numbers for asking for more posts.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of an account's past or future posts.
 */
public class PostsResponse {

    @SerializedName("result")
    @Expose
    private List<PostResult> result;
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public List<PostResult> getResult() {
        return result;
    }

    public Pagination getPagination() {
        return pagination;
    }

}
