// Stand-in for Google Play services' Auth (Play services are not used here).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public class Auth {

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
