// Stand-in for the LinkedIn mobile SDK's LISession (the real SDK is not used here).
package com.linkedin.platform;

public class LISession {

    private AccessToken accessToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }

    void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
