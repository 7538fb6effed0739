/*
 * Switches a list between all events and only the Facebook events that friends attend. prepareData
 * maps each Facebook event id from params to the row view showing it. click flips mOnlyFriends,
 * while run keeps the current state, and both then call matchViewsAndFacebook. In filter mode
 * every event row is hidden, the friend list is fetched and the attendees of each event are
 * requested. When the last reply arrives, rebuildUI shows the rows that have friends, with the
 * count in the subtitle. Without the filter the activity just reloads its data.
 */
package de.zenletra.appframework.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.GroupItemInterface;
import de.zenletra.appframework.entities.GroupMap;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.zenletra.appframework.helper.facebook.FacebookEventHelper;
import de.zenletra.appframework.helper.facebook.FacebookUICallback;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionfilterEventsWithFriends extends Action {
    /**
     * Filter state; false means all events are shown. It persists across clicks on the same action
     * instance.
     */
    private boolean mOnlyFriends = false;
    /**
     * Number of attending friends per event id; events with no attending friends have no entry.
     */
    private HashMap<Long, Integer> mEventsWithFriends = new HashMap<Long, Integer>();
    /**
     * Event id mapped to the row view that shows it, filled by prepareData.
     */
    private HashMap<Long, View> mMapWithFacebookEvents = new HashMap<Long, View>();
    private ActivityMain mActivity;
    /**
     * Replies handled so far; rebuildUI runs when this reaches the number of mapped events.
     */
    private int mEventCount = 0;

    public ActionfilterEventsWithFriends(Context context, JSONObject params) throws JSONException {
        super(context, params);
    }

    /**
     * Params hold one array of event ids per Facebook group, under the keys "1", "2" and so on. Id
     * j of key i+1 belongs to view j of the i-th group. Example: {"1":["111","222"]} maps 111 to
     * the first view and 222 to the second. getString throws when an array has fewer entries than
     * its group has views. Entries are added without clearing the map first.
     */
    private void prepareData() throws JSONException {
        // Map für ID->View, damit man die Views, die angezeigt werden sollen, rausfiltern kann.
        if (mGroupMap != null) {
            // Erstmal rausfinden, wie die Map mit den Events-Daten aussieht
            ArrayList<GroupMap> mapWithEventGroupMapsOnly = getMapWithFacebookEvents(mGroupMap);

            for (int i = 0; i < mapWithEventGroupMapsOnly.size(); i++) {
                for (int j = 0; j < mapWithEventGroupMapsOnly.get(i).getGroupViews().size(); j++) {
                    mMapWithFacebookEvents.put(
                            Long.parseLong(this.mParams.getJSONArray(String.valueOf(i + 1)).getString(j)),
                            mapWithEventGroupMapsOnly.get(i).getGroupViews().get(j));
                }
            }
        }
    }

    public void click(View item) throws JSONException {
        if (mGroupMap != null) {
            // Wenn der Button gedrückt wurde, dann toggle die bool.
            mOnlyFriends = !mOnlyFriends;

            prepareData();

            // Resets the counters so this pass counts from zero; leftover values would inflate
            // subtitles or make rebuildUI fire early.
            mEventCount = 0;
            mEventsWithFriends.clear();
            matchViewsAndFacebook();
        }
    }

    /**
     * Applies the current filter state without toggling it, for when navigation switches into the
     * fragment.
     */
    public void run(View item) throws JSONException {
        super.run(item);
        if (mGroupMap != null) {
            prepareData();

            mEventCount = 0;
            mEventsWithFriends.clear();
            matchViewsAndFacebook();
        }
    }

    private void matchViewsAndFacebook() throws JSONException {
        // The context must be an ActivityMain, or this cast throws.
        mActivity = (ActivityMain) mContext;
        if (!mOnlyFriends) {
            mActivity.reloadData();
        } else {
            // Alle ausblenden.
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    for (final Map.Entry<Long, View> entry : mMapWithFacebookEvents.entrySet()) {
                        entry.getValue().setVisibility(View.GONE);
                    }
                }
            });

            // Facebook befragen
            final FacebookEventHelper listHelper = new FacebookEventHelper(mActivity);
            listHelper.getFacebookFriends(new FacebookUICallback() {
                @Override
                public void error(String tag) {
                    Crouton.makeText((Activity) mContext, mContext.getString(R.string.fb_error), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
                }

                @Override
                public void cancel() {
                    Crouton.makeText((Activity) mContext, mContext.getString(R.string.fb_connect_first), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
                }

                @Override
                public void complete(String tag, GraphObject object, GraphObjectList<GraphObject> eventList) {
                    super.complete(tag, object, eventList);
                    // Login war erfolgreich, jetzt bekommen wir die Liste der Freunde
                    JSONArray list = (JSONArray) object.getProperty("data");
                    // extrahiere die IDs aus der Liste und speichere sie
                    final ArrayList<Long> friendIds = new ArrayList<Long>();
                    try {
                        for (int i = 0; i < list.length(); i++) {
                            friendIds.add(Long.valueOf(list.getJSONObject(i).getLong("id")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // jetzt holen wir uns zu jedem event die leute, die zusagen, 
                    // und checken, ob die in friendIds bekannt sind
                    int j = 0;
                    // Copies the event ids into an array in the map's iteration order; the order
                    // does not matter, because replies are matched by their tag.
                    long[] eventIds = new long[mMapWithFacebookEvents.size()];
                    for (Map.Entry<Long, View> e : mMapWithFacebookEvents.entrySet()) {
                        eventIds[j] = e.getKey().longValue();
                        j++;
                    }
                    listHelper.getAttendingUsers(eventIds, new FacebookUICallback() {
                        @Override
                        public void complete(String tag, GraphObject object, GraphObjectList<GraphObject> resultList) {
                            super.complete(tag, object, resultList);
                            JSONArray list = (JSONArray) object.getProperty("data");
                            // Removes "attending" and every slash from the reply tag, leaving the
                            // event id; for example, "123/attending" becomes 123.
                            long eventId = Long.parseLong(tag.replace("attending", "").replace("/", ""));
                            for (int i = 0; i < list.length(); i++) {
                                try {
                                    Long currentUserId = list.getJSONObject(i).getLong("id");
                                    for (int j = 0; j < friendIds.size(); j++) {
                                        if (friendIds.get(j).equals(currentUserId)) {
                                            // Each attendee whose id equals a friend id adds one
                                            // to that event's count, which starts at 1.
                                            if (mEventsWithFriends.get(eventId) != null) {
                                                mEventsWithFriends.put(eventId, mEventsWithFriends.get(eventId) + 1);
                                            } else {
                                                mEventsWithFriends.put(eventId, 1);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            mEventCount++;
                            // Only the reply that completes the count triggers the rebuild; with
                            // three events, the third reply does it.
                            if (mEventCount == mMapWithFacebookEvents.size()) {
                                // wir sind mit allen durch -> UI aktualisieren
                                rebuildUI();
                            }
                        }

                        @Override
                        public void error(String tag) {
                            Crouton.makeText((Activity) mContext, mContext.getString(R.string.fb_error), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
                            // A failed request still counts as a reply, so one failing event does
                            // not hold back the rebuild.
                            mEventCount++;
                            if (mEventCount == mMapWithFacebookEvents.size()) {
                                rebuildUI();
                            }
                        }

                        @Override
                        public void cancel() {
                            Crouton.makeText((Activity) mContext, mContext.getString(R.string.fb_connect_first), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Baut sich eine Liste, in der nur GroupMaps vorhanden sind, deren Items Facebook-Events
     * ("getFacebookEvent") aufrufen.
     * 
     * @throws JSONException
     */
    private ArrayList<GroupMap> getMapWithFacebookEvents(ArrayList<GroupMap> groupMap) throws JSONException {
        // Keeps each group that has at least one item whose action has params.apiCall.method equal
        // to "getFacebookEvent". Each group is added once, in its original order, and that order
        // defines the numbering of the params keys. optJSONObject handles a missing apiCall, but
        // getString throws when apiCall has no method.
        ArrayList<GroupMap> mapWithFacebookEvents = new ArrayList<GroupMap>();
        for (int n = 0; n < groupMap.size(); n++) {
            for (int j = 0; j < groupMap.get(n).getGroupItems().size(); j++) {
                // Actions der Items der DetailList prüfen
                Action action = ((GroupItemInterface) groupMap.get(n).getGroupItems().get(j)).getGroupItemAction();
                if (action != null && action.getParams() != null && action.getParams().optJSONObject("apiCall") != null
                        && action.getParams().getJSONObject("apiCall").getString("method") != null
                        && action.getParams().getJSONObject("apiCall").getString("method").equals("getFacebookEvent") && !mapWithFacebookEvents.contains(groupMap.get(n))) {
                    mapWithFacebookEvents.add(groupMap.get(n));
                }
            }
        }
        return mapWithFacebookEvents;
    }

    private void rebuildUI() {
        // jetzt die ui "wiederherstellen":
        // wir wissen nun, welche eventIds Freunde von uns besuchen
        for (final Map.Entry<Long, View> e : mMapWithFacebookEvents.entrySet()) {
            // Events, die Freunde haben, bekommen die Anzahl im Untertitel und werden eingeblendet.
            if (mEventsWithFriends.containsKey(e.getKey())) {
                // Appends to the subtitle currently shown: a count of 1 adds the singular string,
                // and larger counts are formatted into fb_many_friends.
                String subtitle = ((TextView) e.getValue().findViewById(R.id.subtitle)).getText().toString();
                if (mEventsWithFriends.get(e.getKey()) == 1) {
                    subtitle += mContext.getString(R.string.fb_one_friend);
                } else {
                    subtitle += mContext.getString(R.string.fb_many_friends, String.valueOf(mEventsWithFriends.get(e.getKey())));
                }
                ((TextView) e.getValue().findViewById(R.id.subtitle)).setText(subtitle);
                e.getValue().setVisibility(View.VISIBLE);
            }
        }
        // The activity rebuilds its UI only after all rows have been updated.
        mActivity.rebuildUI();
    }

    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }
}
