// Stand-in for Google Play services' GoogleSignInApi (Play services are not used here).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

import standin.Identities;

/**
 * The device's Google account is the first "google" identity of /standin/identities.json.
 */
public class GoogleSignInApi {

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(new OptionalPendingResult.Producer<GoogleSignInResult>() {
            @Override
            public GoogleSignInResult produce() {
                String token = Identities.token("google");
                return new GoogleSignInResult(token != null ? new GoogleSignInAccount(token) : null);
            }
        });
    }
}
