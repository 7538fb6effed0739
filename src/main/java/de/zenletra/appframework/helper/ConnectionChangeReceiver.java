/*
 * Shows or hides a set of layouts according to network connectivity each time a broadcast arrives.
 * The map is kept by reference, so layouts the caller adds to it later are updated as well.
 */
package de.zenletra.appframework.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.views.StyledFrameLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    private HashMap<String, StyledFrameLayout> mHideElements;
    private ActivityMain mActivity;
    public static boolean sReceiverIsActive = false;

    public ConnectionChangeReceiver(ActivityMain activity, HashMap<String, StyledFrameLayout> hideElements) {
        this.mActivity = activity;
        this.mHideElements = hideElements;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Layouts stay VISIBLE unless ConnectionHelper reports offline, and then they become GONE,
        // so they take no space in the layout. Every value in the map gets the same state, and the
        // keys are not used.
        int visibilityState = View.VISIBLE;

        if (!ConnectionHelper.isOnline(mActivity)) {
            visibilityState = View.GONE;
        }

        Set<Map.Entry<String, StyledFrameLayout>> elements = mHideElements.entrySet();
        Iterator<Map.Entry<String, StyledFrameLayout>> i = elements.iterator();
        Map.Entry<String, StyledFrameLayout> pair;
        while (i.hasNext()) {
            pair = i.next();
            pair.getValue().setVisibility(visibilityState);
        }
    }
}
