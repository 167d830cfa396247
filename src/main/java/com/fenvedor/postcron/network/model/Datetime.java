/*
 * Maps a JSON date-time onto three values through Gson: a string under "mysql_format", a numeric
 * "timestamp" and a nested Format object, each read and written through its own getter and setter.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datetime {

    @SerializedName("mysql_format")
    @Expose
    private String mysqlFormat;
    /**
     * Boxed Long, so a missing or null "timestamp" key leaves null rather than zero, and unboxing
     * it without a check throws NullPointerException.
     */
    @SerializedName("timestamp")
    @Expose
    private Long timestamp;
    @SerializedName("format")
    @Expose
    private Format format;

    /**
     * @return The mysqlFormat
     */
    public String getMysqlFormat() {
        return mysqlFormat;
    }

    /**
     * @param mysqlFormat The mysql_format
     */
    public void setMysqlFormat(String mysqlFormat) {
        this.mysqlFormat = mysqlFormat;
    }

    /**
     * @return The timestamp
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp The timestamp
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return The format
     */
    public Format getFormat() {
        return format;
    }

    /**
     * @param format The format
     */
    public void setFormat(Format format) {
        this.format = format;
    }

    /**
     * The format part is printed by Format's own toString.
     */
    @Override
    public String toString() {
        return "Datetime{" +
                "mysqlFormat='" + mysqlFormat + '\'' +
                ", timestamp=" + timestamp +
                ", format=" + format +
                '}';
    }
}
