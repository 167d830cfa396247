/*
 * Gson target for a reply whose result array holds ResultAlbum items; result is null if the key is
 * absent.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The albums of an account.
 */
public class Album {

    @SerializedName("result")
    @Expose
    private List<ResultAlbum> result;

    public List<ResultAlbum> getResult() {
        return result;
    }

}
