package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging of a list reply. next is the page to ask for next, null after the last one.
 */
public class Pagination {

    @SerializedName("next")
    @Expose
    private Integer next;
    @SerializedName("pages")
    @Expose
    private Integer pages;

    public Integer getNext() {
        return next;
    }

    public Integer getPages() {
        return pages;
    }

}
