/*
 * Gson wrapper whose only field is the scraped page under the JSON key result.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the scraper.
 */
public class Scraper {

    @SerializedName("result")
    @Expose
    private ResultScraper result;

    public ResultScraper getResult() {
        return result;
    }

}
