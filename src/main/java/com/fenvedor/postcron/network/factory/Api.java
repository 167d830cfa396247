package com.fenvedor.postcron.network.factory;

/**
 * The API's base address, ending in "/". The system property postcron.api overrides it (e.g.
 * http://127.0.0.1:8080/api/v2.0/); it is read on every call.
 */
public class Api {

    public static String url() {
        return System.getProperty("postcron.api", "https://api.postscheduler.example/api/v2.0/");
    }
}
