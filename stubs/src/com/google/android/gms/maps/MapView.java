// Stand-in for Google Play services' MapView: an empty FrameLayout that hands out a GoogleMap after onCreate.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private GoogleMap mMap;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        mMap = new GoogleMap(this);
    }

    public void onResume() {
    }

    /** The map, or null before onCreate. */
    public GoogleMap getMap() {
        return mMap;
    }
}
