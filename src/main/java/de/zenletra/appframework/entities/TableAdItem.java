/*
 * Describes an ad slot placed among grouped table items, with ad unit id, width, height, an
 * overlay flag and a GPS flag. As a GroupItemInterface it has no action and no child actions, is
 * neither a list item nor a form element, and reports no images. Of the interface state, it stores
 * only the view object.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TableAdItem extends CustomEntity implements GroupItemInterface
{
	private boolean mIsOverlay = false;
	private String mAdUnitID = "";
	private int mWidth = 0;
	private int mHeight = 0;
	private boolean mNeedsGPS = false;

	@Override
	public Set<String> getImagesFromEntity()
	{
		return new HashSet<>();
	}

	@Override
	public String toString()
	{
		return mAdUnitID + " - " + mWidth + " - " + mHeight + " - " + mNeedsGPS;
	}

	/**
	 * Reads width, then height, from the JSON object. If either key is missing or not an int, the
	 * exception is logged. Fields not yet read keep their old values, so a valid width with a
	 * missing height still updates the width.
	 */
	public void setSize(JSONObject size)
	{
		try
		{
			mWidth = size.getInt("width");
			mHeight = size.getInt("height");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public int getWidth()
	{
		return mWidth;
	}

	public void setWidth(int width)
	{
		this.mWidth = width;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public void setHeight(int height)
	{
		this.mHeight = height;
	}

	public boolean isOverlay()
	{
		return mIsOverlay;
	}

	public void setIsOverlay(boolean isOverlay)
	{
		this.mIsOverlay = isOverlay;
	}

	public String getAdUnitID()
	{
		return mAdUnitID;
	}

	public void setAdUnitID(String adUnitID)
	{
		this.mAdUnitID = adUnitID;
	}

    @Override
    public Action getGroupItemAction() {
        return null;
    }

    @Override
    public void setViewObject(View customView) {
        mCustomView = customView;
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
        // Returns null rather than an empty list, so callers must check before iterating.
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

    public boolean needsGPS()
	{
		return mNeedsGPS;
	}

	public void setNeedsGPS(boolean needsGPS)
	{
		this.mNeedsGPS = needsGPS;
	}
}
