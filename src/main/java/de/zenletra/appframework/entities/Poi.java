/*
 * Represents one map point with title, text, coordinates, icon and up to three actions, and orders
 * points by distance to the user's position. A static sUserPosition shared by all instances is set
 * from coordinates or from another Poi. getUserDistance measures each point against it with the
 * haversine formula in getDistance, in metres because the earth radius is given in metres.
 * compareTo subtracts these distances, so sorting a list puts nearer points first.
 */
package de.zenletra.appframework.entities;

import de.zenletra.appframework.actions.Action;

// POI = Point of Interest
public class Poi extends CustomEntity implements Comparable<Poi>
{
    /**
     * Null until a setUserPosition overload runs; while null every user distance is 0 and all
     * points compare equal.
     */
    private static Poi sUserPosition = null;

    /**
     * Stays -1 until setPoiId is called.
     */
    private int mPoiId = -1;
    private String mTitle = "";
    private String mText = "";
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;
    private int mIconName;
    private String mIcon = "";
    private Action mAction;
    private Action mLeftAction;
    private Action mRightAction;

    @Override
    public String toString()
    {
        String s = mTitle + " - " + mLongitude + " - " + mLatitude + mIcon + ",";
        if (mLeftAction != null)
            s += mLeftAction.toString() + ",";
        if (mRightAction != null)
            s += mRightAction.toString();
        return s;
    }

    public int compareTo(Poi poi)
    {
        // The difference in metres is rounded, then cast to int: 120.4 m against 300.0 m gives
        // -180, so the first sorts earlier. Gaps under half a metre round to 0 and count as equal.
        return (int) Math.round(getUserDistance() - poi.getUserDistance());
    }

    public static void setUserPosition(double longitude, double latitude)
    {
        // Goes through the string setters, so each double round-trips via String.valueOf and
        // Double.parseDouble.
        sUserPosition = new Poi();
        sUserPosition.setLongitude(String.valueOf(longitude));
        sUserPosition.setLatitude(String.valueOf(latitude));
        sUserPosition.setTitle("aktuelle Position");
    }

    // great-circle distance (haversine formula)
    public static double getDistance(Poi p1, Poi p2)
    {
        double deltaLatitude = Math.toRadians(p2.getLatitude() - p1.getLatitude());
        double deltaLongitude = Math.toRadians(p2.getLongitude() - p1.getLongitude());

        // Haversine term sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLon/2), lying between 0 and 1.
        double alpha = Math.pow(Math.sin(deltaLatitude / 2), 2) + Math.cos(Math.toRadians(p1.getLatitude())) * Math.cos(Math.toRadians(p2.getLatitude())) * Math.pow(Math.sin(deltaLongitude / 2), 2);

        // c is the central angle between the points in radians, from 0 to pi.
        double c = 2 * Math.atan2(Math.sqrt(alpha), Math.sqrt((1 - alpha)));

        // Example: points one degree of latitude apart give c ≈ 0.017453 rad, times 6371000 ≈
        // 111195 m.
        return getEarthRadius() * c;
    }

    public double getLatitude()
    {
        return mLatitude;
    }

    public double getLongitude()
    {
        return mLongitude;
    }

    public double getUserDistance()
    {
        return (null == sUserPosition) ? 0 : getDistance(this, sUserPosition);
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getIcon()
    {
        return mIcon;
    }

    public Action getLeftAction()
    {
        return mLeftAction;
    }

    public void setLeftAction(Action leftAction)
    {
        this.mLeftAction = leftAction;
    }

    public Action getRightAction()
    {
        return mRightAction;
    }

    public void setRightAction(Action rightAction)
    {
        this.mRightAction = rightAction;
    }

    public static Poi getUserPosition()
    {
        return sUserPosition;
    }

    public static void setUserPosition(Poi userPosition)
    {
        sUserPosition = userPosition;
    }

    public static int getEarthRadius()
    {
        return 6371000;
    }

    public void setTitle(String title)
    {
        this.mTitle = title;
    }

    public void setLatitude(String latitude)
    {
        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException on null.
        this.mLatitude = Double.parseDouble(latitude);
    }

    public void setLongitude(String longitude)
    {
        this.mLongitude = Double.parseDouble(longitude);
    }

    public void setIcon(String icon)
    {
        this.mIcon = icon;
    }

    public int getPoiId()
    {
        return mPoiId;
    }

    public void setPoiId(int poiId)
    {
        this.mPoiId = poiId;
    }

    public String getText()
    {
        return mText;
    }

    public void setText(String text)
    {
        this.mText = text;
    }

    public int getIconName()
    {
        return mIconName;
    }

    public void setIconName(String iconName)
    {
        try
        {
            // Null or non-numeric text is logged and stored as 0 rather than thrown to the caller.
            mIconName = Integer.valueOf(iconName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mIconName = 0;
        }
    }

    public Action getAction()
    {
        return mAction;
    }

    public void setAction(Action action)
    {
        this.mAction = action;
    }
}
