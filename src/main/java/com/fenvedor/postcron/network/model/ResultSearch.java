/*
 * Gson model of one gallery item, built only from JSON. Search holds a page of them with its
 * Pagination.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One content-gallery item.
 */
public class ResultSearch {

    @SerializedName("media")
    @Expose
    private Media media;
    @SerializedName("author")
    @Expose
    private Author author;
    /**
     * Kept as the raw JSON string; nothing here parses it into a date.
     */
    @SerializedName("date")
    @Expose
    private String date;

    public Media getMedia() {
        return media;
    }

    public Author getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

}
