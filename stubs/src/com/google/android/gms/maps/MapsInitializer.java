// Stand-in for Google Play services' MapsInitializer: there is no maps engine to start, so it does nothing.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
