package de.zenletra.appframework.actions;

import android.content.Context;
import android.view.View;

import de.zenletra.appframework.entities.CustomEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has to be executed when a switch changes its value, on or off.
 * Does not have to do anything, but is necessary to implement FormAction.
 * 
 * @see FormAction
 * 
 */
public class ActionformSwitchChanged extends FormAction {

    /**
     * Only passes context and params on. executeFormAction changes nothing and always returns
     * false, so toggling a switch leaves the form as it is.
     */
    public ActionformSwitchChanged(Context pContext, JSONObject params) throws JSONException {
        super(pContext, params);
    }

    /**
     * ActionformSwitchChanged currently does not have to execute anything, but is necessary to
     * implement FormAction.
     * 
     * @see FormAction
     */
    @Override
    public boolean executeFormAction(CustomEntity item, View parent) {
        // Does not have to do anything, but is necessary to implement FormAction.
        return false;
    }
}
