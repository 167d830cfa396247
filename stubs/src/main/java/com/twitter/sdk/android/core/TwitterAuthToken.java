// Stand-in for the Twitter kit's TwitterAuthToken (the real kit is not used here).
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
