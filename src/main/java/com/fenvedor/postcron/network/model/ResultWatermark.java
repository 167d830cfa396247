/*
 * Maps a watermark configuration from JSON through Gson: an image URL, an integer position, size
 * and transparency percentages, and a default flag. Each snake_case key is bound by
 * @SerializedName, and boxed types let absent keys stay null.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultWatermark {

    /**
     * Nothing here checks the range of the percentages, so any value in the JSON, negative or
     * above 100, is kept as it is.
     */
    @SerializedName("percent_transparency")
    @Expose
    private Integer percentTransparency;
    @SerializedName("percent_size")
    @Expose
    private Integer percentSize;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Position is stored as a plain Integer; no mapping to a place on the image is done in this
     * class.
     */
    @SerializedName("position")
    @Expose
    private Integer position;
    /**
     * Read from the same "is_default" key as Watermark's flag, into a Boolean that is null when
     * the key is absent.
     */
    @SerializedName("is_default")
    @Expose
    private Boolean isDefault;

    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }



    /**
     * @return The position
     */
    public Integer getPosition() {
        return position;
    }

    /**
     * @param position The position
     */
    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * @return The percentSize
     */
    public Integer getPercentSize() {
        return percentSize;
    }

    /**
     * @param percentSize The percent_size
     */
    public void setPercentSize(Integer percentSize) {
        this.percentSize = percentSize;
    }

    /**
     * @return The percentTransparency
     */
    public Integer getPercentTransparency() {
        return percentTransparency;
    }

    /**
     * @param percentTransparency The percent_transparency
     */
    public void setPercentTransparency(Integer percentTransparency) {
        this.percentTransparency = percentTransparency;
    }

    /**
     * @return The isDefault
     */
    public Boolean getIsDefault() {
        return isDefault;
    }

    /**
     * @param isDefault The is_default
     */
    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

}
