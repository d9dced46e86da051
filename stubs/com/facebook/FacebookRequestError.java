// Stand-in for the Facebook SDK's FacebookRequestError: there is no Facebook service here.
package com.facebook;

public class FacebookRequestError {
    private final String errorType;
    private final String errorMessage;

    public FacebookRequestError(String errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{" + errorType + ": " + errorMessage + "}";
    }
}
