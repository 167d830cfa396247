package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of content-gallery items (search, recommendations, RSS and Flickr reads).
 */
public class Search {

    @SerializedName("result")
    @Expose
    private List<ResultSearch> result;
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public List<ResultSearch> getResult() {
        return result;
    }

    public Pagination getPagination() {
        return pagination;
    }

}
