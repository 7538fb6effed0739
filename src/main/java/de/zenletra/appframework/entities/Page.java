package de.zenletra.appframework.entities;

import de.zenletra.appframework.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Page extends CustomEntity
{
    private String mHeader = "";
    private String mTableType = "";
    private String mTrackingHeader = "";
    private boolean mStorable = false;
    private boolean mSaveToLocalStorage = true;
    private ArrayList<GroupMap> mTableData = new ArrayList<>();
    /**
     * Both action lists stay null until set, unlike the table data list, which starts empty.
     */
    private ArrayList<AutomaticActionData> mAutomaticActionData;
    private ArrayList<ActionData> mActionData;
    private Constants.FormType mFormType;
    private int mRefreshTime = 0;
    protected boolean mCacheImages = false;

    /**
     * Returns an empty set unless image caching is enabled. Otherwise it collects images from
     * every group item that implements GroupItemInterface. Names repeated across items appear
     * once.
     */
    public Set<String> extractImagesFromPage()
    {
        Set<String> images = new HashSet<>();

        if (mCacheImages)
        {
            CustomEntity entity;
            Set<String> img;

            // Items that do not implement GroupItemInterface are skipped, not rejected.
            for (GroupMap map : mTableData)
            {
                for (int i = 0; i < map.getGroupItems().size(); i++)
                {
                    entity = map.getGroupItems().get(i);
                    if (entity instanceof GroupItemInterface)
                    {
                        img = ((GroupItemInterface) entity).getImagesFromEntity();
                        images.addAll(img);
                    }
                }
            }
        }
        return images;
    }

    @Override
    public String toString()
    {
        String s = "";
        for (GroupMap gm : mTableData)
        {
            s = s + gm.toString() + " ";
        }
        return s;
    }

    @Override
    public boolean isCacheImages()
    {
        return mCacheImages;
    }

    @Override
    public void setCacheImages(boolean cacheImages)
    {
        mCacheImages = cacheImages;
    }

    public boolean isSaveToLocalStorage()
    {
        return mSaveToLocalStorage;
    }

    public void setSaveToLocalStorage(boolean saveToLocalStorage)
    {
        mSaveToLocalStorage = saveToLocalStorage;
    }

    public boolean isStorable()
    {
        return mStorable;
    }

    public void setStorable(boolean isStorable)
    {
        this.mStorable = isStorable;
    }

    public void addTableDataItem(GroupMap item)
    {
        this.mTableData.add(item);
    }

    public String getHeader()
    {
        return mHeader;
    }

    public void setHeader(String header)
    {
        this.mHeader = header;

        // The first non-empty header also becomes the tracking header. Later headers leave it
        // unchanged. Calling setTrackingHeader before setHeader keeps the explicit value.
        if (mTrackingHeader.equals(""))
            mTrackingHeader = mHeader;
    }

    public String getTrackingHeader()
    {
        return mTrackingHeader;
    }

    public void setTrackingHeader(String header)
    {
        mTrackingHeader = header;
    }

    public String getTableType()
    {
        return mTableType;
    }

    public void setTableType(String tableType)
    {
        this.mTableType = tableType;
    }

    public ArrayList<GroupMap> getTableData()
    {
        return mTableData;
    }

    public void setTableData(ArrayList<GroupMap> groups)
    {
        this.mTableData = groups;
    }

    public void setAutomaticActionData(ArrayList<AutomaticActionData> data)
    {
        mAutomaticActionData = data;
    }

    public ArrayList<AutomaticActionData> getAutomaticActionData()
    {
        return mAutomaticActionData;
    }

    public void setActionData(ArrayList<ActionData> data)
    {
        mActionData = data;
    }

    public ArrayList<ActionData> getActionData()
    {
        return mActionData;
    }

    // seconds to milliseconds
    public void setRefreshTime(int refreshTime)
    {
        // For example, 30 becomes 30000. The int result holds inputs up to 2147483 seconds. The
        // default of 0 stays 0.
        this.mRefreshTime = refreshTime * 1000;
    }

    public int getRefreshTime()
    {
        return mRefreshTime;
    }

    public Constants.FormType getFormType()
    {
        return mFormType;
    }

    public void setFormType(Constants.FormType type)
    {
        this.mFormType = type;
    }
}
