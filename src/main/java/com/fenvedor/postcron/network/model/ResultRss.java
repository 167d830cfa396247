/*
 * Gson model for one RSS entry, filled from the JSON keys named in each @SerializedName. It is the
 * only model here with setters, so a caller can also build or edit an entry before sending it. Rss
 * holds a page of these.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stored RSS feed.
 */
public class ResultRss {

    /**
     * Boxed Integer, so an entry parsed without an id keeps null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private String url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
