/*
 * Holds a table row that shows a map image with a title and a subtitle, plus an optional action
 * that is also the row's group item action. The map image reference is stored in mImageURL through
 * setMapImage and getMapImage, apart from a second string in mImage. Only the map image goes into
 * the set from getImagesFromEntity, while toString prints mImage instead.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableStaticMapWithTitleAndSubtitleItem extends CustomEntity implements GroupItemInterface
{

    // ######################################################################################
    // ############ M E M B E R
    // ######################################################################################

    private String mImageURL = "";
    
    /**
     * Separate from mImageURL: setImage and getImage use this field, setMapImage and getMapImage
     * use the other.
     */
    private String mImage = "";

    private String mTitle = "";

    private String mSubtitle = "";

    /**
     * Null until setAction runs; toString checks for that.
     */
    private Action mAction = null;

    
    // ######################################################################################
    // ############ E N T I T Y
    // ######################################################################################

    @Override
    public String toString()
    {
        // Prints mImage, not the map image. For example, "Park", "Center" and "icon.png" with no
        // action give "Park - Center - icon.png - ".
        String ret = "";
        ret += mTitle + " - ";
        ret += mSubtitle + " - ";
        ret += mImage + " - ";
        if (mAction != null)
        {
            ret += mAction.toString();
        }
        return ret;
    }

    public String getMapImage()
    {
        return mImageURL;
    }

    public void setMapImage(String mapImage)
    {
        // Writes mImageURL, the value that getImagesFromEntity reports.
        this.mImageURL = mapImage;
    }
    
    public String getImage()
    {
        return mImage;
    }

    public void setImage(String pImage)
    {
        this.mImage = pImage;
    }
    
    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        this.mTitle = title;
    }

    public String getSubtitle()
    {
        return mSubtitle;
    }
    public void setSubtitle(String subtitle)
    {
        this.mSubtitle = subtitle;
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

    @Override
    public Set<String> getImagesFromEntity()
    {
        // Always a set of exactly one element, the map image; if it was never set, that element is
        // the empty string.
        Set<String> retStringSet = new HashSet<String>();
        retStringSet.add(mImageURL);
        return retStringSet;
    }

    @Override
    public boolean isListItem()
    {
        return false;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions()
    {
        return null;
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

}
