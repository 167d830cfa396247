/*
 * Gson target for a reply whose result array holds ResultCreditCards items; without a result key
 * the list is null.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's credit cards.
 */
public class CreditCards {

    @SerializedName("result")
    @Expose
    private List<ResultCreditCards> result;

    public List<ResultCreditCards> getResult() {
        return result;
    }

}
