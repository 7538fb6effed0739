package de.zenletra.appframework.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.GroupMap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstrakte Klasse für Actions.
 */
public abstract class Action extends CustomEntity {
    /**
     * Context.
     */
    protected Context mContext;

    /**
     * Navigations-Name.
     */
    protected String mName;

    /**
     * Parameter.
     */
    protected JSONObject mParams;

    /**
     * Navigations-Header wird ins GoogleAnalytics getrackt.
     */
    protected String mTrackingHeader;
    /**
     * Custom Action Name (different to mName: "google analytics")!
     */
    protected String mHeader;

    /**
     * Static, so one flag is shared by every Action instance; it is read and written only through
     * the static accessors at the end of this class.
     */
    protected static boolean sWasLastClickedActionRootElement = false;

    /**
     * GroupMap, für Validierung und Speicherung vom Formular notwendig.
     */
    protected ArrayList<GroupMap> mGroupMap;

    /**
     * Verweis auf die JSONObject-Darstellung der Action.
     */
    protected JSONObject mAction;

    /**
     * Leaves context, params, name and JSON null; any caller using this constructor must set what
     * the action later reads.
     */
    public Action() {

    }

    /**
     * Konstruktor.
     * 
     * @param context
     *            Context
     * @param action
     *            Action als JSONObject
     * @throws JSONException
     */
    public Action(Context context, JSONObject action) throws JSONException {
        this.mContext = context;
        if (action != null) {
            // Name and headers are only read when "params" exists; without it they stay null, but
            // the JSON is still stored below.
            if (action.has("params")) {
                // Parameter als Objekt übernehmen, ein Array wird unter "arr" abgelegt.
                Object params = action.get("params");
                if (params instanceof JSONObject) {
                    this.mParams = (JSONObject) params;
                } else if (params instanceof JSONArray) {
                    // A params array is wrapped as {"arr": [...]} so mParams is always a
                    // JSONObject; any other params type leaves mParams null.
                    this.mParams = new JSONObject();
                    this.mParams.put("arr", params);
                }

                // Erst "title", dann "name"
                if (action.has("title")) {
                    // Name, header and tracking header all start with the same value; subclasses
                    // may overwrite mTrackingHeader before tracking.
                    mName = action.getString("title");
                    mHeader = mName;
                    mTrackingHeader = mName;
                } else if (action.opt("name") != null) {
                    mName = action.getString("name");
                    mHeader = mName;
                    mTrackingHeader = mName;
                }
            }
            // Stored even when "params" is missing, so toString and getAsJSON reflect any non-null
            // input.
            mAction = action;
        }
    }

    /**
     * Setzt die Parameter der Action (in der Basis-Action leer).
     * 
     * @throws JSONException
     */
    public void setParams(JSONObject data) throws JSONException {
    };

    /**
     * Wird ausgeführt, wenn die Navigation pausiert wird (z.Bsp. minimieren App) --> In
     * BaseAction nur leer!
     */
    public void doOnPauseAction() {
    }

    /**
     * Wird ausgeführt, wenn eine Navigation in ein Fragment gewechselt wird.
     * @throws JSONException
     */
    public void run(View item) throws JSONException {
    }

    /**
     * Führt die Action ohne Intent aus.
     * 
     * @param item
     *            Zugehöriger View
     * @throws JSONException
     *             Wenn bei der Methoden-Generierung etwas schiefgeht
     * @exception IllegalArgumentException
     *                Wenn bei der Methoden-Generierung etwas schiefgeht
     */
    public abstract void click(View item) throws JSONException, IllegalArgumentException;

    /**
     * Liefert ein Intent für die Action zurück.
     * 
     * @return Intent
     * @throws JSONException
     *             Wenn keine Methode mit dem Action-Namen existiert
     * @exception IllegalArgumentException
     *                Wenn keine Methode mit dem Action-Namen existiert
     */
    public abstract Intent getIntent() throws JSONException, IllegalArgumentException;

    /**
     * {@inheritDoc}.
     */
    public String toString() {
        // Returns an empty string instead of null for an action built without JSON.
        return (mAction != null) ? mAction.toString() : "";
    }

    /**
     * Getter für den Navigations-Namen.
     * 
     * @return Navigations-Name
     */
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Setter für Context.
     * 
     * @param c
     *            Context
     */
    public void setContext(Activity c) {
        mContext = c;
    }

    /**
     * Liefert den Header zurück.
     * 
     * @return Header
     */
    public String getHeader() {
        return mHeader;
    }

    /**
     * Setzt GroupMap für Action (z.Bsp. für Formular-Speicherung).
     * 
     * @param groupMap
     *            GroupMap
     */
    public void setGroupMap(ArrayList<GroupMap> groupMap) {
        this.mGroupMap = groupMap;
    }
    
    /**
     * Does nothing in the base class.
     */
    public void setAsRootElement() {
    }
    
    /**
     * Getter für die Parameter.
     * 
     * @return Parameter als JSONObject
     */
    public JSONObject getParams() {
        // Null when the action had no "params" or params were neither object nor array.
        return mParams;
    }
    /**
     * Liefert die JSON-Darstellung der Action zurück.
     * 
     * @return JSONObject
     */
    public JSONObject getAsJSON() {
        return mAction;
    }

    public static boolean isWasLastClickedActionRootElement() {
        return sWasLastClickedActionRootElement;
    }

    public static void setWasLastClickedActionRootElement(boolean pWasLastClickedActionRootElement) {
        sWasLastClickedActionRootElement = pWasLastClickedActionRootElement;
    }
}
