/*
 * Represents a table row whose only data is one action, which it returns both from getAction and
 * as its group item action. hasActionWhenVisible returns true, which ties that action to the row
 * becoming visible. toString prints the action, or an empty string when none is set.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableShowNextPageItem extends CustomEntity implements GroupItemInterface
{
    // ######################################################################################
    // ############ M E M B E R
    // ######################################################################################

    private Action mAction = null;

    // ######################################################################################
    // ############ E N T I T Y
    // ######################################################################################


    @Override
    public Set<String> getImagesFromEntity()
    {
        return new HashSet<String>();
    }

    @Override
    public String toString()
    {
        String ret = "";
        if (mAction != null)
        {
            ret += mAction.toString();
        }
        return ret;
    }

    /**
     * Getter for the action that loads the results
     * @return action
     */
    public Action getAction()
    {
        return mAction;
    }

    /**
     * Setter for the action that loads the results
     * @param action Action
     */
    public void setAction(Action action)
    {
        this.mAction = action;
    }
    
    @Override
    public boolean isListItem()
    {
        return false;
    }

    @Override
    public boolean isFormElement()
    {
        return false;
    }
    @Override
    public ArrayList<Action> getGroupItemChildrenActions()
    {
        // No child actions: returns null rather than an empty list.
        return null;
    }

    @Override
    public Action getGroupItemAction()
    {
        // Delegates to getAction, so both getters always return the same object.
        return getAction();
    }
    
    @Override
    public void setViewObject(View pView)
    {
        this.mCustomView = pView;
    }

    @Override
    public View getViewObject()
    {
        return this.mCustomView;
    }
    
    @Override
    public boolean hasActionWhenVisible()
    {
        // Returns a constant true, unlike the rows that report false here.
        return true;
    }
}
