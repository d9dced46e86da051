// Stand-in for the Facebook SDK's GraphRequest: there is no network here, so every request answers with an error.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final Callback callback;
    private Bundle parameters;

    /**
     * accessToken, graphPath and httpMethod are ignored here; the Facebook SDK sends them with the
     * request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        Callback wrapper = null;
        if (callback != null) {
            wrapper = response -> callback.onCompleted(response.getJSONObject(), response);
        }
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, wrapper);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** No Graph API version is set on requests here. */
    public String getVersion() {
        return null;
    }

    /** Answers the callback at once (on the calling thread) with an error response: nothing is sent. */
    public void executeAsync() {
        if (callback != null) {
            callback.onCompleted(new GraphResponse(null,
                    new FacebookRequestError("NoNetwork", "no Facebook service here: the request was not sent")));
        }
    }
}
