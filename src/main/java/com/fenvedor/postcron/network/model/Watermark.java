/*
 * Maps a watermark switch from JSON through Gson, with an "enable" flag and an "is_default" flag,
 * both boxed Booleans left null when their keys are missing.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Watermark {

    @SerializedName("enable")
    @Expose
    private Boolean enable;
    @SerializedName("is_default")
    @Expose
    private Boolean isDefault;

    /**
     * @return The enable
     */
    public Boolean getEnable() {
        return enable;
    }

    /**
     * @param enable The enable
     */
    public void setEnable(Boolean enable) {
        this.enable = enable;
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

    /**
     * Unset flags print as null, e.g. Watermark{enable=true, isDefault=null} when only "enable"
     * was present.
     */
    @Override
    public String toString() {
        return "Watermark{" +
                "enable=" + enable +
                ", isDefault=" + isDefault +
                '}';
    }
}
