/*
 * Gson reads the result array into ResultNotificacions items and pagination into Pagination;
 * getPagination().getNext() is the page number to pass next to getNotifications.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's notifications.
 */
public class Notifications {

    @SerializedName("result")
    @Expose
    private List<ResultNotificacions> result;
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public List<ResultNotificacions> getResult() {
        return result;
    }

    public Pagination getPagination() {
        return pagination;
    }

}
