// Stand-in for the Facebook SDK's old com.facebook.android.Facebook class: only its DialogListener type, which the app passes along unused.
package com.facebook.android;

public class Facebook {

    /** Listener of the old dialogs; the app never calls it. */
    public interface DialogListener {
    }
}
