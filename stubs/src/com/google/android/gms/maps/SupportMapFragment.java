// Stand-in for Google Play services' SupportMapFragment: a support Fragment whose view is an empty FrameLayout; hands out a GoogleMap once its view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        mMap = new GoogleMap(view);
        return view;
    }

    /** The map, or null before the fragment's view is created. */
    public final GoogleMap getMap() {
        return mMap;
    }
}
