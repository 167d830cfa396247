/*
 * Holds the image and thumbnail addresses of one image, which Gson reads from keys of the same
 * names.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image of a post with several images.
 */
public class MultipleImage {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public String getImage() {
        return image;
    }

    /**
     * Unlike most models here it has setters, so an instance can be filled or changed after
     * parsing.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}
