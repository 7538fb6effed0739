/*
 * Reads the event id from the serialized "params" map argument and adds to the handling of loader
 * completion. A failed load shows a red message and finishes the activity. Once every loader has
 * succeeded, the loading dialog stays up for six more seconds the first time only, and a
 * preference flag records that this has happened.
 */
package de.zenletra.appframework.fragments;

import android.os.Bundle;
import android.os.Handler;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.HashMap;

public class FragmentgetFacebookEvent extends FragmentgetPage {

	private String mApiEventId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = (ActivityMain) getActivity();

		mArguments = getArguments();
		@SuppressWarnings("unchecked")
		HashMap<String, String> params = (HashMap<String, String>) mArguments.getSerializable("params");
		mApiEventId = params.get("eventId");
	}

	@Override
	public void finishPendingLoader(boolean success) {
		super.finishPendingLoader(success);
		if (!success) {
			Crouton.makeText(sActivity, getString(R.string.could_not_fetch_JSON), CroutonColorsHelper.getRedStyle(),
					R.id.fragmentContainer).show();
			sActivity.finish();
		} else if (mPending <= 0) {
			dismissDialog();

			// The flag defaults to false, so the six-second delay runs until the flag has been
			// saved once.
			boolean isFirstEventCall = SharedPreferenceHelper.getInstance(sActivity).getBoolean("is_first_event_call", false);
			if (!isFirstEventCall) {
				showLoadingDialog();
				Runnable r = new Runnable() {
					@Override
					public void run() {
						dismissDialog();
					}
				};
				new Handler().postDelayed(r, 6000);
				SharedPreferenceHelper.getInstance(sActivity).saveBoolean("is_first_event_call", true);
			}
		}
	}
}
