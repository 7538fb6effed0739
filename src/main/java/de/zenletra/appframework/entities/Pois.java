/*
 * Holds a titled list of Poi entries plus one latitude/longitude pair and a clustering flag for
 * the whole set. getImagesFromEntity gathers every item's icon into a set, so an icon shared by
 * several points is listed once.
 */
package de.zenletra.appframework.entities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

// POI = Point of Interest
public class Pois extends CustomEntity
{
    private String mHeader = "";
    /**
     * Both coordinates stay -1 until their setters are called.
     */
    private double mLatitude = -1;
    private double mLongitude = -1;
    private boolean mClustering = false;
    private ArrayList<Poi> mItems = new ArrayList<>();

    public Set<String> getImagesFromEntity()
    {
        Set<String> images = new HashSet<>();

        for (Poi poi : mItems)
            images.add(poi.getIcon());

        // Icons left at Poi's default empty string are included, collapsing into a single ""
        // entry.
        return images;
    }

    @Override
    public String toString()
    {
        // The header is followed by " - ", then each item by a single space, the last one
        // included.
        String s = mHeader + " - ";
        for (Poi p : mItems)
            s = s + p.toString() + " ";
        return s;
    }

    public Pois()
    {
        super();
    }

    public String getHeader()
    {
        return mHeader;
    }

    public void setHeader(String header)
    {
        this.mHeader = header;
    }

    public ArrayList<Poi> getItems()
    {
        return mItems;
    }

    public void setItems(ArrayList<Poi> items)
    {
        mItems = items;
    }

    public void setLatitude(double lat)
    {
        mLatitude = lat;
    }

    public void setLongitude(double lng)
    {
        mLongitude = lng;
    }

    public double getLatitude()
    {
        return mLatitude;
    }

    public double getLongitude()
    {
        return mLongitude;
    }

    public boolean isClustering()
    {
        return mClustering;
    }

    public void setClustering(boolean clustering)
    {
        mClustering = clustering;
    }
}
