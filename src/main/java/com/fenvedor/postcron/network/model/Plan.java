/*
 * Gson fills each field from the key named in its SerializedName, so keys and field names may
 * differ.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A plan; id 1 is the free plan.
 */
public class Plan {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("annual_version_id")
    @Expose
    private Integer annualVersionId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("plan_code")
    @Expose
    private String planCode;
    /**
     * The key is payment_frequency while the field is paymentFrecuency; the field can be renamed
     * freely, but the key string must match the server's.
     */
    @SerializedName("payment_frequency")
    @Expose
    private String paymentFrecuency;
    /**
     * Double and Integer wrappers stay null when a key is missing, where primitives would read as
     * 0.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("features")
    @Expose
    private Features features;

    public Integer getId() {
        return id;
    }

    public Integer getAnnualVersionId() {
        return annualVersionId;
    }

    public String getName() {
        return name;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getPaymentFrecuency() {
        return paymentFrecuency;
    }

    public Double getPrice() {
        return price;
    }

    public Features getFeatures() {
        return features;
    }

}
