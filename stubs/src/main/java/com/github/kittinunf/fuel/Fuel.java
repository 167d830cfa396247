// Stand-in for Fuel 1.x (only 2.x is served): the static entry points the app calls.
package com.github.kittinunf.fuel;

import com.github.kittinunf.fuel.core.Request;

public class Fuel {

    public static Request get(String path) {
        return new Request("GET", path);
    }

    public static Request post(String path) {
        return new Request("POST", path);
    }

    public static Request put(String path) {
        return new Request("PUT", path);
    }

    public static Request delete(String path) {
        return new Request("DELETE", path);
    }
}
