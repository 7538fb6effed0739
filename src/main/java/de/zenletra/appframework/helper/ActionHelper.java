package de.zenletra.appframework.helper;

import android.content.Context;

import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.actions.ActionError;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for handling page actions.
 *
 */
public class ActionHelper {

	/**
	 * Get action instance represented by JSONObject.
	 *
	 * @param action
	 *            actions json object
	 * @param context
	 *            current context
	 * @return instantiated action
	 * @throws JSONException
	 */
	public static Action getAction(JSONObject action, Context context) throws JSONException {
		Action result;
		try {
			if (action.has("name")) {
				String actionName = action.getString("name");
				// The class is resolved from the name, e.g. "name":"Share" gives
				// de.zenletra.appframework.actions.ActionShare; it needs a public (Context,
				// JSONObject) constructor.
				Class<?> actionClass = Class.forName("de.zenletra.appframework.actions.Action" + actionName);
				Constructor<?> actionConstructor = actionClass.getConstructor(Context.class, JSONObject.class);
				result = (Action) actionConstructor.newInstance(context, action);
				return result;
			}
		} catch (Exception e) {
			if (e.getClass().equals(NoClassDefFoundError.class)) {
				e.printStackTrace();
			}
		}

		// Reached when "name" is missing or any reflection step throws; ActionError receives no
		// JSON.
		result = new ActionError(context, null);

		return result;
	}

	/**
	 * Returns true if json object has valid action.
	 *
	 * @param action
	 *            action json object
	 * @return true if Action is implemented
	 * @throws JSONException
	 */
	public static boolean hasAction(JSONObject action) throws JSONException {
		try {
			if (action.has("name")) {
				String actionName = action.getString("name");

				// Both "name" and "params" are required, and the class must exist; the constructor
				// is not checked.
				if (action.has("params")) {
					Class.forName("de.zenletra.appframework.actions.Action" + actionName);
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
