/*
 * Holds theme colors as ARGB ints for table cells, groups, toolbar, menu, links and highlights.
 * Each setter takes a raw JSON value, either an RGBA array or a color string, and stores the int
 * that convertToColorInt returns. Getters return that int, or the field's default when no setter
 * ran.
 */
package de.zenletra.appframework.entities;

import android.graphics.Color;

import org.json.JSONArray;

public class Colors extends CustomEntity {
	
	/**
	 * A default of 0 is fully transparent black in ARGB, the same as the 0 stored after a failed
	 * conversion.
	 */
	private int mTableCellBackground 		 = 0;
	private int mTableCellTitleText   		 = Color.WHITE;
	private int mTableCellSubtitleText 		 = Color.WHITE;
	private int mSelectedTableCellBackground = Color.GRAY;
	private int mTableGroupTitleText		 = Color.WHITE;
	private int mTableGroupTitleBackground	 = Color.GRAY;
	private int mTableGroupBorder 			 = Color.WHITE;
	private int mLinkText 					 = Color.BLUE;
	private int mToolbarBackgroundTop 		 = Color.BLACK;
	private int mToolbarBackgroundTopEnd	 = Color.GRAY;
	private int mToolbarText 				 = Color.BLACK;
	private int mToolbarButtonBackgroundTop  = 0;
	private int mMenuBackgroundTop 			 = Color.BLACK;
	private int mMenuBackgroundBottom 		 = Color.GRAY;
	private int mMenuActive 			 	 = Color.BLACK;
	private int mTableCellButtonBackground 	 = 0;
	private int mTableCellBackgroundError	 = Color.RED;
	private int mButtonRefresh				 = Color.GRAY;
	private int mTextHighlight 				 = Color.GRAY;
	private int mAndroidThemeColor 			 = Color.WHITE;
		
	public Colors() {
		super();
	}
	
	/**
	 * An array is read as [red, green, blue, alpha], with channels 0-255 and alpha 0.0-1.0. For
	 * example, [255, 128, 0, 0.5] gives alpha (int)(0.5 * 255) = 127, so argb(127, 255, 128, 0).
	 * Any other value goes through String.valueOf and Color.parseColor, so "#FF8000" parses but
	 * "FF8000" does not.
	 */
	private int convertToColorInt(Object colors) {
		int color   = 0;
		
		try {
			// The array check must come first, because String.valueOf on a JSONArray yields its
			// JSON text, which parseColor cannot read.
			if(colors instanceof JSONArray) {
				JSONArray rgbaColor = (JSONArray)colors;
				// Alpha is truncated, not rounded, so 0.999 gives 254. An array with fewer than
				// four entries throws, and the color becomes 0.
				color = Color.argb((int)(rgbaColor.getDouble(3) * 255), rgbaColor.getInt(0), rgbaColor.getInt(1), rgbaColor.getInt(2));
			}
			else {
				// A null JSON value turns into the string "null", which parseColor rejects, giving
				// 0.
				color = Color.parseColor(String.valueOf(colors));
			}
		}
		catch (Exception e) {
			// Any failure, whether a malformed array or an unknown color string, is printed, and
			// the setter then stores 0 instead of keeping the previous value.
			e.printStackTrace();
		}
		return color;
	}
	
	public int getTableCellBackground() {
		return this.mTableCellBackground;
	}
	
	public int getButtonRefresh() {
		return this.mButtonRefresh;
	}
	
	/**
	 * Like every setter here, this one takes Object, so a JSONArray or a string can be passed
	 * straight from parsed JSON.
	 */
	public void setButtonRefresh(Object buttonRefresh) {
		this.mButtonRefresh = convertToColorInt(buttonRefresh);
	}
	
	public void setTableCellBackground(Object tableCellBackground) {
		this.mTableCellBackground = convertToColorInt(tableCellBackground);
	}
	
	public int getTableCellTitleText() {
		return this.mTableCellTitleText;
	}
	
	public void setTableCellTitleText(Object tableCellTitleText) {
		this.mTableCellTitleText = convertToColorInt(tableCellTitleText);
	}
	
	public int getTableCellSubtitleText() {
		return this.mTableCellSubtitleText;
	}

	public void setTableCellSubtitleText(Object tableCellSubtitleText) {
		this.mTableCellSubtitleText = convertToColorInt(tableCellSubtitleText);
	}
	
