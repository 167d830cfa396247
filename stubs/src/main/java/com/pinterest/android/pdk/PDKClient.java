// Stand-in for the Pinterest PDK's PDKClient (the real PDK is not used here).
package com.pinterest.android.pdk;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import standin.Identities;

/**
 * Logs in as the first "pinterest" identity of /standin/identities.json; the answer comes later on
 * the main thread.
 */
public class PDKClient {

    private static PDKClient instance;
    private final String appId;
    private boolean debugMode;

    private PDKClient(String appId) {
        this.appId = appId;
    }

    public static PDKClient configureInstance(Context context, String appId) {
        instance = new PDKClient(appId);
        return instance;
    }

    /**
     * No session is kept between runs, so there is none to restore.
     */
    public void onConnect(Context context) {
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void login(Context context, final List<String> permissions, final PDKCallback callback) {
        Identities.post(new Runnable() {
            @Override
            public void run() {
                String token = Identities.token("pinterest");
                if (debugMode) {
                    Log.d("PDKClient", "login " + appId + " " + permissions + ": " + (token != null));
                }
                if (token != null) {
                    callback.onSuccess(new PDKResponse(Collections.singletonMap("access_token", token)));
                } else {
                    callback.onFailure(new PDKException("No Pinterest identity in " + Identities.RESOURCE));
                }
            }
        });
    }
}
