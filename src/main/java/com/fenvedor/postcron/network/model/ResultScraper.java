/*
 * Gson model of a scraped page, filled only by parsing because it has no setters. Scraper wraps it
 * under the key result.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Title, address, description and images read from a web page.
 */
public class ResultScraper {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Null when the reply has no images key, since the field has no initializer; it does not
     * become an empty list.
     */
    @SerializedName("images")
    @Expose
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }

}
