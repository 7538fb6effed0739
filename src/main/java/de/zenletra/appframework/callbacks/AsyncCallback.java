/*
 * Callback for a content load: it receives the loaded entity and the pending-loader counts and the
 * completion result.
 */
package de.zenletra.appframework.callbacks;

import de.zenletra.appframework.entities.CustomEntity;

import org.json.JSONException;

public interface AsyncCallback
{ 
  public void setCustomEntity(CustomEntity ce) throws JSONException;
	
	public void addPendingLoader();
	
	public void addPendingLoader(int count);
	
	public void finishPendingLoader(boolean isSuccess);
}
