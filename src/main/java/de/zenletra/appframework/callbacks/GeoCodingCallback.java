/*
 * Receives geocoded coordinates, either mapped from each address result or as one address with its
 * position.
 */
package de.zenletra.appframework.callbacks;

import com.google.android.gms.maps.model.LatLng;

import de.zenletra.appframework.entities.GeoCodingAddressResult;

import java.util.HashMap;

public interface GeoCodingCallback
{
   public void provideLatLngDataArray(HashMap<GeoCodingAddressResult, LatLng> dataMap);
   
   public void provideLatLngDataSingle(GeoCodingAddressResult pAddress, LatLng result);
}
