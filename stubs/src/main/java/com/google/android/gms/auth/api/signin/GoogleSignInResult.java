// Stand-in for Google Play services' GoogleSignInResult (Play services are not used here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final GoogleSignInAccount signInAccount;

    public GoogleSignInResult(GoogleSignInAccount signInAccount) {
        this.signInAccount = signInAccount;
    }

    public boolean isSuccess() {
        // Success here means an account is present, not Play services' Status.
        return signInAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }

    @Override
    public String toString() {
        return isSuccess() ? "GoogleSignInResult{success}" : "GoogleSignInResult{no Google account}";
    }
}
