/*
 * Gives the map to a registered callback: at once if the map already exists when the callback is
 * set, or later when the activity is created.
 */
package de.zenletra.appframework.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.SupportMapFragment;

public class CustomSupportMapFragment extends SupportMapFragment {

	private FragmentgetPois mCallback;

	public void setCallback(FragmentgetPois callback) {
		this.mCallback = callback;
		if (getMap() != null) {
			mCallback.setMap(getMap());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (mCallback != null) {
			mCallback.setMap(getMap());
		}
	}
}
