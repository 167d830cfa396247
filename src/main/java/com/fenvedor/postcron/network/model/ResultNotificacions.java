/*
 * Gson fills id, isRead and the nested Data; each is null when its key is missing.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notification about a post.
 */
public class ResultNotificacions {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("is_read")
    @Expose
    private Boolean isRead;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getId() {
        return id;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    /**
     * The only setter, so isRead is the one field that can change after parsing; it accepts null
     * as well as true or false.
     */
    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Data getData() {
        return data;
    }

}
