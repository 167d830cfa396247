// Stand-in for the Intercom SDK (the real SDK is not used here): events go to the log.
package io.intercom.android.sdk;

import android.util.Log;

import java.util.Map;

public class Intercom {

    private static final Intercom CLIENT = new Intercom();

    public static Intercom client() {
        return CLIENT;
    }

    public void logEvent(String name, Map<String, ?> metaData) {
        Log.i("Intercom", name + " " + metaData);
    }
}
