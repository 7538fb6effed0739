/*
 * Lets the user type a place name and asks GeoCodingManager for matches once the text is longer
 * than two characters, with a timer so that quick typing sends a single request. Matches arrive in
 * provideLatLngDataArray, which copies the result map's keys into the list behind the adapter and
 * refreshes the rows. Tapping a row hands that address and its coordinates back to the linked form
 * view, then goes back. setViewItem must be called with a TableRadiusSearchFormItemView before the
 * view is created, because onCreateView uses that view and its item.
 */
package de.zenletra.appframework.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.FormAction;
import de.zenletra.appframework.callbacks.GeoCodingCallback;
import de.zenletra.appframework.contenthandler.GeoCodingManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.GeoCodingAddressResult;
import de.zenletra.appframework.entities.TableRadiusSearchFormItem;
import de.zenletra.appframework.helper.BackgroundHelper;
import de.zenletra.appframework.views.ColoredTextView;
import de.zenletra.appframework.views.TableRadiusSearchFormItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentGPSSearchResults extends Fragment implements GeoCodingCallback {

	/**
	 * Wait in milliseconds between the last accepted keystroke and the geocoding request.
	 */
	private static int DELAY_CALL_EXECUTION = 500;

	private GPSBaseAdapter mAdapter;
	private ListView mListView;

	private ArrayList<GeoCodingAddressResult> mSearchResults;

	/**
	 * Latest geocoding results; a tapped row looks up its coordinates here, using its address as
	 * the key.
	 */
	private HashMap<GeoCodingAddressResult, LatLng> mSearchWithLatLngResults;

	/**
	 * Each accepted keystroke cancels the previous timer and starts a new one, so only the last
	 * change within the delay sends a request.
	 */
	private Timer mTimer;

	private View mView;
	private ActivityMain mActivity;

	private TableRadiusSearchFormItemView mViewItem;
	private TableRadiusSearchFormItem mItem;

	private EditText mEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = (ActivityMain) getActivity();
		mView = inflater.inflate(R.layout.fragment_gps_results, container, false);

		BackgroundHelper background = new BackgroundHelper(mView.findViewById(R.id.wholeSearchLayout), mActivity);
		background.displayBackground();

		mEditText = (EditText) mView.findViewById(R.id.gps_search_title);
		mEditText.setId(1337);

		mEditText.addTextChangedListener(textWatcher);
		mEditText.setTextColor(ActivityMain.getConfig().getColors().getTableCellTitleText());
		mEditText.setHintTextColor(ActivityMain.getConfig().getColors().getTableCellSubtitleText());

		// wenn Editiervorgang beendet
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on any focus change, gained or lost, so the end-editing action can run more
				// than once.
				if (mItem.getEndEditingAction() != null) {
					((FormAction) mItem.getEndEditingAction()).executeFormAction(mItem, mView);
				}
			}
		});
		// Depends on setViewItem having linked a TableRadiusSearchFormItemView beforehand.
		mViewItem.setDefaultValueForEditText(mEditText);

		ColoredTextView groupName = (ColoredTextView) mView.findViewById(R.id.groupName);
		groupName.setText(R.string.location_search);
		groupName.setAsSectionHeader(true);
		groupName.setVisibility(View.VISIBLE);

		ColoredTextView title = (ColoredTextView) mView.findViewById(R.id.titleName);
		title.setText(R.string.results);
		title.setAsSectionHeader(true);
		title.setVisibility(View.VISIBLE);

		mSearchResults = new ArrayList<GeoCodingAddressResult>();

		mListView = (ListView) mView.findViewById(R.id.gps_result_list);
		mAdapter = new GPSBaseAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes mSearchResults, and that address is then the key into
				// the result map for its coordinates.
				GeoCodingAddressResult addressResult = mSearchResults.get(position);
				LatLng latLng = mSearchWithLatLngResults.get(addressResult);

				mViewItem.provideLatLngDataSingle(addressResult, latLng);
				// Leaves this screen once the form view has the selection.
				mActivity.onBackPressed();
			}
		});
		return mView;

	}

	@Override
	public void onResume() {
		super.onResume();
		// The options menu stays hidden while this screen is shown and is restored in onPause.
		mActivity.hideOptionsMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		mActivity.showOptionsMenu();
	}

	/**
	 * Verknüpfte View setzen
	 * 
	 * @param view
	 */
	public void setViewItem(View view) {
		// Any other view type is ignored, which leaves the previous view and item in place.
		if (view instanceof TableRadiusSearchFormItemView) {
			this.mViewItem = (TableRadiusSearchFormItemView) view;
			this.mItem = this.mViewItem.getItem();
		}
	}

	@Override
	public void provideLatLngDataArray(HashMap<GeoCodingAddressResult, LatLng> results) {
		mSearchWithLatLngResults = results;
		// The list is cleared first so that only the newest response shows; row order follows
		// HashMap iteration order, which is not defined.
		mSearchResults.clear();

		Iterator<Map.Entry<GeoCodingAddressResult, LatLng>> it = mSearchWithLatLngResults.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<GeoCodingAddressResult, LatLng> entry = it.next();
			mSearchResults.add(entry.getKey());
		}

		// Closes the loading dialog of whichever fragment is current in the activity.
		mActivity.getCurrentFragment().dismissDialog();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void provideLatLngDataSingle(GeoCodingAddressResult address, LatLng latLng) {
		// hier wird ein Array erwartet => provideLatLngDataArray()
		Log.e("error", "provideLatLngDataSingle d\u00fcrfte hier nicht aufgerufen werden");
	}

	/**
	 * Reads mSearchResults directly, so notifyDataSetChanged is enough after the list is refilled;
	 * getView inflates a new row on every call.
	 */
	private class GPSBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mSearchResults.size();
		}

		@Override
		public Object getItem(int position) {
			return mSearchResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.gps_search_result_item, null);

			GeoCodingAddressResult address = mSearchResults.get(position);

			ColoredTextView title = (ColoredTextView) convertView.findViewById(R.id.title);
			title.setText(address.getCity());
			title.setAsTitle();

			ColoredTextView subtitle = (ColoredTextView) convertView.findViewById(R.id.subtitle);
			subtitle.setText(address.getStateCountry());
			subtitle.setAsSubTitle();

			return convertView;
		}
	}

	protected TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				// For example, "Be" schedules nothing, while "Ber" schedules a request 500 ms
				// later.
				if (s.length() > 2) {
					if (mTimer != null) {
						mTimer.cancel();
					}

					mTimer = new Timer();
					// schedule a single event
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// TimerTask runs on the timer's own background thread, so the request
							// is posted to the UI thread.
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Checks the length again when the timer fires, then starts
									// the request with this fragment as the callback.
									if (s.length() > 2) {
										GeoCodingManager.requestGeoData(mActivity, s.toString(), FragmentGPSSearchResults.this);
									}
								}
							});
						}
					}, DELAY_CALL_EXECUTION);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
