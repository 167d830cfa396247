/*
 * Gson fills username from the username key; the field stays null when the key is absent.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Author of a content-gallery item.
 */
public class Author {

    @SerializedName("username")
    @Expose
    private String username;

    public String getUsername() {
        return username;
    }

}
