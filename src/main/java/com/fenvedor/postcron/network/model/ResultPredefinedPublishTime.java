/*
 * Gson fills one weekly time slot; day and dayNumber are strings, while hour and min are integers.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A weekly publishing time; day_number is "1" (Monday) to "7".
 */
public class ResultPredefinedPublishTime {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * dayNumber is text, so compare it with "1", not 1; Integer.parseInt turns it into a number.
     */
    @SerializedName("day_number")
    @Expose
    private String dayNumber;
    /**
     * hour and min come as separate numbers, so {"hour":14,"min":30} gives getHour() 14 and
     * getMin() 30; either is null when its key is absent.
     */
    @SerializedName("hour")
    @Expose
    private Integer hour;
    @SerializedName("min")
    @Expose
    private Integer min;
    @SerializedName("type")
    @Expose
    private String type;

    public String getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    public String getDayNumber() {
        return dayNumber;
    }

    public Integer getHour() {
        return hour;
    }

    public Integer getMin() {
        return min;
    }

    public String getType() {
        return type;
    }

}
