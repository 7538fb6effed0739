/*
 * Mutable record shared by the helpers and FacebookAsyncLoader: callers fill params, url, callback
 * and session, and the loader writes result, resultList, error and errorMsg back into it.
 */
package de.zenletra.appframework.helper.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

public class FacebookRequest {
    public Bundle params;
    public FacebookUICallback callback;
    public String url;
    public GraphObject result;
    public GraphObjectList<GraphObject> resultList;
    public boolean error = false;
    public Session session;
    public String errorMsg;
    public Context context;
}
