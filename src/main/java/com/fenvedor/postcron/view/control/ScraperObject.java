package com.fenvedor.postcron.view.control;

import org.json.JSONObject;

/**
 * Request of the link scraper: the address to read and whether to shorten it. toString() is the
 * request body, e.g. {"url":"http://a.example/x","short_url":true}.
 */
public class ScraperObject {

    private String url;
    private boolean short_url;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShort_url(boolean short_url) {
        this.short_url = short_url;
    }

    @Override
    public String toString() {
        return "{\"url\":" + JSONObject.quote(url) + ",\"short_url\":" + short_url + "}";
    }
}
