/*
 * Maps a link-shortener setting from JSON through Gson: the shortener's name and account value as
 * strings, and whether it is enabled and connected as boxed Booleans.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultShortene {

    @SerializedName("shortener")
    @Expose
    private String shortener;
    /**
     * A missing key leaves null, which is neither true nor false, so compare with
     * Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("enabled")
    @Expose
    private Boolean enabled;
    @SerializedName("account_shortener")
    @Expose
    private String accountShortener;
    @SerializedName("connected")
    @Expose
    private Boolean connected;

    /**
     * @return The enabled
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return The connected
     */
    public Boolean getConnected() {
        return connected;
    }

    /**
     * @param connected The connected
     */
    public void setConnected(Boolean connected) {
        this.connected = connected;
    }

    /**
     * @return The shortener
     */
    public String getShortener() {
        return shortener;
    }

    /**
     * @param shortener The shortener
     */
    public void setShortener(String shortener) {
        this.shortener = shortener;
    }

    /**
     * @return The accountShortener
     */
    public String getAccountShortener() {
        return accountShortener;
    }

    /**
     * @param accountShortener The account_shortener
     */
    public void setAccountShortener(String accountShortener) {
        this.accountShortener = accountShortener;
    }

}
