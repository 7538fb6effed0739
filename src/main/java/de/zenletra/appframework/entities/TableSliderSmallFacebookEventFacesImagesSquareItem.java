/*
 * Holds the data for a small square image slider row: an identifier string kept in mEid, a
 * placeholder image, placeholder text and one action, which is also the row's group item action.
 * getImagesFromEntity returns an empty set even when a placeholder image is set, so the
 * placeholder image is never reported through it.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableSliderSmallFacebookEventFacesImagesSquareItem extends CustomEntity implements GroupItemInterface
{

    // ######################################################################################
    // ############ M E M B E R
    // ######################################################################################

    private String mEid = "";

    /**
     * Not added to the set from getImagesFromEntity; it is reached only through
     * getPlaceholderImage.
     */
    private String mPlaceholderImage = "";

    private String mPlaceholderText = "";

    /**
     * Null until setAction runs; toString and getGroupItemAction cope with that.
     */
    private Action mAction;

    
    // ######################################################################################
    // ############ E N T I T Y
    // ######################################################################################

    @Override
    public Set<String> getImagesFromEntity()
    {
        // Always a new empty set.
        return new HashSet<String>();
    }

    @Override
    public String toString()
    {
        // No separator comes after the placeholder text, so the action text follows it directly.
        // For example, "7", "p.png", "Hi" and no action give "7 - p.png - Hi".
        String ret = "";
        ret += mEid + " - ";
        ret += mPlaceholderImage + " - ";
        ret += mPlaceholderText;
        if (mAction != null)
        {
            ret += mAction.toString();
        }
        return ret;
    }

    
    public String getEid()
    {
        return mEid;
    }

    public void setEid(String eid)
    {
        this.mEid = eid;
    }

    public String getPlaceholderImage()
    {
        return mPlaceholderImage;
    }
    public void setPlaceholderImage(String pPlaceholderImage)
    {
        this.mPlaceholderImage = pPlaceholderImage;
    }
    
    public String getPlaceholderText()
    {
        return mPlaceholderText;
    }

    public void setPlaceholderText(String pPlaceholderText)
    {
        this.mPlaceholderText = pPlaceholderText;
    }
    
    /**
     * Setter for the action that loads the results
     * @param action Action
     */
    public void setAction(Action action)
    {
        this.mAction = action;
    }

    /**
     * Getter for the action that loads the results
     * @return action
     */
    public Action getAction()
    {
        return mAction;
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
    public boolean hasActionWhenVisible()
    {
        // Always false for this row.
        return false;
    }
    
    @Override
    public ArrayList<Action> getGroupItemChildrenActions()
    {
        return null;
    }

    @Override
    public Action getGroupItemAction()
    {
        // Delegates to getAction, so both return the same object.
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
}
