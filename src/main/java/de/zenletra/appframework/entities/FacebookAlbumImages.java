/*
 * One album image with a numeric id, an external id and four size URLs. It defaults to 0 and empty
 * strings and is filled by reflection from JSON keys.
 */
package de.zenletra.appframework.entities;

public class FacebookAlbumImages extends CustomEntity
{

	private int mImageId = 0;
	/**
	 * Keys "facebook_id" and "facebookId" both reach setFacebookId, because underscores are
	 * dropped and names are compared case-insensitively.
	 */
	private String mFacebookId = "";
	private String mImgVorschau = "";
	private String mImgMedium = "";
	private String mImgLarge = "";
	private String mImgBig = "";

	@Override
	public String toString()
	{
		// Leaves out the external id.
		return this.mImageId + " - " + this.mImgVorschau + " - " + this.mImgMedium + " - " + this.mImgLarge + " - " + this.mImgBig;
	}

	public int getImageId()
	{
		return mImageId;
	}

	public void setImageId(int imageId)
	{
		this.mImageId = imageId;
	}

	public String getImgVorschau()
	{
		return mImgVorschau;
	}

	public void setImgVorschau(String imgVorschau)
	{
		this.mImgVorschau = imgVorschau;
	}

	public String getImgMedium()
	{
		return mImgMedium;
	}

	public void setImgMedium(String imgMedium)
	{
		this.mImgMedium = imgMedium;
	}

	public String getImgLarge()
	{
		return mImgLarge;
	}

	public void setImgLarge(String imgLarge)
	{
		this.mImgLarge = imgLarge;
	}

	public String getImgBig()
	{
		return mImgBig;
	}

	public void setImgBig(String imgBig)
	{
		this.mImgBig = imgBig;
	}
	
	public void setFacebookId(String id)
	{
		mFacebookId = id;
	}
	
	public String getFacebookId()
	{
		return mFacebookId;
	}
	
	

}
