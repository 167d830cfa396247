/*
 * Gson reads the errors object into Errors; getErrors returns null when the reply has no errors
 * key.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error reply of the API: {"errors":{"code":1007,"message":"..."}}.
 */
public class ErrorApi {

    @SerializedName("errors")
    @Expose
    private Errors errors;

    public Errors getErrors() {
        return errors;
    }

}
