package com.fenvedor.postcron.social.socialnetwork.linkedin;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LinkedinCore {
    private final String TAG = LinkedinCore.class.getSimpleName();

    public LinkedinCore() {
    }

    /**
     * Starts a LinkedIn session for reading the profile and sharing. The session's access token
     * (com.linkedin.platform.AccessToken, getValue() is the social token) goes to
     * callbackSocial.onSucces, the LIAuthError to onError.
     */
    public void logIn(final AppCompatActivity activity, final CallbackSocial callbackSocial) {
        LISessionManager.getInstance(activity).init(activity, Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                Log.d(TAG, "Linkedin Succes");
                callbackSocial.onSucces(LISessionManager.getInstance(activity).getSession().getAccessToken());
            }

            @Override
            public void onAuthError(LIAuthError error) {
                callbackSocial.onError(error);
            }
        }, true);
    }
}
