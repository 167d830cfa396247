package com.fenvedor.postcron.social.socialnetwork.google;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

public class GoogleCore {
    private final String TAG = GoogleCore.class.getSimpleName();

    public GoogleCore() {
    }

    /**
     * Signs in with the device's Google account through the given client. The GoogleSignInAccount
     * (its id token is the social token) goes to callbackSocial.onSucces, a failed sign-in's
     * GoogleSignInResult to onError.
     */
    public void logIn(final CallbackSocial callbackSocial, AppCompatActivity activity, GoogleApiClient mGoogleApiClient) {
        Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient).setResultCallback(new ResultCallback<GoogleSignInResult>() {
            @Override
            public void onResult(GoogleSignInResult result) {
                if (result.isSuccess()) {
                    Log.d(TAG, "Google Succes");
                    callbackSocial.onSucces(result.getSignInAccount());
                } else {
                    callbackSocial.onError(result);
                }
            }
        });
    }
}
