// Stand-in for the Facebook SDK's old com.facebook.android.FacebookError: an error of the old API.
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
