/*
 * Holds a city and a combined "state, country" string. It is not a CustomEntity.
 */
package de.zenletra.appframework.entities;

public class GeoCodingAddressResult
{
	private String mCity = "";
	private String mStateCountry = "";

	public GeoCodingAddressResult()
	{

	}
	
	public GeoCodingAddressResult(String city, String state, String country)
	{
		mCity = city;
		// Joined with a comma, e.g. state "S" and country "C" give "S, C".
		mStateCountry = state + ", " + country;
	}

	public String getCity()
	{
		return mCity;
	}

	public void setCity(String city)
	{
		this.mCity = city;
	}

	public String getStateCountry()
	{
		return mStateCountry;
	}

	public void setStateCountry(String state, String country)
	{
		mStateCountry = state + ", " + country;
	}

	/**
	 * City "X", state "S" and country "C" give "X, S, C". A default instance gives ", ".
	 */
	public String toSingleLineText()
	{
		return mCity + ", " + mStateCountry;
	}

}
