package de.zenletra.appframework.contenthandler;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.callbacks.GeoCodingCallback;
import de.zenletra.appframework.entities.GeoCodingAddressResult;
import de.zenletra.appframework.helper.GPSLocationTracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One lookup per instance: an AsyncTask runs only once, so create a new one for each request. The
 * request runs off the UI thread; the callback is called from onPostExecute on the UI thread.
 */
public class GeoCodingManager extends AsyncTask<Void, Void, JSONObject>{

	private LatLng mLatLng = null;
	private String mAddress = null;
	private String mGeoUrl = "http://maps.google.com/maps/api/geocode/json?";
	private GeoCodingCallback mCallback;

	public static final String GOOGLE_GEO_CODING_PREFIX_LATLNG = "latlng=";
	public static final String GOOGLE_GEO_CODING_PREFIX_ADDRESS = "address=";
	public static final String GOOGLE_GEO_CODING_SUFFIX = "&sensor=true&language=de";
	public static final String GOOGLE_GEO_CODING_RESULTS = "results";
	public static final String GOOGLE_GEO_CODING_ADDRESS_COMPONENTS = "address_components";
	public static final String GOOGLE_GEO_CODING_GEOMETRY = "geometry";
	public static final String GOOGLE_GEO_CODING_TYPES = "types";
	public static final String GOOGLE_GEO_CODING_LOCALITY = "locality";
	public static final String GOOGLE_GEO_CODING_ADMINISTRIVE_AREA_1 = "administrative_area_level_1";
	public static final String GOOGLE_GEO_CODING_COUNTRY = "country";
	public static final String GOOGLE_GEO_CODING_POLITICAL = "political";
	public static final String GOOGLE_GEO_CODING_LONG_NAME = "long_name";
	public static final String GOOGLE_GEO_CODING_LOCATION = "location";
	public static final String GOOGLE_GEO_CODING_LAT = "lat";
	public static final String GOOGLE_GEO_CODING_LNG = "lng";

	/**
	 * Geo Coordinates --> Address
	 * 
	 * @param callback the callback receiving the result
	 * @param latlng the coordinates to look up
	 */
	public GeoCodingManager(GeoCodingCallback callback, LatLng latlng) {
		this.mCallback = callback;
		this.mLatLng = latlng;
	}

