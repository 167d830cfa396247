/*
 * Checked exception that carries only a message, which it hands to Exception.
 */
package com.fenvedor.postcron.network.exception;

public class CloudException extends Exception {

    public CloudException(String message) {
        super(message);
    }

}
