/*
 * Drives Facebook login through the SDK's LoginManager, asking for read and then publish
 * permissions and passing the outcome on to a CallbackSocial. On success it starts an access-token
 * tracker before handing the LoginResult on. The registered callback hears the outcome only
 * through the CallbackManager given to logIn.
 */
package com.fenvedor.postcron.social.socialnetwork.facebook;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;

import java.util.Arrays;
import java.util.List;

public class FacebookCore {

    /**
     * Read permissions go to logInWithReadPermissions; the list below goes to
     * logInWithPublishPermissions.
     */
    private final List<String> PERMISSIONNEEDS = Arrays.asList("public_profile", "email", "user_photos", "user_events", "user_managed_groups");
    private final List<String> PERMISSIONNEEDSPUBLIC = Arrays.asList("manage_pages", "publish_actions", "publish_pages");
    private final String TAG = FacebookCore.class.getSimpleName();

    /**
     * Starts a new AccessTokenTracker on each call; its change handler is empty and the method
     * returns nothing.
     */
    public void getAccessToken() {
        // Set up the access token tracker to get updated access token
        AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };
        accessTokenTracker.startTracking();
    }

    public void logIn(final CallbackSocial callbackSocial, final Activity activity, CallbackManager mCallbackManager) {
        // Both login requests are made before the callback is registered on the same LoginManager
        // singleton.
        LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSIONNEEDS);
        LoginManager.getInstance().logInWithPublishPermissions(activity, PERMISSIONNEEDSPUBLIC);
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResults) {
                        Log.d(TAG, "onSuccess - loginResults received");
                        getAccessToken();
                        callbackSocial.onSucces(loginResults);
                    }

                    @Override
                    public void onCancel() {
                        // A cancel is reported through onError, with an empty string as the error
                        // object, rather than through onCancel.
                        callbackSocial.onError("");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        callbackSocial.onError(e);
                    }
                });
    }

    public void logOut(final CallbackSocial callbackSocial, final Activity activity, CallbackManager mCallbackManager) {
    }


}
