// Stand-in for the Facebook SDK's FacebookException: there is no Facebook service here.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
