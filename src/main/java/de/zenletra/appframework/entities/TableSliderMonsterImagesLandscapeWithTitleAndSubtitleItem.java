/*
 * Holds the data for a sliding row of images with a title, a subtitle and an action. Images arrive
 * as a JSON array that is appended to an ordered list. Animation and image size arrive as JSON
 * objects through setAnimation and setImageSize, which fill private setters, so those four values
 * can be changed only through JSON. getImagesFromEntity returns the image references as a set.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableSliderMonsterImagesLandscapeWithTitleAndSubtitleItem extends CustomEntity implements GroupItemInterface
{

    // ######################################################################################
    // ############ M E M B E R
    // ######################################################################################

    private ArrayList<String> mImages = new ArrayList<String>();

    /**
     * 0 until setAnimation parses a time.
     */
    private int mAnimationTime = 0;

    private String mAnimationType = "";

    /**
     * Width and height are ints, so both stay 0 until setImageSize runs.
     */
    private int mImageSizeWidth;

    private int mImageSizeHeight;

    private String mTitle = "";

    private String mSubtitle = "";

    private Action mAction;

    // ######################################################################################
    // ############ E N T I T Y
    // ######################################################################################

    @Override
    public Set<String> getImagesFromEntity()
    {
        Set<String> set = new HashSet<String>();
        // Copies the list into a HashSet, so duplicates collapse and order is lost: ["a","b","a"]
        // becomes {"a","b"}.
        for (String img : mImages)
        {
            set.add(img);
        }
        return set;
    }

    @Override
    public String toString()
    {
        // Images are left out of this text; only the scalar fields and the action are printed.
        String ret = "";
        ret += mTitle + " - ";
        ret += mAnimationTime + " - ";
        ret += mAnimationType + " - ";
        ret += mSubtitle + " - ";
        ret += mImageSizeWidth + " - ";
        ret += mImageSizeHeight + " - ";
        if (mAction != null)
        {
            ret += mAction.toString();
        }
        return ret;
    }

    public ArrayList<String> getImages()
    {
        // Returns the list itself, so a caller's changes show up in this item.
        return mImages;
    }

    public void setImages(JSONArray pImages) throws JSONException
    {
        // Appends without clearing, so two calls with ["a"] leave ["a","a"]. The (String) cast
        // needs every element to be a JSON string; a number element throws ClassCastException, and
        // the elements added before it stay.
        for (int i = 0; i < pImages.length(); i++)
        {
            mImages.add((String) pImages.get(i));
        }
    }

    /**
     * Reads the animation time and type from a JSONObject.
     * 
     * @param pAnimationObject {"time": "1000", "type": "left"}
     * @throws JSONException
     */
    public void setAnimation(JSONObject pAnimationObject) throws JSONException
    {
        // getString returns the value as text, which is then parsed as an int: "1000" gives 1000.
        // If "time" fails, "type" is never read, so the old type stays.
        setAnimationTime(pAnimationObject.getString("time"));
        setAnimationType(pAnimationObject.getString("type"));
    }

    /**
     * Reads the image width and height from a JSONObject.
     * 
     * @param pImageSizeObject {"width": 950, "height": 150}
     * @throws JSONException
     */
    public void setImageSize(JSONObject pImageSizeObject) throws JSONException
    {
        // Width is read and stored before height, so a missing "height" throws JSONException with
        // the width already updated.
        setImageSizeWidth(pImageSizeObject.getInt("width"));
        setImageSizeHeight(pImageSizeObject.getInt("height"));
    }

    public int getAnimationTime()
    {
        return mAnimationTime;
    }

    private void setAnimationTime(String pAnimationTime)
    {
        // Integer.parseInt throws NumberFormatException for text such as "1.5", which is not
        // declared as a JSONException.
        this.mAnimationTime = Integer.parseInt(pAnimationTime);
    }

    public String getAnimationType()
    {
        return mAnimationType;
    }

    private void setAnimationType(String pAnimationType)
    {
        this.mAnimationType = pAnimationType;
    }

    public int getImageSizeWidth()
    {
        return mImageSizeWidth;
    }

    private void setImageSizeWidth(int pImageSizeWidth)
    {
        this.mImageSizeWidth = pImageSizeWidth;
    }

    public int getImageSizeHeight()
    {
        return mImageSizeHeight;
    }

    private void setImageSizeHeight(int pImageSizeHeight)
    {
        this.mImageSizeHeight = pImageSizeHeight;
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
     * 
     * @param action Action
     */
    public void setAction(Action action)
    {
        this.mAction = action;
    }

    /**
     * Getter for the action that loads the results
     * 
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
