/*
 * Runs Google sign-in through GoogleApiClient and passes the account id and ID token to a
 * GoogleLoginListener. signIn records the activity and listener, replaces any earlier client and
 * launches the sign-in activity with REQUEST_SIGN_IN. The host must pass the returned Intent to
 * handleSignInResult, which reports success or failure and stores both values in preferences. The
 * client is static and shared by signOut, connect and disconnect.
 */
package com.obriBex.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.PrefsUtils;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.listener.GoogleLoginListener;

/**
 * Google sign-in
 */
public class GoogleSignInHelper {

    static final String TAG = Constants.keyQuaternary;
    /**
     * Request code the host activity should match in onActivityResult before it calls
     * handleSignInResult.
     */
    public static final int REQUEST_SIGN_IN = 9001;

    private static GoogleSignInHelper instance;
    /**
     * Being static, the client outlives any single call; each signIn replaces it.
     */
    private static GoogleApiClient apiClient;
    private GoogleLoginListener listener;
    private Activity activity;

    public static GoogleSignInHelper getInstance(){
        if( instance == null )
            instance = new GoogleSignInHelper();
        return instance;
    }

    // google sign in request carrying web_client_id
    public void signIn(Activity activity , String serverClientId , GoogleLoginListener listener) {
        this.activity = activity;

        // requestIdToken(serverClientId) asks for an ID token issued for that server client id;
        // requestEmail and requestId add the email and the account id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(serverClientId)
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API
        disconnect();
        // Any earlier client was disconnected just above if it was connected; this new client is
        // built but not connected here.
        apiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks( new ConnectionCallbacksListener() )
                .addOnConnectionFailedListener( new ConnectionFailedListener() )
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Stored so handleSignInResult, which runs after the sign-in activity returns, can report
        // to it.
        this.listener = listener;

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        this.activity.startActivityForResult(signInIntent, REQUEST_SIGN_IN);
    }

    public void signOut() {
        // Does nothing before the first signIn; the sign-out status is only logged.
        if( apiClient != null )
            Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(
                new ResultCallback() {
                    @Override
                    public void onResult(@NonNull Result result) {
                        // The raw ResultCallback receives a Result, which is cast to Status here.
                        logSignOutStatus((Status)result);
                    }
                    public void logSignOutStatus(Status status){
                        SdkUtils.logDebug(TAG, StringDecoder.decode("") + status.getStatusMessage() );
                    }
                }
        );
    }

    /**
     * These connection callbacks only log; they do not drive sign-in.
     */
    private class ConnectionCallbacksListener implements GoogleApiClient.ConnectionCallbacks{
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            SdkUtils.logDebug(TAG, StringDecoder.decode("") + bundle );
        }
        @Override
        public void onConnectionSuspended(int i) {
            SdkUtils.logDebug(TAG, StringDecoder.decode("") + i );
        }
    }

    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener{
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            SdkUtils.logDebug(TAG, StringDecoder.decode("") + connectionResult );
        }
    }

    // handles the result of the sign-in activity
    public void handleSignInResult(Intent data) {
        SdkUtils.logDebug(TAG,StringDecoder.decode(""));
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // A null result returns without calling the listener.
        if( result == null ) return;
        SdkUtils.logDebug(TAG,StringDecoder.decode("")+ result.isSuccess() );
        if (result.isSuccess()) {
            SdkUtils.logDebug(TAG,StringDecoder.decode(""));
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            // A null account is reported as a failure even though the result reported success.
            if( acct != null ){
                String uid = acct.getId();
                String idToken = acct.getIdToken();
                listener.onSuccess(uid,idToken);

                // store the account id and the id token
                PrefsUtils.getInstance(activity);
                PrefsUtils.putValue(activity,StringDecoder.decode(""),uid);
                PrefsUtils.getInstance(activity);
                PrefsUtils.putValue(activity,StringDecoder.decode(""),idToken);
            }else{
                // no account in the result
                listener.onFailed( StringDecoder.decode("") + result.getStatus() );
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + result.getStatus() );
            }
        } else {
            // listener and activity are whatever the most recent signIn set.
            listener.onFailed( StringDecoder.decode("") + result.getStatus() );
        }
    }


    /**
     * Only connects a client that signIn has already built.
     */
    public void connect(){
        if( apiClient != null )
            apiClient.connect();
    }

    public void disconnect() {
        // The isConnected check limits disconnect to a client that is currently connected.
        if( apiClient != null && apiClient.isConnected() )
            apiClient.disconnect();
    }
}
