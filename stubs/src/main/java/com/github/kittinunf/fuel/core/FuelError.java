// Stand-in for Fuel 1.x's FuelError: a non-2xx status or the I/O error that stopped a request.
package com.github.kittinunf.fuel.core;

public class FuelError extends Exception {

    public FuelError(String message, Throwable cause) {
        super(message, cause);
    }
}
