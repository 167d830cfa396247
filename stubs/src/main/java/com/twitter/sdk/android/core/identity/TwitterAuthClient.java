// Stand-in for the Twitter kit's TwitterAuthClient (the real kit is not used here).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import standin.Identities;

/**
 * Authorizes as the first "twitter" identity of /standin/identities.json; the answer comes later
 * on the main thread.
 */
public class TwitterAuthClient {

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        Identities.post(new Runnable() {
            @Override
            public void run() {
                String token = Identities.token("twitter");
                if (token != null) {
                    callback.success(new Result<>(new TwitterSession(new TwitterAuthToken(token))));
                } else {
                    callback.failure(new TwitterException("No Twitter identity in " + Identities.RESOURCE));
                }
            }
        });
    }
}
