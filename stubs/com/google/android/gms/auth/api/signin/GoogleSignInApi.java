// Stand-in for Play services' GoogleSignInApi: there are no Play services here, so no sign-in succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    /** A plain Intent: there is no sign-in screen to point it at. */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent();
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status("no Play services here: nothing to sign out"));
    }

    /** Never a success: no account is given. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(null, new Status("no Play services here: not signed in"));
    }
}
