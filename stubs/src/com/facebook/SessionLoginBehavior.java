// Stand-in for the Facebook SDK 3.x SessionLoginBehavior: how the sign-in is shown.
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK
}
