/*
 * Holds app-wide settings such as image cache size, offline mode, font names and font
 * availability, font zoom, version status, navigation bar position, device type, analytics code
 * and an authentication flag. Most members are plain accessors. Two methods convert their input:
 * setVersionStatusDate turns a text timestamp into epoch milliseconds, and initFontAvailability
 * checks the app's bundled font assets to set the two availability flags. Those flags stay false
 * until initFontAvailability runs or they are set directly, so it must be called after the font
 * names are configured.
 */
package de.zenletra.appframework.entities;

import android.content.Context;

import de.zenletra.appframework.ActivityMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class GlobalInformation extends CustomEntity {

	private int mAmountOfImagesToCache;

	private boolean mOfflineFunctionalityEnabled;

	private String mFontName, mFontNameBold;
	private boolean mFontAvailable;
    private boolean mFontBoldAvailable;
	
	private int mFontZoomFaktor = 0;
	/**
	 * Starts true, so the accessory view shows an icon unless the configuration switches it off.
	 */
	private boolean mUseIconForAccessoryView = true;

	/**
	 * Epoch milliseconds written by setVersionStatusDate; zero until a date has been parsed.
	 */
	private long mVersionStatusDate = 0;
	private int mVersionStatus = 0;

	private int mNavbarPosition = 0;
	private int mDeviceType;

	private String mGoogleAnalyticsCode;

	private boolean mAuthentificationEnabled;

	/**
	 * Joins the font, zoom, accessory, version, navbar and analytics values with " - "; cache
	 * size, offline, availability, device type and authentication are left out.
	 */
	public String toString(){
		return mFontName + " - " + mFontNameBold + " - " + mFontZoomFaktor + " - " + mUseIconForAccessoryView + " - " + mVersionStatusDate + " - " + mVersionStatus + " - " + mNavbarPosition + " - " + mGoogleAnalyticsCode;
	}

	public int getAmountOfImagesToCache() {
		return mAmountOfImagesToCache;
	}

	public void setAmountOfImagesToCache(int amountOfImagesToCache) {
		mAmountOfImagesToCache = amountOfImagesToCache;
	}
	
	
	public boolean isOfflineFunctionalityEnabled() {
		return mOfflineFunctionalityEnabled;
	}

	public void setOfflineFunctionalityEnabled(boolean offlineFunctionalityEnabled) {
		mOfflineFunctionalityEnabled = offlineFunctionalityEnabled;
	}


	public String getFontName() {
		return mFontName;
	}

	public void setFontName(String fontName) {
		mFontName = fontName;
	}

	public String getFontNameBold() {
		return mFontNameBold;
	}

	public void setFontNameBold(String fontNameBold) {
		mFontNameBold = fontNameBold;
	}
	
	public int getFontZoomFaktor() {
		return mFontZoomFaktor;
	}

	public void setFontZoomFaktor(int fontZoomFaktor) {
		mFontZoomFaktor = fontZoomFaktor;
	}

	public boolean isUseIconForAccessoryView() {
		return mUseIconForAccessoryView;
	}

	public void setUseIconForAccessoryView(boolean useIconForAccessoryView) {
		mUseIconForAccessoryView = useIconForAccessoryView;
	}

	public long getVersionStatusDate() {
		return mVersionStatusDate;
	}

	/**
	 * Expects a four-digit year, month, day, then hour on a 24-hour clock, minutes and seconds,
	 * read in the device's default time zone; text that doesn't match throws ParseException and
	 * the stored value is kept.
	 */
	public void setVersionStatusDate(String versionStatusDate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
		Date d = sdf.parse(versionStatusDate);
		this.mVersionStatusDate = d.getTime();
	}

	public int getVersionStatus() {
		return mVersionStatus;
	}

	public void setVersionStatus(int versionStatus) {
		mVersionStatus = versionStatus;
	}

	public int getNavbarPosition() {
		return mNavbarPosition;
	}

	public void setNavbarPosition(int navbarPosition) {
		mNavbarPosition = navbarPosition;
	}

	public String getGoogleAnalyticsCode() {
		return mGoogleAnalyticsCode;
	}

	public void setGoogleAnalyticsCode(String googleAnalyticsCode) {
		mGoogleAnalyticsCode = googleAnalyticsCode;
	}

	public void setDeviceType(int type) {
		mDeviceType = type;
	}

	public int getDeviceType() {
		return mDeviceType;
	}

	public boolean isAuthentificationEnabled() {
		return mAuthentificationEnabled;
	}

	public void setAuthentificationEnabled(boolean pAuthentificationEnabled) {
		mAuthentificationEnabled = pAuthentificationEnabled;
	}

	public boolean isFontAvailable() {
		return mFontAvailable;
	}

	public void setFontAvailable(boolean pFontAvailable) {
		mFontAvailable = pFontAvailable;
	}

    public boolean isFontBoldAvailable() {
        return mFontBoldAvailable;
    }

    public void setFontBoldAvailable(boolean pFontBoldAvailable) {
        mFontBoldAvailable = pFontBoldAvailable;
    }

	/**
	 * Reads the font names from the global information returned by ActivityMain.getConfig(), not
	 * from this object's own fields, and appends ".ttf". A name "X" counts as available only if
	 * the "fonts" asset folder lists exactly "X.ttf"; the match is case-sensitive.
	 */
	public void initFontAvailability(final Context context) {
		final String fontName = ActivityMain.getConfig().getGlobalInformation().getFontName() + ".ttf";
        final String fontNameBold = ActivityMain.getConfig().getGlobalInformation().getFontNameBold() + ".ttf";
		try {
			// The asset folder is listed once for each flag. If an exception occurs, it is printed
			// and any flag not yet assigned keeps its previous value.
			mFontAvailable = Arrays.asList(context.getAssets().list("fonts")).contains(fontName);
            mFontBoldAvailable = Arrays.asList(context.getAssets().list("fonts")).contains(fontNameBold);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
}
