// Stand-in for the Facebook SDK 3.x FacebookRequestError: the error message of a failed Graph request.
package com.facebook;

public final class FacebookRequestError {

    private final String mErrorMessage;

    FacebookRequestError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
