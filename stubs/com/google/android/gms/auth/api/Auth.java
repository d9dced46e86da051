// Stand-in for Play services' Auth: there are no Play services here.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    private Auth() {}

    /** Only a key to hand to GoogleApiClient.Builder.addApi. */
    public static final Object GOOGLE_SIGN_IN_API = new Object();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
