/*
 * Describes an image slider: a list of Image objects, an optional action, an animation time and
 * type, and a target image size. setAnimation and setImageSize read their JSON keys and pass the
 * values to private setters, so those four fields change only through the JSON path.
 * getImagesFromEntity lists the image names the slider needs, and the group-item hooks mark it as
 * a plain item with one action and a stored view.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TableExtendedSliderMonsterImagesLandscapeWithTitleAndSubtitleItem extends CustomEntity implements GroupItemInterface {

    private ArrayList<Image> mContent = new ArrayList<Image>();
    private Action mAction;

    /**
     * The numeric fields default to 0 until the JSON setters run, and toString prints them as
     * such.
     */
    private int mAnimationTime = 0;
    private String mAnimationType = "";
    private int mImageSizeWidth;
    private int mImageSizeHeight;

    @Override
    public Set<String> getImagesFromEntity() {
        // Image names are collected into a set, so two entries with the same name count once and
        // an empty list gives an empty set.
        Set<String> imageSet = new HashSet<String>();
        for (Image image : mContent) {
            imageSet.add(image.getImage());
        }
        return imageSet;
    }

    @Override
    public String toString() {
        String toString = mAnimationTime + " - "
                + mAnimationType + " - "
                + mImageSizeWidth + " - "
                + mImageSizeHeight + " - "
                + "Image Count: " + mContent.size() + " - ";
        if (mAction != null) {
            toString += mAction.toString();
        }
        return toString;
    }

    public ArrayList<Image> getContent() {
        return mContent;
    }

    /**
     * Stores the given list by reference; nothing here reads JSON.
     */
    public void setContent(ArrayList<Image> content) throws JSONException {
        this.mContent = content;
    }

    public void setAnimation(JSONObject animation) throws JSONException {
        // Time is applied before type is read, so a missing "type" key throws JSONException after
        // the time has already changed; the time text must be a whole number or Integer.parseInt
        // throws NumberFormatException, e.g. "1500" becomes 1500.
        setAnimationTime(animation.getString("time"));
        setAnimationType(animation.getString("type"));
    }

    public void setImageSize(JSONObject imageSize) throws JSONException {
        // Same order rule: width is stored before height is read, and getInt throws JSONException
        // for a missing or non-numeric key.
        setImageSizeWidth(imageSize.getInt("width"));
        setImageSizeHeight(imageSize.getInt("height"));
    }

    public int getAnimationTime() {
        return mAnimationTime;
    }

    private void setAnimationTime(String animationTime) {
        this.mAnimationTime = Integer.parseInt(animationTime);
    }

    public String getAnimationType() {
        return mAnimationType;
    }

    private void setAnimationType(String animationType) {
        this.mAnimationType = animationType;
    }

    public int getImageSizeWidth() {
        return mImageSizeWidth;
    }

    private void setImageSizeWidth(int imageSizeWidth) {
        this.mImageSizeWidth = imageSizeWidth;
    }

    public int getImageSizeHeight() {
        return mImageSizeHeight;
    }

    private void setImageSizeHeight(int imageSizeHeight) {
        this.mImageSizeHeight = imageSizeHeight;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    public Action getAction() {
        return mAction;
    }

    @Override
    public Action getGroupItemAction() {
        return getAction();
    }

    @Override
    public void setViewObject(View pView) {
        mCustomView = pView;
    }

    @Override
    public View getViewObject() {
        return mCustomView;
    }

    @Override
    public boolean isListItem() {
        return false;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions() {
        return null;
    }

    @Override
    public boolean isFormElement() {
        return false;
    }

    @Override
    public boolean hasActionWhenVisible() {
        return false;
    }
}
