/*
 * Starts a Twitter login with the caller's TwitterAuthClient and passes the outcome to a
 * CallbackSocial. Success hands the whole Result wrapping the TwitterSession to onSucces, and
 * failure hands the TwitterException to onError. The client and activity come in with each call,
 * and no state is kept between calls.
 */
package com.fenvedor.postcron.social.socialnetwork.twitter;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterCore {
    private final String TAG = TwitterCore.class.getSimpleName();

    public TwitterCore() {
    }

    public void logIn(final CallbackSocial callbackSocial, AppCompatActivity activity, TwitterAuthClient mTwitterAuthClient) {


        //Iniciando o login.
        mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                Log.d(TAG, "Twitter Succes");
                callbackSocial.onSucces(twitterSessionResult);
            }

            @Override
            public void failure(TwitterException e) {
                // Unlike success, a failure is not logged here.
                callbackSocial.onError(e);
            }
        });

    }


}
