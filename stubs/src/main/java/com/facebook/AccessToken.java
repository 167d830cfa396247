// Stand-in for the Facebook SDK's AccessToken (the real SDK is not used here).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class AccessToken {

    private static AccessToken currentAccessToken;
    static final List<AccessTokenTracker> TRACKERS = new ArrayList<>();

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Tells every tracking AccessTokenTracker about the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = currentAccessToken;
        currentAccessToken = accessToken;
        for (AccessTokenTracker tracker : new ArrayList<>(TRACKERS)) {
            tracker.onCurrentAccessTokenChanged(old, accessToken);
        }
    }
}