	public int getSelectedTableCellBackground() {
		return this.mSelectedTableCellBackground;
	}
	
	public void setSelectedTableCellBackground(Object selectedTableCellBackground) {
		this.mSelectedTableCellBackground = convertToColorInt(selectedTableCellBackground);
	}

	public int getTableGroupTitleText() {
		return this.mTableGroupTitleText;
	}
	
	public void setTableGroupTitleText(Object tableGroupTitleText) {
		this.mTableGroupTitleText = convertToColorInt(tableGroupTitleText);
	}

	public int getTableGroupBorder() {
		return this.mTableGroupBorder;
	}
	
	public void setTableGroupBorder(Object tableGroupBorder) {
		this.mTableGroupBorder = convertToColorInt(tableGroupBorder);
	}

	public int getLinkText() {
		return this.mLinkText;
	}
	
	public void setLinkText(Object linkText) {
		this.mLinkText = convertToColorInt(linkText);
	}
		
	public int getToolbarBackgroundTop() {
		return this.mToolbarBackgroundTop;
	}
	
	public void setToolbarBackgroundTop(Object toolbarBackgroundTop) {
		this.mToolbarBackgroundTop = convertToColorInt(toolbarBackgroundTop);
	}

	public int getToolbarBackgroundTopEnd() {
		return this.mToolbarBackgroundTopEnd;
	}
	
	public void setToolbarBackgroundTopEnd(Object toolbarBackgroundTopEnd) {
		this.mToolbarBackgroundTopEnd = convertToColorInt(toolbarBackgroundTopEnd);
	}

	public int getToolbarText() {
		return this.mToolbarText;
	}
	
	public void setToolbarText(Object toolbarText) {
		this.mToolbarText = convertToColorInt(toolbarText);
	}

	public int getToolbarButtonBackgroundTop() {
		return this.mToolbarButtonBackgroundTop;
	}
	
	public void setToolbarButtonBackgroundTop(Object toolbarButtonBackgroundTop) {
		this.mToolbarButtonBackgroundTop = convertToColorInt(toolbarButtonBackgroundTop);
	}
		
	public int getMenuBackgroundTop() {
		return this.mMenuBackgroundTop;
	}
	
	public void setMenuBackgroundTop(Object menuBackgroundTop) {
		this.mMenuBackgroundTop = convertToColorInt(menuBackgroundTop);
	}
		
	public int getMenuBackgroundBottom() {
		return this.mMenuBackgroundBottom;
	}
	
	public void setMenuBackgroundBottom(Object menuBackgroundBottom) {
		this.mMenuBackgroundBottom = convertToColorInt(menuBackgroundBottom);
	}

	public int getMenuActive() {
		return this.mMenuActive;
	}
	
	public void setMenuActive(Object menuActive) {
		this.mMenuActive = convertToColorInt(menuActive);
	}

	public int getTableCellButtonBackground() {
		return this.mTableCellButtonBackground;
	}
	
	public void setTableCellButtonBackground(Object tableCellButtonBackground) {
		this.mTableCellButtonBackground = convertToColorInt(tableCellButtonBackground);
	}
	
	public int getTableCellBackgroundError() {
		return this.mTableCellBackgroundError;
	}
	
	public void setTableCellBackgroundError(Object tableCellBackgroundError) {
		this.mTableCellBackgroundError = convertToColorInt(tableCellBackgroundError);
	}
	
	public void setTextHighlight(Object textHighlight) {
		this.mTextHighlight = convertToColorInt(textHighlight);
	}
	
	public int getTextHighlight() {
		return this.mTextHighlight;
	}

	public void setAndroidThemeColor(Object androidThemeColor) {
		this.mAndroidThemeColor = convertToColorInt(androidThemeColor);
	}
	
	public int getTableGroupTitleBackground() {
		return this.mTableGroupTitleBackground;
	}
	
	public void setTableGroupTitleBackground(Object tableGroupTitleBackground) {
		this.mTableGroupTitleBackground = convertToColorInt(tableGroupTitleBackground);
	}
	
	public int getAndroidThemeColor() {
		return this.mAndroidThemeColor;
	}
	
	/**
	 * Returns an empty string, so a Colors inside Config.toString shows no color values.
	 */
	@Override
	public String toString() {
		return "";
	}
}
