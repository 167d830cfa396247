/*
 * Gson model of a paged RSS reply: the feeds are in result and the paging data in pagination.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the stored RSS feeds.
 */
public class Rss {

    /**
     * Null, not empty, when the reply lacks the result key.
     */
    @SerializedName("result")
    @Expose
    private List<ResultRss> result;
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public List<ResultRss> getResult() {
        return result;
    }

    public Pagination getPagination() {
        return pagination;
    }

}
