// Stand-in for the Facebook SDK's AccessToken: there is no Facebook account here, so there is no current token.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** Null unless set: no login can succeed here. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only stored; the Facebook SDK also persists it.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