	/**
	 * Address --> Geo Coordinates
	 * 
	 * @param callback the callback receiving the result
	 * @param address the address to look up
	 */
	public GeoCodingManager(GeoCodingCallback callback, String address) {
		this.mCallback = callback;
		this.mAddress = address;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			// build url
			String url = mGeoUrl;
			// The address wins when set; otherwise mLatLng must be non-null, or the request fails
			// and the callback gets no results.
			if (mAddress != null) {
				// Spaces become "+" and Uri.encode leaves "+" as it is, so "Main St 5,DE" is sent
				// as "address=Main+St+5%2CDE".
				mAddress = mAddress.replace(" ", "+");
				url += GOOGLE_GEO_CODING_PREFIX_ADDRESS + Uri.encode(mAddress, "+") + GOOGLE_GEO_CODING_SUFFIX;

			} else {
				// Doubles are appended in their Java string form, e.g. "latlng=49.9,11.5".
				url += GOOGLE_GEO_CODING_PREFIX_LATLNG + mLatLng.latitude + "," + mLatLng.longitude + GOOGLE_GEO_CODING_SUFFIX;
			}

			// create http GET object
			HttpGet httpGet = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response;
			StringBuilder stringBuilder = new StringBuilder();

			// execute request
			try {
				response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				int b;
				while ((b = stream.read()) != -1) {
					// Each byte becomes one char, so a multi-byte UTF-8 character arrives as
					// several chars; readAddressValues puts the names back together.
					stringBuilder.append((char) b);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// parse result to json
			return new JSONObject(stringBuilder.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Parse geo code json and return an array of values or a single value with callbacks.
	 * 
	 */
	@Override
	protected void onPostExecute(JSONObject result) {

		HashMap<GeoCodingAddressResult, LatLng> addresses = new HashMap<GeoCodingAddressResult, LatLng>();

		// Every path below ends in a callback; failures and empty answers arrive as an empty map
		// through provideLatLngDataArray.
		if (result != null && result.optJSONArray(GOOGLE_GEO_CODING_RESULTS) != null) {

			try {

				// parse json object
				JSONArray results = result.getJSONArray(GOOGLE_GEO_CODING_RESULTS);

				if (results.length() > 0) {

					// Address lookups hand over all results; coordinate lookups use only the first
					// result and return the coordinates that were asked for.
					if (mAddress != null) {

						for (int i = 0; i < results.length(); i++) {

							JSONObject singleRes = results.getJSONObject(i);
							GeoCodingAddressResult addressRes = readAddressValues(singleRes);

							JSONObject geometry = singleRes.getJSONObject(GOOGLE_GEO_CODING_GEOMETRY);
							JSONObject locationObj = geometry.getJSONObject(GOOGLE_GEO_CODING_LOCATION);
							LatLng latLng = new LatLng(locationObj.getDouble(GOOGLE_GEO_CODING_LAT), locationObj.getDouble(GOOGLE_GEO_CODING_LNG));

							// A HashMap keeps no order, so the ranking of the results is lost.
							addresses.put(addressRes, latLng);
						}
						mCallback.provideLatLngDataArray(addresses);
					} else {
						JSONObject singleRes = results.getJSONObject(0);
						GeoCodingAddressResult address = readAddressValues(singleRes);
						mCallback.provideLatLngDataSingle(address, mLatLng);
					}

				} else {
					mCallback.provideLatLngDataArray(addresses);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// results that can't be read count as none
				mCallback.provideLatLngDataArray(new HashMap<GeoCodingAddressResult, LatLng>());
			}
		} else {
			// no answer (no network, failed request): no results
			mCallback.provideLatLngDataArray(addresses);
		}
	}

	private GeoCodingAddressResult readAddressValues(JSONObject singleRes) {

		String city = "";
		String state = "";
		String country = "{}";

		try {

			JSONArray addressComponents = singleRes.getJSONArray(GOOGLE_GEO_CODING_ADDRESS_COMPONENTS);

			for (int i = 0; i < addressComponents.length(); i++) {

				JSONObject address = addressComponents.getJSONObject(i);

				if (address.getJSONArray(GOOGLE_GEO_CODING_TYPES) != null) {
					JSONArray types = address.getJSONArray(GOOGLE_GEO_CODING_TYPES);

					// A component only counts if its types are exactly these two, in this order; a
					// component with more types is skipped.
					if (types.length() == 2 && types.getString(0).equals(GOOGLE_GEO_CODING_LOCALITY) && types.getString(1).equals(GOOGLE_GEO_CODING_POLITICAL)) {
						// city
						city = address.getString(GOOGLE_GEO_CODING_LONG_NAME);
						// Encoding to ISO-8859-1 turns each char back into its byte, and decoding
						// as UTF-8 rebuilds the characters that the byte-wise read split up.
						city = URLDecoder.decode(URLEncoder.encode(city, "ISO-8859-1"), "UTF-8");
					} else if (types.length() == 2 && types.getString(0).equals(GOOGLE_GEO_CODING_ADMINISTRIVE_AREA_1) && types.getString(1).equals(GOOGLE_GEO_CODING_POLITICAL)) {
						// state
						state = address.getString(GOOGLE_GEO_CODING_LONG_NAME);
						state = URLDecoder.decode(URLEncoder.encode(state, "ISO-8859-1"), "UTF-8");
					} else if (types.length() == 2 && types.getString(0).equals(GOOGLE_GEO_CODING_COUNTRY) && types.getString(1).equals(GOOGLE_GEO_CODING_POLITICAL)) {
						// country
						country = address.getString(GOOGLE_GEO_CODING_LONG_NAME);
						country = URLDecoder.decode(URLEncoder.encode(country, "ISO-8859-1"), "UTF-8");
					}
				}
			}
		} catch (Exception e) {

			// A missing key ends the scan; values found so far are kept and the rest keep their
			// defaults.
			e.printStackTrace();
		}

		return new GeoCodingAddressResult(city, state, country);
	}
	
	/**
	 * This method executes an google geo coding request.
	 * If an address is available, an address -> geo coordinates request will be fired.
	 * Otherwise a geo coordinates -> address request will be fired.
	 * @param activityMain			an instance of an activity
	 * @param publicationAddress		an address string, may be empty
	 * @param callback					the callback receiving the result
	 */
	public static void requestGeoData(final ActivityMain activityMain, String publicationAddress, GeoCodingCallback callback) {

		activityMain.getCurrentFragment().showLoadingDialog();
		// publicationAddress must not be null; an empty string switches to a lookup of the current
		// GPS position.
		if (!publicationAddress.equals("")) {
			// append the country of the current locale to narrow the search
			String country = activityMain.getResources().getConfiguration().locale.getCountry();
			// The locale's country code is appended, e.g. "Main St 5" with a German locale becomes
			// "Main St 5,DE".
			GeoCodingManager geoCoder = new GeoCodingManager(callback, publicationAddress + "," + country);
			geoCoder.execute();
		} else {
			final GPSLocationTracker gpsLocationTracker = new GPSLocationTracker(activityMain, true);
			if (gpsLocationTracker.canGetLocation()) {
				final LatLng latLng = new LatLng(gpsLocationTracker.getLatitude(), gpsLocationTracker.getLongitude());
				// request address
				GeoCodingManager geoCoder = new GeoCodingManager(callback, latLng);
				geoCoder.execute();
			} else {
				// no location available => show an alert to user
				activityMain.getCurrentFragment().dismissDialog();
				// The loading dialog is dismissed here because no request, and so no callback,
				// follows.
				gpsLocationTracker.showSettingsAlert();
			}
		}
	}
}
