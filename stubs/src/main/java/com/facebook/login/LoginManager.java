// Stand-in for the Facebook SDK's LoginManager (the real SDK is not used here).
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

import standin.Identities;

/**
 * Logs in as the first "facebook" identity of /standin/identities.json. The answer comes later on
 * the main thread to the callback registered with a CallbackManager (none without a manager);
 * login calls made before it comes join the same login.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private boolean pending;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callbackManager != null ? callback : null;
    }

    private void logIn() {
        if (pending) {
            return;
        }
        pending = true;
        Identities.post(new Runnable() {
            @Override
            public void run() {
                pending = false;
                String token = Identities.token("facebook");
                AccessToken accessToken = token != null ? new AccessToken(token) : null;
                if (accessToken != null) {
                    AccessToken.setCurrentAccessToken(accessToken);
                }
                if (callback == null) {
                    return;
                }
                if (accessToken != null) {
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onError(new FacebookException("No Facebook identity in " + Identities.RESOURCE));
                }
            }
        });
    }
}
