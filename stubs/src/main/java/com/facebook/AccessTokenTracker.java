// Stand-in for the Facebook SDK's AccessTokenTracker (the real SDK is not used here).
package com.facebook;

public abstract class AccessTokenTracker {

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        if (!AccessToken.TRACKERS.contains(this)) {
            AccessToken.TRACKERS.add(this);
        }
    }
}
