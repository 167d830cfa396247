// Stand-in for Fuel 1.x's Response: the status code and the body bytes of one reply.
package com.github.kittinunf.fuel.core;

import java.nio.charset.StandardCharsets;

public class Response {

    private final int statusCode;
    private final byte[] data;

    public Response(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "<-- " + statusCode + " " + new String(data, StandardCharsets.UTF_8);
    }
}
