/*
 * Album page entity filled by EntityManager through its setters. Its "images" array becomes image
 * entries, and "actionData" becomes ActionData items. extractImagesFromPage collects every size
 * URL of every image when image caching is enabled on the page.
 */
package de.zenletra.appframework.entities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FacebookAlbum extends Page
{

	private String mHeader = "";
	private String mTrackingHeader = "";
	
	/**
	 * Built by initWithJSONArray from the "images" key when the response method is the album
	 * method.
	 */
	private ArrayList<FacebookAlbumImages> mImages;
	private ArrayList<ActionData> mActionData;

	@Override
	public Set<String> extractImagesFromPage() {
		
		// A set, so URLs repeated across sizes or images are stored once. An unset size
		// contributes its empty-string default.
		Set<String> images = new HashSet<String>();

		// When caching is off, the result is an empty set.
		if (mCacheImages)
		{
			for (FacebookAlbumImages fbImages : mImages)
			{
				images.add(fbImages.getImgBig());
				images.add(fbImages.getImgLarge());
				images.add(fbImages.getImgMedium());
				images.add(fbImages.getImgVorschau());
			}
		}
		
		return images;
	}

	@Override
	public String toString()
	{
		return mHeader + " - " + mImages.toString() + " - " + mActionData.toString();
	}

	public String getHeader()
	{
		return mHeader;
	}

	public void setHeader(String header)
	{
		this.mHeader = header;
	}

	public String getTrackingHeader()
	{
		return mTrackingHeader;
	}

	public void setTrackingHeader(String trackingHeader)
	{
		this.mTrackingHeader = trackingHeader;
	}

	public ArrayList<FacebookAlbumImages> getImages()
	{
		return mImages;
	}

	public void setImages(ArrayList<FacebookAlbumImages> images)
	{
		this.mImages = images;
	}

	public ArrayList<ActionData> getActionData()
	{
		return mActionData;
	}

	public void setActionData(ArrayList<ActionData> detailActionData)
	{
		this.mActionData = detailActionData;
	}
}
