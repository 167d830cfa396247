// Stand-in for the LinkedIn mobile SDK's LISessionManager (the real SDK is not used here).
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import standin.Identities;

/**
 * Signs in as the first "linkedin" identity of /standin/identities.json; the answer comes later
 * on the main thread, after which getSession() holds its access token.
 */
public class LISessionManager {

    private static final LISessionManager INSTANCE = new LISessionManager();
    private final LISession session = new LISession();

    public static LISessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public LISession getSession() {
        return session;
    }

    public void init(Activity activity, Scope scope, final AuthListener callback, boolean showGoToAppStoreDialog) {
        Identities.post(new Runnable() {
            @Override
            public void run() {
                String token = Identities.token("linkedin");
                if (token != null) {
                    session.setAccessToken(new AccessToken(token));
                    callback.onAuthSuccess();
                } else {
                    callback.onAuthError(new LIAuthError("No LinkedIn identity in " + Identities.RESOURCE));
                }
            }
        });
    }
}
