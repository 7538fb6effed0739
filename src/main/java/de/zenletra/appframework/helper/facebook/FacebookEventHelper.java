/*
 * Loads attendee and decline lists for events, the user's friends, profile links and RSVP state
 * from the Graph API, and posts attend or decline responses. Each method builds a graph path and a
 * parameter Bundle, wraps the caller's FacebookUICallback in an anonymous one that forwards or
 * reshapes the result, and hands both to the authorized request methods of FacebookHelper. Those
 * methods ensure an open session and the listed permissions before sending. Results arrive later
 * on the UI thread through the callback, not through return values.
 */
package de.zenletra.appframework.helper.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.android.FacebookError;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.Constants;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FacebookEventHelper extends FacebookHelper {

    public FacebookEventHelper(ActivityMain context) {
        super(context);
    }

    /**
     * Uses the batch path, so for several events the callback is called once per event path.
     */
    public void getAttendingUsers(long[] eventIds,
            final FacebookUICallback callback) {
        getEventUsers(eventIds, callback, "attending");

    }

    public void getDeclinedUsers(long[] eventIds,
            final FacebookUICallback callback) {
        getEventUsers(eventIds, callback, "declined");

    }

    /**
     * @param request
     *            the user list to load, e.g. attending
     */
    private void getEventUsers(long[] eventIds,
            final FacebookUICallback callback, String request) {
        // The two lists are kept parallel: entry i of graphURIs and entry i of bundles form
        // request i. For eventIds {5, 7} and "attending" they hold "/5/attending" and
        // "/7/attending", each paired with an empty Bundle.
        List<String> graphURIs = new ArrayList<String>();
        List<Bundle> bundles = new ArrayList<Bundle>();

        for (int i = 0; i < eventIds.length; i++) {
            graphURIs.add("/" + eventIds[i] + "/"
                    + request);
            Bundle bundle = new Bundle();
            bundles.add(bundle);
        }
        // The wrapper forwards all four calls unchanged, so the caller receives the graph URI with
        // each result and can tell which event a list belongs to.
        FacebookUICallback facebookUICallback = new FacebookUICallback() {

            @Override
            public void error(String errorMsg) {
                callback.error(errorMsg);
            }

            @Override
            public void complete(String result) {
                callback.complete(result);
            }

            @Override
            public void complete(String graphURI, GraphObject result,
                    GraphObjectList<GraphObject> resultList) {
                callback.complete(graphURI, result, resultList);
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        };
        // Both read and write permissions are demanded, so a user who lacks any write permission
        // gets a publish-permission prompt before the lists load.
        doAuthorizedGraphBatchRequest(graphURIs, bundles, facebookUICallback,
                Constants.FACEBOOK_READ_PERMISSIONS,
                Constants.FACEBOOK_WRITE_PERMISSIONS);
    }

    public void getFacebookFriends(final FacebookUICallback callback) {
        // The path resolves against the session's user; the result and list go to the caller
        // exactly as received.
        String graphURI = "/me/friends";
        Bundle bundle = new Bundle();

        FacebookUICallback facebookUICallback = new FacebookUICallback() {

            @Override
            public void error(String errorMsg) {
                callback.error(errorMsg);
            }

            @Override
            public void complete(String result) {
                callback.complete(result);
            }

            @Override
            public void complete(String graphURI, GraphObject result,
                    GraphObjectList<GraphObject> resultList) {
                callback.complete(graphURI, result, resultList);
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        };

        doAuthorizedGraphRequest(graphURI, bundle, facebookUICallback,
                Constants.FACEBOOK_READ_PERMISSIONS,
                Constants.FACEBOOK_WRITE_PERMISSIONS);

    }

    public void getProfileLink(final long facebookID,
            final FacebookUICallback callback) {
        // The path is just the numeric ID, e.g. 1234 gives "/1234".
        String graphURI = "/" + facebookID;
        Bundle bundle = new Bundle();

        FacebookUICallback facebookUICallback = new FacebookUICallback() {

            @Override
            public void error(String errorMsg) {
                callback.error(errorMsg);
            }

            @Override
            public void complete(String result) {
                callback.complete(result);
            }

            @Override
            public void complete(String graphURI, GraphObject result,
                    GraphObjectList<GraphObject> resultList) {
                // Only the "link" property is passed on, through complete(String); the caller's
                // three-argument complete is not called for this request. The cast requires that
                // property to be a String.
                String facebookLink = (String) result.getProperty("link");

                callback.complete(facebookLink);

            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        };

        doAuthorizedGraphRequest(graphURI, bundle, facebookUICallback,
                Constants.FACEBOOK_READ_PERMISSIONS,
                Constants.FACEBOOK_WRITE_PERMISSIONS);

    }

    /**
     * The RSVP outcome itself reaches the caller through the callback.
     */
    public Boolean attendUser(long eventID, final FacebookUICallback callback)
            throws FacebookError {
        return setUserStatus(eventID, "attending", callback);
    }

    public Boolean declineUser(long eventID, final FacebookUICallback callback)
            throws FacebookError {
        return setUserStatus(eventID, "declined", callback);
    }

    /**
     * @param method
     *            attending or declined
     * @throws FacebookException
     */
    protected boolean setUserStatus(long eventID, String method,
            final FacebookUICallback callback) throws FacebookException {
        String apiReturn = "";
        boolean succeeded = false;

        try {
            // A "method" parameter of "post" is sent with the request, so the Graph API treats the
            // call as a write rather than a read.
            Bundle settings = new Bundle();
            settings.putString("method", "post");

            // The path has no leading slash, e.g. event 99 with "attending" gives "99/attending".
            // Only the write permissions are checked, since the read list is null, and the outcome
            // arrives asynchronously through the callback below.
            doAuthorizedGraphRequest(eventID + "/" + method, settings,
                    new FacebookUICallback() {

                        public void error(String reason) {
                            callback.error(reason);

                        }

                        @Override
                        public void complete(String graphURI,
                                GraphObject result,
                                GraphObjectList<GraphObject> resultList) {
                            // The FACEBOOK_NON_JSON_RESULT property of the response is compared
                            // with true. A match reports complete("true"); anything else shows a
                            // red error Crouton in fragmentContainer and reports error("false").
                            if (result.getProperty(
                                    "FACEBOOK_NON_JSON_RESULT").equals(true)) {
                                callback.complete("true");
                            } else {
                                Crouton.makeText(
                                        mContext,
                                        mContext.getString(R.string.fb_error),
                                        CroutonColorsHelper.getRedStyle(),
                                        R.id.fragmentContainer).show();
                                callback.error("false");
                            }
                        }

                        // A cancel first tells the user to connect to Facebook and then forwards
                        // the cancel.
                        @Override
                        public void cancel() {
                            Crouton.makeText(mContext,
                                    mContext.getString(R.string.fb_connect_first),
                                    CroutonColorsHelper.getRedStyle(),
                                    R.id.fragmentContainer).show();
                            callback.cancel();
                        }
                    }, null, Constants.FACEBOOK_WRITE_PERMISSIONS);
            if (apiReturn.equals("true")) {
                succeeded = true;
            } else if (apiReturn.equals("false")) {
                succeeded = false;
            } else {
                JSONObject apiData = new JSONObject(new JSONTokener(apiReturn));
                if (apiData.has("error")) {
                    JSONObject error = apiData.getJSONObject("error");
                    throw new FacebookException(error.getString("type") + " - "
                            + error.getString("type"));
                }

            }
        } catch (JSONException e) {
            succeeded = apiReturn.equals("true");
        }

        return succeeded;
    }

    /**
     * Only formats the picture address from the ID. No request is made, so no session is needed.
     */
    public String getImageUrl(long facebookID) {
        return "http://graph.facebook.com/" + facebookID + "/picture";
    }

    public void isUserAttending(final long eventID,
            final FacebookUICallback callback) {
        // This path lists the user's own events, each carrying an rsvp_status.
        String graphURI = "/me/events";
        FacebookUICallback facebookUICallback = new FacebookUICallback() {

            @Override
            public void error(String errorMsg) {
                callback.error(errorMsg);
            }

            @Override
            public void complete(String result) {
                callback.complete(result);
            }

            @Override
            public void complete(String graphURI, GraphObject result,
                    GraphObjectList<GraphObject> resultList) {

                // Scans data for the entry whose id equals eventID and reports its rsvp_status.
                // Entries that fail to parse are printed and skipped. If no entry matches,
                // "declined" is reported, so an event missing from the list counts as declined.
                JSONArray jarray = (JSONArray) result.getProperty("data");
                for (int i = 0; i < jarray.length(); i++) {
                    try {
                        JSONObject jobject = jarray.getJSONObject(i);
                        long id = jobject.getLong("id");
                        if (id == eventID) {
                            String status = jobject.getString("rsvp_status");
                            callback.complete(status);
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                callback.complete("declined");

            }

            @Override
            public void cancel() {
                callback.cancel();
            }
            
        };
        // Only read permissions are required; passing null for publish skips that check.
        doAuthorizedGraphRequest(graphURI, new Bundle(), facebookUICallback, Constants.FACEBOOK_READ_PERMISSIONS, null);
    }

    public void getAttending(long eventId, final FacebookUICallback callback)
            throws FacebookError {
        // Wraps the one ID so the batch path can be reused. FacebookAsyncLoader then sends it as a
        // single request, because the array has one entry.
        long[] eventIds = new long[1];
        eventIds[0] = eventId;
        
        getEventUsers(eventIds, callback, "attending");
    
    }

}
