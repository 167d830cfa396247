// Stand-in for the Twitter kit's TwitterException (the real kit is not used here).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
